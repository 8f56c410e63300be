/*
 * Binds the album screen: back, select-all and delete clicks go to the event, and delete's enabled
 * state follows the view model's deleteNotEmpty flag. Setters and that flag each set a bit in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears the bits under the lock
 * and refreshes only the views whose inputs changed. The constructor finds all views in one pass,
 * then marks everything dirty so the first pass sets every listener and the delete state.
 */
package com.galsatro.gallery.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.gallery.R;

/**
 * Pending bits: 0x1 deleteNotEmpty, 0x2 event, 0x4 viewmodel and 0x8 full rebind.
 */
public class AppActivityCameraAlbumBindingImpl extends AppActivityCameraAlbumBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no bound expressions take slots 4 to 9 of the bindings array. Slots 0
        // to 3 are the root and the three views with click or enabled bindings, which are found by
        // their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_photo, 4);
        sViewsWithIds.put(R.id.tab_video, 5);
        sViewsWithIds.put(R.id.list_type, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
        sViewsWithIds.put(R.id.tv_status, 8);
        sViewsWithIds.put(R.id.preview_container, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mEventOnBackAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mEventOnSelectAllAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mEventOnDeleteAndroidViewViewOnClickListener;

    public AppActivityCameraAlbumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root, three tagged views and six views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AppActivityCameraAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1, since deleteNotEmpty is the only observable watched. Slot 1 is
        // back, 2 is select-all and 3 is delete.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.back.setTag(null);
        this.delete.setTag(null);
        this.selectAll.setTag(null);
        // Tags the root with this binding so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, because bit 0x8 is part of both masks tested in
                // executeBindings and so already covers every other bit.
                mDirtyFlags = 0x8L;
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

    /**
     * Id 1 takes the event and id 4 the view model; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setEvent((com.galsatro.ui.event.CameraAlbumActivityClickEvent) variable);
        }
        else if (4 == variableId) {
            setViewmodel((com.galsatro.gallery.viewmodel.CameraAlbumViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@Nullable com.galsatro.ui.event.CameraAlbumActivityClickEvent Event) {
        // Stores the event before flagging 0x2, so executeBindings reads the new value once that
        // bit reaches it. Only the listener block, mask 0xa, reacts; the delete state is
        // untouched.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable com.galsatro.gallery.viewmodel.CameraAlbumViewModel Viewmodel) {
        // Flags 0x4, which only the deleteNotEmpty block, mask 0xd, tests. The click listeners are
        // therefore kept as they are.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelDeleteNotEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelDeleteNotEmpty(androidx.databinding.ObservableBoolean ViewmodelDeleteNotEmpty, int fieldId) {
        // Field id 0 means the whole value changed, which is what ObservableBoolean reports when
        // set. Returning true asks for a rebind, and bit 0x1 makes that pass read the flag again.
        if (fieldId == 0) {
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
            // Reading and clearing under one lock means a bit set during this pass is either
            // included now or stays pending for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsatro.ui.event.CameraAlbumActivityClickEvent event = mEvent;
        com.galsatro.gallery.viewmodel.CameraAlbumViewModel viewmodel = mViewmodel;
        boolean viewmodelDeleteNotEmptyGet = false;
        android.view.View.OnClickListener eventOnBackAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventOnSelectAllAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventOnDeleteAndroidViewViewOnClickListener = null;

        // 0xa is the event bit plus the full bit, so a new event or the first pass rebuilds all
        // three listeners. With a null event they stay null, and the clicks below are cleared.
        if ((dirtyFlags & 0xaL) != 0) {

                // Each listener object is created once and reused; setValue only swaps its target,
                // so a later event just redirects where the clicks go.
                if (event != null) {
                    // event::onBack
                    eventOnBackAndroidViewViewOnClickListener = (((mEventOnBackAndroidViewViewOnClickListener == null) ? (mEventOnBackAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventOnBackAndroidViewViewOnClickListener).setValue(event));
                    // event::onSelectAll
                    eventOnSelectAllAndroidViewViewOnClickListener = (((mEventOnSelectAllAndroidViewViewOnClickListener == null) ? (mEventOnSelectAllAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventOnSelectAllAndroidViewViewOnClickListener).setValue(event));
                    // event::onDelete
                    eventOnDeleteAndroidViewViewOnClickListener = (((mEventOnDeleteAndroidViewViewOnClickListener == null) ? (mEventOnDeleteAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mEventOnDeleteAndroidViewViewOnClickListener).setValue(event));
                }
        }
        // 0xd covers a flag change, a new view model or the full pass. Example: setViewmodel alone
        // leaves 0x4; 0x4 & 0xa is 0, so the listeners are kept, while 0x4 & 0xd is 4, so the flag
        // is read again.
        if ((dirtyFlags & 0xdL) != 0) {

                androidx.databinding.ObservableBoolean viewmodelDeleteNotEmpty = null;
                if (viewmodel != null) {
                    // read viewmodel.deleteNotEmpty
                    viewmodelDeleteNotEmpty = viewmodel.getDeleteNotEmpty();
                }
                // Moves the watch in slot 0 onto the current flag. A null flag drops it, so
                // changes to an old view model's flag no longer reach this binding.
                updateRegistration(0, viewmodelDeleteNotEmpty);

                // With no view model or no flag, the value stays false and delete is disabled.
                if (viewmodelDeleteNotEmpty != null) {
                    viewmodelDeleteNotEmptyGet = viewmodelDeleteNotEmpty.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1
            this.back.setOnClickListener(eventOnBackAndroidViewViewOnClickListener);
            // api target 1
            this.selectAll.setOnClickListener(eventOnSelectAllAndroidViewViewOnClickListener);
            // api target 1
            this.delete.setOnClickListener(eventOnDeleteAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1
            this.delete.setEnabled(viewmodelDeleteNotEmptyGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.galsatro.ui.event.CameraAlbumActivityClickEvent value;
        public OnClickListenerImpl setValue(com.galsatro.ui.event.CameraAlbumActivityClickEvent value) {
            this.value = value;
            // A null event yields a null listener, which setOnClickListener treats as no listener
            // at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to whichever event setValue stored last.
            this.value.onBack(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.galsatro.ui.event.CameraAlbumActivityClickEvent value;
        public OnClickListenerImpl1 setValue(com.galsatro.ui.event.CameraAlbumActivityClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSelectAll(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.galsatro.ui.event.CameraAlbumActivityClickEvent value;
        public OnClickListenerImpl2 setValue(com.galsatro.ui.event.CameraAlbumActivityClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDelete(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
