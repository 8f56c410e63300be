// Stand-in for the MvvmLazy library's base fragment (not served by any registry), written from this project's
// callers. Java, so that Kotlin subclasses may declare initContentView's inflater as LayoutInflater or
// LayoutInflater? (both groups exist).
package com.calvafen.mvvmlazy.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.calvafen.mvvmlazy.base.BaseViewModel;

/**
 * The view model (type argument VM) comes from the activity, the parent fragment or this fragment, as
 * isActivityViewModel / isParentFragmentViewModel say; the binding is inflated in onCreateView and the
 * init hooks run in onViewCreated.
 */
public abstract class BaseVmDbFragment<VM extends BaseViewModel, DB extends ViewDataBinding> extends Fragment {
    public VM viewModel;
    public DB binding;
    private AlertDialog dialog;

    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The binding variable id that receives the view model. */
    public abstract int initVariableId();

    public boolean isActivityViewModel() {
        return false;
    }

    public boolean isParentFragmentViewModel() {
        return false;
    }

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        ViewModelStoreOwner owner = isActivityViewModel() ? requireActivity()
                : isParentFragmentViewModel() ? requireParentFragment() : this;
        viewModel = new ViewModelProvider(owner).get(BaseViewModel.typeOf(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState),
                container, false);
        binding.setVariable(initVariableId(), viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViewObservable();
        viewModel.initData();
    }

    /** Shows a modal progress message until dismissDialog. */
    public void showDialog(String title) {
        dismissDialog();
        dialog = new AlertDialog.Builder(requireContext()).setMessage(title).setCancelable(false).show();
    }

    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }

    @Override
    public void onDestroyView() {
        dismissDialog();
        super.onDestroyView();
    }
}
