/*
 * Keeps the cloud settings screen in step with a CloudyViewModel through seven observed
 * MutableLiveData values, and writes the anonymous-login checkbox back into the model. A change to
 * any observed value, a new view model, or invalidateAll sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock and refreshes
 * only the view groups whose masks they hit. Each LiveData has a fixed registration slot, 0 to 6,
 * shared by updateLiveDataRegistration and onFieldChange, and its own dirty bit (1 << slot). Bit
 * 0x80 marks a new view model and 0x100 marks a full rebind.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.galsatro.R;
import com.galsatro.ui.viewmodel.CloudyViewModel;

public class ActivityCloudBindingImpl extends ActivityCloudBinding  {

    /**
     * Stays null, so mapBindings receives no included-layout table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots 13 to 27 of the array that mapBindings fills; none of these
     * views is touched in executeBindings, while the bound views occupy slots 0 to 12.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 13);
        sViewsWithIds.put(R.id.back, 14);
        sViewsWithIds.put(R.id.data_card, 15);
        sViewsWithIds.put(R.id.data_enable_title, 16);
        sViewsWithIds.put(R.id.protocol_type, 17);
        sViewsWithIds.put(R.id.live_card, 18);
        sViewsWithIds.put(R.id.live_enable_title, 19);
        sViewsWithIds.put(R.id.title_address, 20);
        sViewsWithIds.put(R.id.title_rtmp, 21);
        sViewsWithIds.put(R.id.input_rtmp, 22);
        sViewsWithIds.put(R.id.title_mqtt, 23);
        sViewsWithIds.put(R.id.input_mqtt, 24);
        sViewsWithIds.put(R.id.mqtt_name, 25);
        sViewsWithIds.put(R.id.mqtt_password, 26);
        sViewsWithIds.put(R.id.fragment, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Hidden together with mboundView2 when dataIsConfig is true, shown when it is false or unset.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Shows the liveAddress text.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Hidden while mqttAnonymousLogin is true, shown when it is false or unset.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Shown only when dataIsConfig is true, the reverse of mboundView1 and mboundView2.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Hidden together with mboundView7 when liveIsConfig is true.
     */
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Shown only when liveIsConfig is true, the reverse of mboundView6 and mboundView7.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    /**
     * Shows the liveTypeData text.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    // Inverse Binding Event Handlers
    private InverseBindingListener cbAnonymousandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the checkbox state changes once setListeners has wired it in. If the view
        // model or its LiveData is null, the change is dropped and nothing is stored. Setting the
        // value fires the slot-3 observer, which marks 0x8 and rebinds. setChecked then finds the
        // box already matching and leaves it, so the write-back does not loop.
        @Override
        public void onChange() {
            // writes the checkbox state back into viewModel.getMqttAnonymousLogin()
            boolean callbackArg_0 = cbAnonymous.isChecked();
            // Reads the field at change time, so a model set since the last bind is the one that
            // receives the value.
            com.galsatro.ui.viewmodel.CloudyViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.getMqttAnonymousLogin()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMqttAnonymousLogin = null;
            // viewModel.getMqttAnonymousLogin() != null
            boolean viewModelMqttAnonymousLoginJavaLangObjectNull = false;



            if (viewModelJavaLangObjectNull) {

                viewModelMqttAnonymousLogin = viewModel.getMqttAnonymousLogin();

                viewModelMqttAnonymousLoginJavaLangObjectNull = (viewModelMqttAnonymousLogin) != (null);
                if (viewModelMqttAnonymousLoginJavaLangObjectNull) {





                    // MutableLiveData.setValue must run on the main thread, which is where the
                    // checkbox's change callback arrives.
                    viewModelMqttAnonymousLogin.setValue(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a 28-slot array, placing id-mapped views at the indices in
     * sViewsWithIds and the remaining bound views at 0 to 12.
     */
    public ActivityCloudBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityCloudBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of LiveData registration slots, matching cases 0 to 6 in
        // onFieldChange. The cast views are handed over in the superclass's parameter order;
        // several share a type, so a reorder would still compile but wire the wrong views.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[22]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.EditText) bindings[25]
            , (android.widget.EditText) bindings[26]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            );
        // The bound views were located through their layout tags; clearing each tag once the view
        // is captured leaves that tag free.
        this.address.setTag(null);
        this.cbAnonymous.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.udpUrl.setTag(null);
        // Stores this binding on root so DataBindingUtil can look it up from the view.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x100 and schedules the first
        // pass, which therefore runs every section and attaches the checkbox listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x100 lies inside every section mask (0x181, 0x182,
                // 0x184, 0x188, 0x190, 0x1a0, 0x1c0 and 0x100 itself), so any bits already pending
                // are covered anyway.
                mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x100 left by the constructor before the first pass,
            // means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled. Any other id is ignored, and false tells the caller
        // nothing was set. An object under id 3 that is not a CloudyViewModel throws
        // ClassCastException.
        if (3 == variableId) {
            setViewModel((com.galsatro.ui.viewmodel.CloudyViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.galsatro.ui.viewmodel.CloudyViewModel ViewModel) {
        // The field is written before the dirty bit, so the following pass reads the new model. A
        // null model drops every LiveData registration and leaves the views with null text and
        // every flag read as false.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 is in all seven LiveData section masks, so a new model re-reads and
            // re-registers each slot. The checkbox listener, tied to 0x100 alone, is not attached
            // again.
            mDirtyFlags |= 0x80L;
        }
        // Reports property id 3, the same id that setVariable accepts, to observers of this
        // binding.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * fieldId 0 is the id reported for a LiveData value change. Each handler below sets its slot's
     * bit and returns true, which makes the base class request a rebind; any other fieldId returns
     * false and leaves the flags alone.
     */
    private boolean onChangeViewModelLiveTypeData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLiveTypeData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2, read by the 0x182 section that sets the address text.
     */
    private boolean onChangeViewModelDataAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDataAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4, read by the 0x184 visibility section.
     */
    private boolean onChangeViewModelLiveIsConfig(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLiveIsConfig, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8; this bit is also set when the checkbox writes its state back.
     */
    private boolean onChangeViewModelMqttAnonymousLogin(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMqttAnonymousLogin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10, read by the 0x190 visibility section.
     */
    private boolean onChangeViewModelDataIsConfig(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDataIsConfig, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20, read by the 0x1a0 section for the liveAddress text.
     */
    private boolean onChangeViewModelLiveAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLiveAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40, read by the 0x1c0 section for the udpUrl text.
     */
    private boolean onChangeViewModelDataFlowTypeData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDataFlowTypeData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings.
        // Each cast relies on that slot holding the LiveData type registered there.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLiveTypeData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDataAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLiveIsConfig((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelMqttAnonymousLogin((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelDataIsConfig((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelLiveAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelDataFlowTypeData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock, so a change arriving while views are
        // being set adds fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLiveTypeDataGetValue = null;
        java.lang.String viewModelDataAddressGetValue = null;
        boolean viewModelLiveIsConfigBoolean = false;
        boolean viewModelMqttAnonymousLoginBoolean = false;
        int viewModelMqttAnonymousLoginViewGONEViewVISIBLE = 0;
        int layoutVisibility1 = 0;
        // Read once, so every section in this pass uses the same model.
        com.galsatro.ui.viewmodel.CloudyViewModel viewModel = mViewModel;
        int viewModelDataIsConfigBooleanViewGONEViewVISIBLE = 0;
        java.lang.String viewModelLiveAddressGetValue = null;
        java.lang.String viewModelDataFlowTypeDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLiveIsConfig = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMqttAnonymousLogin = null;
        boolean viewModelDataIsConfigBoolean = false;
        int buttonVisibilityViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLiveAddress = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDataFlowTypeData = null;
        int layoutVisibilityViewGONEViewVISIBLE1 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLiveTypeData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDataAddress = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelDataIsConfig = null;

        // 0x1ff covers the seven slot bits plus 0x80 and 0x100; with none of them set, no LiveData
        // is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each section mask is the slot's own bit plus 0x80 and 0x100. For example, a change
            // to dataAddress leaves only 0x2, which meets 0x182 and no other mask, so only the
            // address text is read and set again.
            if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // read viewModel.liveTypeData
                    viewModelLiveTypeData = viewModel.getLiveTypeData();
                }
                // Observes slot 0 on the current LiveData, so a later change calls onFieldChange
                // with localFieldId 0. Passing null, as happens when there is no model, drops the
                // earlier observation.
                updateLiveDataRegistration(0, viewModelLiveTypeData);


                if (viewModelLiveTypeData != null) {
                    // read viewModel.liveTypeData.getValue()
                    viewModelLiveTypeDataGetValue = viewModelLiveTypeData.getValue();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dataAddress
                    viewModelDataAddress = viewModel.getDataAddress();
                }
                updateLiveDataRegistration(1, viewModelDataAddress);


                if (viewModelDataAddress != null) {
                    // read viewModel.dataAddress.getValue()
                    viewModelDataAddressGetValue = viewModelDataAddress.getValue();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    // read viewModel.liveIsConfig
                    viewModelLiveIsConfig = viewModel.getLiveIsConfig();
                }
                updateLiveDataRegistration(2, viewModelLiveIsConfig);


                if (viewModelLiveIsConfig != null) {
                    // read viewModel.liveIsConfig.getValue()
                    viewModelLiveIsConfigBoolean = ViewDataBinding.safeUnbox(viewModelLiveIsConfig.getValue());
                }


                // True hides mboundView6 and mboundView7 and shows mboundView8; false, including a
                // missing value, does the reverse.
                if (viewModelLiveIsConfigBoolean) {
                    if ((dirtyFlags & 0x184L) != 0) {
                        // These high bits only record the chosen branch in the local copy;
                        // mDirtyFlags was already cleared, so they do not carry into the next
                        // pass.
                        dirtyFlags |= 0x10000L;
                    }
                    if ((dirtyFlags & 0x184L) != 0) {
                        dirtyFlags |= 0x40000L;
                    }


                    buttonVisibilityViewVISIBLEViewGONE = View.GONE;
                    layoutVisibilityViewGONEViewVISIBLE1 = View.VISIBLE;
                } else {
                    if ((dirtyFlags & 0x184L) != 0) {
                        dirtyFlags |= 0x8000L;
                    }
                    if ((dirtyFlags & 0x184L) != 0) {
                        dirtyFlags |= 0x20000L;
                    }


                    buttonVisibilityViewVISIBLEViewGONE = View.VISIBLE;
                    layoutVisibilityViewGONEViewVISIBLE1 = View.GONE;
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    // read viewModel.mqttAnonymousLogin
                    viewModelMqttAnonymousLogin = viewModel.getMqttAnonymousLogin();
                }
                updateLiveDataRegistration(3, viewModelMqttAnonymousLogin);


                if (viewModelMqttAnonymousLogin != null) {
                    // read viewModel.mqttAnonymousLogin.getValue()
                    viewModelMqttAnonymousLoginBoolean = ViewDataBinding.safeUnbox(viewModelMqttAnonymousLogin.getValue());
                }


                // True hides mboundView12; false or no value shows it.
                if (viewModelMqttAnonymousLoginBoolean) {
                    if ((dirtyFlags & 0x188L) != 0) {
                        dirtyFlags |= 0x1000L;
                    }


                    viewModelMqttAnonymousLoginViewGONEViewVISIBLE = View.GONE;
                } else {
                    if ((dirtyFlags & 0x188L) != 0) {
                        dirtyFlags |= 0x800L;
                    }


                    viewModelMqttAnonymousLoginViewGONEViewVISIBLE = View.VISIBLE;
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dataIsConfig
                    viewModelDataIsConfig = viewModel.getDataIsConfig();
                }
                updateLiveDataRegistration(4, viewModelDataIsConfig);


                if (viewModelDataIsConfig != null) {
                    // read viewModel.dataIsConfig.getValue()
                    viewModelDataIsConfigBoolean = ViewDataBinding.safeUnbox(viewModelDataIsConfig.getValue());
                }


                // True hides mboundView1 and mboundView2 and shows mboundView3; false shows the
                // first two and hides the third.
                if (viewModelDataIsConfigBoolean) {
                    if ((dirtyFlags & 0x190L) != 0) {
                        dirtyFlags |= 0x400L;
                    }
                    if ((dirtyFlags & 0x190L) != 0) {
                        dirtyFlags |= 0x4000L;
                    }


                    viewModelDataIsConfigBooleanViewGONEViewVISIBLE = View.GONE;
                    layoutVisibility1 = View.VISIBLE;
                } else {
                    if ((dirtyFlags & 0x190L) != 0) {
                        dirtyFlags |= 0x200L;
                    }
                    if ((dirtyFlags & 0x190L) != 0) {
                        dirtyFlags |= 0x2000L;
                    }


                    viewModelDataIsConfigBooleanViewGONEViewVISIBLE = View.VISIBLE;
                    layoutVisibility1 = View.GONE;
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.liveAddress
                    viewModelLiveAddress = viewModel.getLiveAddress();
                }
                updateLiveDataRegistration(5, viewModelLiveAddress);


                if (viewModelLiveAddress != null) {
                    // read viewModel.liveAddress.getValue()
                    viewModelLiveAddressGetValue = viewModelLiveAddress.getValue();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dataFlowTypeData
                    viewModelDataFlowTypeData = viewModel.getDataFlowTypeData();
                }
                updateLiveDataRegistration(6, viewModelDataFlowTypeData);


                if (viewModelDataFlowTypeData != null) {
                    // read viewModel.dataFlowTypeData.getValue()
                    viewModelDataFlowTypeDataGetValue = viewModelDataFlowTypeData.getValue();
                }
            }
        }
        // Each setter uses the same mask as the section that computed its value, so only the views
        // in the hit sections change, and skipped views keep what the last pass wrote.
        if ((dirtyFlags & 0x182L) != 0) {

            // TextViewBindingAdapter.setText leaves the view untouched when the text already
            // matches, so rebinding an equal value does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address, viewModelDataAddressGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // setChecked changes the box only when its state differs, so the echo through the
            // inverse listener ends after one round.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbAnonymous, viewModelMqttAnonymousLoginBoolean);
            this.mboundView12.setVisibility(viewModelMqttAnonymousLoginViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Runs only on 0x100, so the listener is attached on a full rebind and not on each
            // model change. It replaces any existing OnCheckedChangeListener on the box with one
            // that forwards to cbAnonymousandroidCheckedAttrChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbAnonymous, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbAnonymousandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.mboundView1.setVisibility(viewModelDataIsConfigBooleanViewGONEViewVISIBLE);
            this.mboundView2.setVisibility(viewModelDataIsConfigBooleanViewGONEViewVISIBLE);
            this.mboundView3.setVisibility(layoutVisibility1);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelLiveAddressGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.mboundView6.setVisibility(buttonVisibilityViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(buttonVisibilityViewVISIBLEViewGONE);
            this.mboundView8.setVisibility(layoutVisibilityViewGONEViewVISIBLE1);
        }
        // The liveTypeData text goes to mboundView9.
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelLiveTypeDataGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // udpUrl shows the dataFlowTypeData text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.udpUrl, viewModelDataFlowTypeDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
