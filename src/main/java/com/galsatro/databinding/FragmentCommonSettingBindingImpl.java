/*
 * Binds a CommonSettingViewModel to the common settings layout: three String LiveData values fill
 * the app version, firmware version and SN text views, and four Boolean LiveData values switch
 * rows and dividers between VISIBLE and GONE. Each source owns one bit in mDirtyFlags. The
 * onChange handlers set bits 0x1 to 0x40 when a LiveData changes, setViewModel sets 0x80, and
 * invalidateAll sets 0x100. executeBindings then takes a snapshot of the bits, re-reads only the
 * groups whose masks match, re-registers the LiveData observers under local ids 0 to 6, and writes
 * the views. The constructor maps 50 view slots and ends with invalidateAll, so the first pass
 * refreshes every view.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentCommonSettingBindingImpl extends FragmentCommonSettingBinding {

    /**
     * No included layouts, so mapBindings gets no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids of views with no binding expression to slots 10 to 49. Slot 0 is the
        // root and slots 1 to 9 hold the nine views whose tags are cleared in the constructor, so
        // this table starts at 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.title_app_version, 11);
        sViewsWithIds.put(R.id.text_check_upgrade, 12);
        sViewsWithIds.put(R.id.iv_new, 13);
        sViewsWithIds.put(R.id.title_fc_fw_version, 14);
        sViewsWithIds.put(R.id.group_new_user_gide, 15);
        sViewsWithIds.put(R.id.text7, 16);
        sViewsWithIds.put(R.id.ivArrow, 17);
        sViewsWithIds.put(R.id.title_paring, 18);
        sViewsWithIds.put(R.id.pare_btn, 19);
        sViewsWithIds.put(R.id.divider_paring, 20);
        sViewsWithIds.put(R.id.title_grid_line, 21);
        sViewsWithIds.put(R.id.grid_line_none, 22);
        sViewsWithIds.put(R.id.grid_line_parallel, 23);
        sViewsWithIds.put(R.id.grid_line_parallel_diagonal, 24);
        sViewsWithIds.put(R.id.title_center_point, 25);
        sViewsWithIds.put(R.id.center_point_none, 26);
        sViewsWithIds.put(R.id.center_point_one, 27);
        sViewsWithIds.put(R.id.center_point_two, 28);
        sViewsWithIds.put(R.id.divider_center_point, 29);
        sViewsWithIds.put(R.id.ll_show_voyage, 30);
        sViewsWithIds.put(R.id.title_how_voyage, 31);
        sViewsWithIds.put(R.id.switch_show_voyage, 32);
        sViewsWithIds.put(R.id.divider_show_voyage, 33);
        sViewsWithIds.put(R.id.title_find_drone, 34);
        sViewsWithIds.put(R.id.divider_find_drone, 35);
        sViewsWithIds.put(R.id.ll_unit, 36);
        sViewsWithIds.put(R.id.title_unit, 37);
        sViewsWithIds.put(R.id.divider_unit, 38);
        sViewsWithIds.put(R.id.ll_live, 39);
        sViewsWithIds.put(R.id.title_live, 40);
        sViewsWithIds.put(R.id.image_live, 41);
        sViewsWithIds.put(R.id.start_live, 42);
        sViewsWithIds.put(R.id.divider_live, 43);
        sViewsWithIds.put(R.id.title_sn, 44);
        sViewsWithIds.put(R.id.title_virtual_joystick_enable, 45);
        sViewsWithIds.put(R.id.switch_virtual_joystick_enable, 46);
        sViewsWithIds.put(R.id.title_visual_landing_enable, 47);
        sViewsWithIds.put(R.id.switch_visual_landing_enable, 48);
        sViewsWithIds.put(R.id.child_fragment, 49);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCommonSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 50 is the slot count: the highest slot, 49, plus one. mapBindings fills the array that
        // the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }
    private FragmentCommonSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local observable fields, matching localFieldId 0 to 6 in
        // onFieldChange and updateLiveDataRegistration. Each slot is cast to the view type the
        // layout declares there, so a type change in the layout must match here.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.FrameLayout) bindings[49]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[42]
            , (androidx.appcompat.widget.SwitchCompat) bindings[32]
            , (androidx.appcompat.widget.SwitchCompat) bindings[46]
            , (androidx.appcompat.widget.SwitchCompat) bindings[48]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[47]
            );
        // These views were found through their binding tags. Clearing the tags after mapping
        // leaves them free for other use.
        this.appVersion.setTag(null);
        this.dividerSn.setTag(null);
        this.dividerVirtualJoystickEnable.setTag(null);
        this.dividerVisualLandingEnable.setTag(null);
        this.flightControlVersion.setTag(null);
        this.llSn.setTag(null);
        this.llVirtualJoystickEnable.setTag(null);
        this.llVisualLandingEnable.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.snValue.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Forces the first executeBindings pass to fill every bound view, even before any view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the "invalidate all" bit. Every mask in executeBindings (0x181 to
                // 0x1c0) contains it, so each group is re-read and each view rewritten.
                mDirtyFlags = 0x100L;
        }
        // Asks the base class to schedule executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one that has not yet been acted on, counts as pending. The check
        // is under the same lock the writers use.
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
        // 3 is the variable id for viewModel, the same id passed to notifyPropertyChanged below.
        // Any other id returns false so the caller knows this layout has no such variable. A value
        // of the wrong type fails the cast.
        if (3 == variableId) {
            setViewModel((com.galsatro.ui.viewmodel.CommonSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is accepted. The next pass then reads every LiveData as null, so the texts
     * get null and all four visibility groups resolve to GONE.
     */
    public void setViewModel(@Nullable com.galsatro.ui.viewmodel.CommonSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every group mask. A new view model therefore makes all seven LiveData
            // be fetched again from it and re-registered.
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding that its viewModel property changed, before the rebind
        // runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id used in updateLiveDataRegistration. Case n sets bit 1<<n, for
        // example case 4 sets 0x10. An unknown id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSnData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelAppVersionData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelFirmwareVersionData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelVisualLandingEnableData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelVirtualJoystickEnableData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelVirtualJoystickShow((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelSnShow((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change arrives with fieldId 0. Returning true makes the base class request a
     * rebind. Any other fieldId returns false and leaves the flags alone.
     */
    private boolean onChangeViewModelSnData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSnData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x2 falls only in mask 0x182, so the next pass re-reads and rewrites just the app
     * version text.
     */
    private boolean onChangeViewModelAppVersionData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAppVersionData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x4 falls only in mask 0x184, which refreshes only the firmware version text.
     */
    private boolean onChangeViewModelFirmwareVersionData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFirmwareVersionData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x8 falls only in mask 0x188, which refreshes only the visual landing row visibility.
     */
    private boolean onChangeViewModelVisualLandingEnableData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVisualLandingEnableData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x10 falls only in mask 0x190, which refreshes only the virtual joystick row visibility.
     */
    private boolean onChangeViewModelVirtualJoystickEnableData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVirtualJoystickEnableData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x20 falls only in mask 0x1a0. That mask drives both the virtual joystick divider and
     * the visual landing divider.
     */
    private boolean onChangeViewModelVirtualJoystickShow(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVirtualJoystickShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x40 falls only in mask 0x1c0, which sets the visibility of both the SN row and its
     * divider.
     */
    private boolean onChangeViewModelSnShow(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSnShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives during this pass
        // sets a fresh bit and causes another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSnData = null;
        java.lang.String viewModelSnDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAppVersionData = null;
        java.lang.String viewModelAppVersionDataGetValue = null;
        int viewModelVisualLandingEnableDataViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVisualLandingEnableData = null;
        int viewModelVirtualJoystickEnableDataViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVirtualJoystickEnableData = null;
        java.lang.String viewModelFirmwareVersionDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirmwareVersionData = null;
        int viewModelVirtualJoystickShowViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVirtualJoystickShow = null;
        int viewModelSnShowViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSnShow = null;
        // The field is read once, so every group in this pass uses the same view model even if
        // setViewModel runs meanwhile.
        com.galsatro.ui.viewmodel.CommonSettingViewModel viewModel = mViewModel;

        // 0x1ff covers bits 0 to 8: the seven LiveData bits, the view model bit and the invalidate
        // bit. If none of them is set, nothing is read and every write block below is skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is the SN text bit 0x1 plus the view model bit 0x80 and the invalidate bit
            // 0x100. For example, a snData change gives flags 0x1, which passes here but fails
            // 0x182 through 0x1c0, so only snValue is touched.
            if ((dirtyFlags & 0x181L) != 0) {

                    // read viewModel != null ? viewModel.getSnData() : null
                    viewModelSnData = ((viewModel) != null) ? viewModel.getSnData() : null;

                    // Replaces the observer in slot 0 with one on the current LiveData, or drops
                    // it when the LiveData is null. Later changes then reach onFieldChange case 0
                    // from the right source.
                    updateLiveDataRegistration(0, viewModelSnData);


                    // With no view model or no LiveData, the value stays null and that null is
                    // what gets set on snValue.
                    if (viewModelSnData != null) {
                        // read viewModel.snData.getValue()
                        viewModelSnDataGetValue = viewModelSnData.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    // read viewModel != null ? viewModel.getAppVersionData() : null
                    viewModelAppVersionData = ((viewModel) != null) ? viewModel.getAppVersionData() : null;

                    // Slot 1 follows the app version LiveData, in the same way slot 0 follows the
                    // SN text.
                    updateLiveDataRegistration(1, viewModelAppVersionData);


                    if (viewModelAppVersionData != null) {
                        // read viewModel.appVersionData.getValue()
                        viewModelAppVersionDataGetValue = viewModelAppVersionData.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    // read viewModel != null ? viewModel.getFirmwareVersionData() : null
                    viewModelFirmwareVersionData = ((viewModel) != null) ? viewModel.getFirmwareVersionData() : null;

                    // Slot 2 follows the firmware version LiveData, which feeds
                    // flightControlVersion.
                    updateLiveDataRegistration(2, viewModelFirmwareVersionData);


                    if (viewModelFirmwareVersionData != null) {
                        // read viewModel.firmwareVersionData.getValue()
                        viewModelFirmwareVersionDataGetValue = viewModelFirmwareVersionData.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    // read viewModel != null ? viewModel.getVisualLandingEnableData() : null
                    viewModelVisualLandingEnableData = ((viewModel) != null) ? viewModel.getVisualLandingEnableData() : null;

                    // Slot 3 follows the visual landing Boolean. Its value decides the row
                    // visibility, not any text.
                    updateLiveDataRegistration(3, viewModelVisualLandingEnableData);


                    // read viewModel.visualLandingEnableData.getValue()
                    java.lang.Boolean viewModelVisualLandingEnableDataGetValue = null;
                    if (viewModelVisualLandingEnableData != null) {
                        viewModelVisualLandingEnableDataGetValue = viewModelVisualLandingEnableData.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visualLandingEnableData.getValue())
                    boolean viewModelVisualLandingEnableDataViewGONEViewVISIBLEViewModelVisualLandingEnableDataGetValueBooleanTypeNull = false;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visualLandingEnableData.getValue())
                    viewModelVisualLandingEnableDataViewGONEViewVISIBLEViewModelVisualLandingEnableDataGetValueBooleanTypeNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisualLandingEnableDataGetValue);

                    if((dirtyFlags & 0x188L) != 0) {
                        if(viewModelVisualLandingEnableDataViewGONEViewVISIBLEViewModelVisualLandingEnableDataGetValueBooleanTypeNull) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visualLandingEnableData.getValue()) ? View.VISIBLE : View.GONE
                        viewModelVisualLandingEnableDataViewGONEViewVISIBLE = ((viewModelVisualLandingEnableDataViewGONEViewVISIBLEViewModelVisualLandingEnableDataGetValueBooleanTypeNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    // read viewModel != null ? viewModel.getVirtualJoystickEnableData() : null
                    viewModelVirtualJoystickEnableData = ((viewModel) != null) ? viewModel.getVirtualJoystickEnableData() : null;

                    // Slot 4 follows the virtual joystick enable Boolean. Null maps to false and
                    // hides the row, as above.
                    updateLiveDataRegistration(4, viewModelVirtualJoystickEnableData);


                    // read viewModel.virtualJoystickEnableData.getValue()
                    java.lang.Boolean viewModelVirtualJoystickEnableDataGetValue = null;
                    if (viewModelVirtualJoystickEnableData != null) {
                        viewModelVirtualJoystickEnableDataGetValue = viewModelVirtualJoystickEnableData.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickEnableData.getValue())
                    boolean viewModelVirtualJoystickEnableDataViewGONEViewVISIBLEViewModelVirtualJoystickEnableDataGetValueBooleanTypeNull = false;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickEnableData.getValue())
                    viewModelVirtualJoystickEnableDataViewGONEViewVISIBLEViewModelVirtualJoystickEnableDataGetValueBooleanTypeNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVirtualJoystickEnableDataGetValue);

                    if((dirtyFlags & 0x190L) != 0) {
                        if(viewModelVirtualJoystickEnableDataViewGONEViewVISIBLEViewModelVirtualJoystickEnableDataGetValueBooleanTypeNull) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickEnableData.getValue()) ? View.VISIBLE : View.GONE
                        viewModelVirtualJoystickEnableDataViewGONEViewVISIBLE = ((viewModelVirtualJoystickEnableDataViewGONEViewVISIBLEViewModelVirtualJoystickEnableDataGetValueBooleanTypeNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    // read viewModel != null ? viewModel.getVirtualJoystickShow() : null
                    viewModelVirtualJoystickShow = ((viewModel) != null) ? viewModel.getVirtualJoystickShow() : null;

                    // Slot 5 follows virtualJoystickShow. The value computed here controls two
                    // dividers at once.
                    updateLiveDataRegistration(5, viewModelVirtualJoystickShow);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickShow.getValue())
                    boolean viewModelVirtualJoystickShowViewGONEViewVISIBLEViewModelVirtualJoystickShowGetValueBooleanTypeNull = false;
                    // read viewModel.virtualJoystickShow.getValue()
                    java.lang.Boolean viewModelVirtualJoystickShowGetValue = null;
                    if (viewModelVirtualJoystickShow != null) {
                        viewModelVirtualJoystickShowGetValue = viewModelVirtualJoystickShow.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickShow.getValue())
                    viewModelVirtualJoystickShowViewGONEViewVISIBLEViewModelVirtualJoystickShowGetValueBooleanTypeNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVirtualJoystickShowGetValue);

                    if((dirtyFlags & 0x1a0L) != 0) {
                        if(viewModelVirtualJoystickShowViewGONEViewVISIBLEViewModelVirtualJoystickShowGetValueBooleanTypeNull) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickShow.getValue()) ? View.VISIBLE : View.GONE
                        viewModelVirtualJoystickShowViewGONEViewVISIBLE = ((viewModelVirtualJoystickShowViewGONEViewVISIBLEViewModelVirtualJoystickShowGetValueBooleanTypeNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    // read viewModel != null ? viewModel.getSnShow() : null
                    viewModelSnShow = ((viewModel) != null) ? viewModel.getSnShow() : null;

                    // Slot 6 follows snShow. The value computed here hides or shows the SN row and
                    // its divider together.
                    updateLiveDataRegistration(6, viewModelSnShow);


                    // read viewModel.snShow.getValue()
                    java.lang.Boolean viewModelSnShowGetValue = null;
                    if (viewModelSnShow != null) {
                        viewModelSnShowGetValue = viewModelSnShow.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.snShow.getValue())
                    boolean viewModelSnShowViewGONEViewVISIBLEViewModelSnShowGetValueBooleanTypeNull = false;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.snShow.getValue())
                    viewModelSnShowViewGONEViewVISIBLEViewModelSnShowGetValueBooleanTypeNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSnShowGetValue);

                    if((dirtyFlags & 0x1c0L) != 0) {
                        if(viewModelSnShowViewGONEViewVISIBLEViewModelSnShowGetValueBooleanTypeNull) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.snShow.getValue()) ? View.VISIBLE : View.GONE
                        viewModelSnShowViewGONEViewVISIBLE = ((viewModelSnShowViewGONEViewVISIBLEViewModelSnShowGetValueBooleanTypeNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // All reads are done before any view is written. Each write block reuses the mask of its
        // read group, so a view is set only when its source, the view model or the invalidate bit
        // changed.
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appVersion, viewModelAppVersionDataGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // The divider and the row share one value, so they always appear or disappear
            // together.
            this.dividerSn.setVisibility(viewModelSnShowViewGONEViewVISIBLE);
            this.llSn.setVisibility(viewModelSnShowViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // Both dividers follow virtualJoystickShow. The visual landing row itself follows
            // visualLandingEnableData, and the joystick row follows virtualJoystickEnableData.
            this.dividerVirtualJoystickEnable.setVisibility(viewModelVirtualJoystickShowViewGONEViewVISIBLE);
            this.dividerVisualLandingEnable.setVisibility(viewModelVirtualJoystickShowViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.flightControlVersion, viewModelFirmwareVersionDataGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // Controlled only by virtualJoystickEnableData, independent of the virtualJoystickShow
            // value that drives the dividers.
            this.llVirtualJoystickEnable.setVisibility(viewModelVirtualJoystickEnableDataViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.llVisualLandingEnable.setVisibility(viewModelVisualLandingEnableDataViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.snValue, viewModelSnDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.snData
        flag 1 (0x2L): viewModel.appVersionData
        flag 2 (0x4L): viewModel.firmwareVersionData
        flag 3 (0x8L): viewModel.visualLandingEnableData
        flag 4 (0x10L): viewModel.virtualJoystickEnableData
        flag 5 (0x20L): viewModel.virtualJoystickShow
        flag 6 (0x40L): viewModel.snShow
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickShow.getValue()) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickShow.getValue()) ? View.VISIBLE : View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visualLandingEnableData.getValue()) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visualLandingEnableData.getValue()) ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.snShow.getValue()) ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.snShow.getValue()) ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickEnableData.getValue()) ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.virtualJoystickEnableData.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
