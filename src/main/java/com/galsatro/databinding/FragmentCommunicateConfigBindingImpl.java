/*
 * Binds the communication config layout and shows one connection group at a time. setViewModel
 * stores a DeviceConfigViewModel, sets bit 0x2 and asks for a rebind. On that rebind,
 * executeBindings reads the model's communicateType LiveData, registers an observer on it under
 * local field 0, and sets the three group visibilities from its value. Later changes to that
 * LiveData arrive through onFieldChange, which sets bit 0x1 and triggers another pass. Every read
 * and write of mDirtyFlags happens under the binding's own lock.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentCommunicateConfigBindingImpl extends FragmentCommunicateConfigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the alphabetical order of the ids; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.baud_rate, 2);
        sViewsWithIds.put(R.id.communicate_type, 3);
        sViewsWithIds.put(R.id.group_communicate_choose, 4);
        sViewsWithIds.put(R.id.group_tcp, 5);
        sViewsWithIds.put(R.id.group_uart_device, 6);
        sViewsWithIds.put(R.id.group_udp, 7);
        sViewsWithIds.put(R.id.ip, 8);
        sViewsWithIds.put(R.id.ip_title, 9);
        sViewsWithIds.put(R.id.save, 10);
        sViewsWithIds.put(R.id.tcp_ip, 11);
        sViewsWithIds.put(R.id.tcp_ip_title, 12);
        sViewsWithIds.put(R.id.tcp_port, 13);
        sViewsWithIds.put(R.id.title, 14);
        sViewsWithIds.put(R.id.uart, 15);
        sViewsWithIds.put(R.id.udp_listener_port, 16);
        sViewsWithIds.put(R.id.udp_remote_port, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCommunicateConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root plus the seventeen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentCommunicateConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field: viewModel.communicateType, local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[2]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[17]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with bit 0x4 set, so the first pass computes visibility even before a view model
        // is set.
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
        // Only variable id 3, the view model, is accepted; any other id returns false and leaves
        // the binding unchanged.
        if (3 == variableId) {
            setViewModel((com.galsatro.ui.viewmodel.DeviceConfigViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null model is accepted; the next pass then observes nothing and treats the type as 0, so
     * only the serial group shows.
     */
    public void setViewModel(@Nullable com.galsatro.ui.viewmodel.DeviceConfigViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 3 matches the id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    private boolean onChangeViewModelCommunicateType(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCommunicateType, int fieldId) {
        // fieldId 0 signals that the LiveData value itself changed; returning true tells the
        // caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot that executeBindings registers communicateType under; no other
        // slot exists here, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCommunicateType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Dirty bits: 0x1 communicateType, 0x2 the view model, 0x4 a full rebind. Only the chosen
     * link's group shows: 0 serial (group_uart_device), 1 UDP (group_udp), 2 TCP (group_tcp).
     */
    @Override
    protected void executeBindings() {
        // Taking and clearing the flags in one locked step lets a change that lands mid-pass set
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsatro.ui.viewmodel.DeviceConfigViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCommunicateType = null;
        int viewModelCommunicateTypeGetValue = 0;
        int groupUartDeviceVisibility = 0;
        int groupUdpVisibility = 0;
        int groupTcpVisibility = 0;

        // The mask 0x7 covers all three bits, so a new model, a new type value or a full
        // invalidate each recompute the groups.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.communicateType
                    viewModelCommunicateType = viewModel.getCommunicateType();
                }
                // Registering again on each pass keeps slot 0 tied to the current model's
                // LiveData, including after setViewModel replaces the model.
                updateLiveDataRegistration(0, viewModelCommunicateType);


                // safeUnbox turns a null value into 0. Example: value 1 gives group_udp VISIBLE
                // and the other two GONE; a value of 3 leaves all three GONE.
                if (viewModelCommunicateType != null) {
                    // read viewModel.communicateType.getValue()
                    viewModelCommunicateTypeGetValue = ViewDataBinding.safeUnbox(viewModelCommunicateType.getValue());
                }
                groupUartDeviceVisibility = viewModelCommunicateTypeGetValue == 0 ? View.VISIBLE : View.GONE;
                groupUdpVisibility = viewModelCommunicateTypeGetValue == 1 ? View.VISIBLE : View.GONE;
                groupTcpVisibility = viewModelCommunicateTypeGetValue == 2 ? View.VISIBLE : View.GONE;
        }
        // Uses the same mask as above, so the views are only touched on passes where the
        // visibilities were recomputed.
        if ((dirtyFlags & 0x7L) != 0) {

            this.groupUartDevice.setVisibility(groupUartDeviceVisibility);
            this.groupUdp.setVisibility(groupUdpVisibility);
            this.groupTcp.setVisibility(groupTcpVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
