/*
 * Binds the waypoint fragment's layout to a WaypointViewModel and shows either the edit group or
 * the execute group, depending on the view model's mission status. setViewModel, and changes from
 * the observed missionStatus LiveData, set bits in mDirtyFlags and schedule a rebind.
 * executeBindings clears those bits, re-registers observation on the current missionStatus
 * LiveData and sets the visibility of both groups. Each pass gives the two groups opposite
 * visibilities.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.BR;
import com.galsatro.mission.R;

public class FragmentWaypointBindingImpl extends FragmentWaypointBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids to slots 3 to 13. Slots 0 to 2 hold the root, groupEdit and groupExecute, whose
        // tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.expand_collapse, 3);
        sViewsWithIds.put(R.id.action_recycler, 4);
        sViewsWithIds.put(R.id.mission_panel, 5);
        sViewsWithIds.put(R.id.home, 6);
        sViewsWithIds.put(R.id.mission, 7);
        sViewsWithIds.put(R.id.item, 8);
        sViewsWithIds.put(R.id.mission_setting_fragment, 9);
        sViewsWithIds.put(R.id.edit_save, 10);
        sViewsWithIds.put(R.id.delete_item, 11);
        sViewsWithIds.put(R.id.execute_item, 12);
        sViewsWithIds.put(R.id.fragment, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentWaypointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentWaypointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observation slot 0. updateLiveDataRegistration and
        // onFieldChange use that slot for missionStatus.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            );
        this.groupEdit.setTag(null);
        this.groupExecute.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets only 0x4, which lies inside the 0x7 mask, so the first pass computes both
        // visibilities even before a view model exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.galsatro.mission.viewmodel.WaypointViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.galsatro.mission.viewmodel.WaypointViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model. The next pass reads missionStatus from it again and
            // moves the LiveData observation over to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMissionStatus((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMissionStatus(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMissionStatus, int fieldId) {
        // LiveData changes are reported with BR._all. Returning true after raising bit 0x1 makes
        // the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults let a null view model or a null LiveData value fall through to status 0.
        java.lang.Integer viewModelMissionStatusGetValue = null;
        int viewModelMissionStatusInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMissionStatus = null;
        int jbDynamicViewisEdit = 0;
        boolean viewModelMissionStatusInt00 = false;
        com.galsatro.mission.viewmodel.WaypointViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.missionStatus
                        viewModelMissionStatus = viewModel.getMissionStatus();
                    }
                    // Re-registering on every pass drops the observation of a previous view
                    // model's LiveData, or of any LiveData when viewModel is null. LiveData
                    // updates only arrive once a lifecycle owner is set on the binding.
                    updateLiveDataRegistration(0, viewModelMissionStatus);


                    if (viewModelMissionStatus != null) {
                        // read viewModel.missionStatus.getValue()
                        viewModelMissionStatusGetValue = viewModelMissionStatus.getValue();
                    }


                    // read safeUnbox(viewModel.missionStatus.getValue())
                    viewModelMissionStatusInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMissionStatusGetValue);


                    // read safeUnbox(viewModel.missionStatus.getValue()) == 0
                    viewModelMissionStatusInt00 = (viewModelMissionStatusInt0) == (0);
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelMissionStatusInt00) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read safeUnbox(viewModel.missionStatus.getValue()) == 0 ? View.VISIBLE : View.GONE
                    jbDynamicViewisEdit = (viewModelMissionStatusInt0) == (0) ? android.view.View.VISIBLE : android.view.View.GONE;
                    // read safeUnbox(viewModel.missionStatus.getValue()) == 0 ? View.GONE : View.VISIBLE
                    viewModelMissionStatusInt0 = (viewModelMissionStatusInt0) == (0) ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // Example: a null status unboxes to 0, which makes groupEdit VISIBLE and groupExecute
        // GONE. A status of 3 gives groupEdit GONE and groupExecute VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.groupEdit.setVisibility(jbDynamicViewisEdit);
            // By this point viewModelMissionStatusInt0 no longer holds the status. It holds the
            // visibility that is the inverse of groupEdit's.
            this.groupExecute.setVisibility(viewModelMissionStatusInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.missionStatus
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flags 3 to 6 (0x8L to 0x40L): branches of viewModel.missionStatus.getValue() == 0
    flag mapping end*/
}
