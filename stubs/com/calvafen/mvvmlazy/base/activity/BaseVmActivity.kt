// Stand-in for the MvvmLazy library's base activities (not served by any registry), written from this
// project's callers.
package com.calvafen.mvvmlazy.base.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.calvafen.mvvmlazy.base.BaseViewModel

/** An activity whose view model, of type argument [VM], is made in onCreate before the layout is set. */
abstract class BaseVmActivity<VM : BaseViewModel> : AppCompatActivity() {
    lateinit var viewModel: VM
    private var dialog: AlertDialog? = null

    abstract fun initContentView(): Int

    /** The binding variable id that receives the view model. */
    abstract fun initVariableId(): Int

    open fun initParam() {}
    open fun initData() {}
    open fun initViewObservable() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParam()
        viewModel = ViewModelProvider(this)[BaseViewModel.typeOf<VM>(this)]
        setUpContentView()
        initData()
        initViewObservable()
        viewModel.initData()
    }

    protected open fun setUpContentView() = setContentView(initContentView())

    /** Shows a modal progress message until [dismissDialog]. */
    fun showDialog(title: String?) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(this).setMessage(title).setCancelable(false).show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }
}

/** A [BaseVmActivity] whose layout is a data-binding layout with the view model set on it. */
abstract class BaseVmDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmActivity<VM>() {
    lateinit var binding: DB

    override fun setUpContentView() {
        binding = DataBindingUtil.setContentView(this, initContentView())
        binding.setVariable(initVariableId(), viewModel)
        binding.lifecycleOwner = this
    }
}
