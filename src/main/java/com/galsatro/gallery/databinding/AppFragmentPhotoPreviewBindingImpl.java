/*
 * Binds the photo preview: the close, delete, left and right views send their clicks to the event,
 * and the listeners are rebuilt when the event changes or on the first pass. The view model is
 * kept only for getViewmodel. No view reads it, so setting it requests nothing. executeBindings
 * takes and clears the bits of mDirtyFlags under the lock, and those bits decide whether the
 * listeners are touched.
 */
package com.galsatro.gallery.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.gallery.R;

/**
 * Pending bits: 0x1 event, 0x2 viewmodel and 0x4 full rebind.
 */
public class AppFragmentPhotoPreviewBindingImpl extends AppFragmentPhotoPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Title and pager have ids but no expressions, so they sit in slots 5 and 6. Slots 0 to 4
        // are the root, the close and delete views and the two arrows, all found by tag.
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Click target for onClose; it is reachable only through this private field.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Click target for onDelete.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    @Nullable
    private OnClickListenerImpl mEventOnCloseAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mEventOnDeleteAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mEventOnLeftAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mEventOnRightAndroidViewViewOnClickListener;

    public AppFragmentPhotoPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: root, four tagged views and two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AppFragmentPhotoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since nothing observable is watched; this is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.btnLeft.setTag(null);
        this.btnRight.setTag(null);
        setRootTag(root);
        // Starts with the full bit, so the first pass attaches all four listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full rebind; it is part of mask 0x5, the only mask
                // executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, including the all-ones starting value.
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
            setEvent((com.galsatro.ui.event.PhotoPreviewFragmentEvent) variable);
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
    public void setEvent(@Nullable com.galsatro.ui.event.PhotoPreviewFragmentEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            // Example: with no other bits pending, the dirty value is 0x1, and 0x1 & 0x5 is 1, so
            // the next pass rebuilds all four listeners around the new event.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable com.galsatro.gallery.viewmodel.CameraAlbumViewModel Viewmodel) {
        // Only stores the reference: no dirty bit, no property notice and no rebind, since nothing
        // in executeBindings reads the view model.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable was ever registered, so no field change can matter.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and cleared together, so a bit set meanwhile is either in this pass or left for the
        // next.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsatro.ui.event.PhotoPreviewFragmentEvent event = mEvent;
        android.view.View.OnClickListener eventOnCloseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventOnDeleteAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventOnLeftAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventOnRightAndroidViewViewOnClickListener = null;

        // 0x5 is the event bit plus the full bit; anything else pending leaves the listeners
        // unchanged.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null event all four listeners stay null, so the setOnClickListener calls
                // below clear every click.
                if (event != null) {
                    // event::onClose
                    eventOnCloseAndroidViewViewOnClickListener = (((mEventOnCloseAndroidViewViewOnClickListener == null) ? (mEventOnCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventOnCloseAndroidViewViewOnClickListener).setValue(event));
                    // event::onDelete
                    eventOnDeleteAndroidViewViewOnClickListener = (((mEventOnDeleteAndroidViewViewOnClickListener == null) ? (mEventOnDeleteAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventOnDeleteAndroidViewViewOnClickListener).setValue(event));
                    // event::onLeft
                    eventOnLeftAndroidViewViewOnClickListener = (((mEventOnLeftAndroidViewViewOnClickListener == null) ? (mEventOnLeftAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mEventOnLeftAndroidViewViewOnClickListener).setValue(event));
                    // event::onRight
                    eventOnRightAndroidViewViewOnClickListener = (((mEventOnRightAndroidViewViewOnClickListener == null) ? (mEventOnRightAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mEventOnRightAndroidViewViewOnClickListener).setValue(event));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1
            this.mboundView1.setOnClickListener(eventOnCloseAndroidViewViewOnClickListener);
            // api target 1
            this.mboundView2.setOnClickListener(eventOnDeleteAndroidViewViewOnClickListener);
            // api target 1
            this.btnLeft.setOnClickListener(eventOnLeftAndroidViewViewOnClickListener);
            // api target 1
            this.btnRight.setOnClickListener(eventOnRightAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.galsatro.ui.event.PhotoPreviewFragmentEvent value;
        /**
         * Returns itself only for a non-null event, so a null event clears the click.
         */
        public OnClickListenerImpl setValue(com.galsatro.ui.event.PhotoPreviewFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Goes to the event stored by the latest setValue.
            this.value.onClose(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.galsatro.ui.event.PhotoPreviewFragmentEvent value;
        public OnClickListenerImpl1 setValue(com.galsatro.ui.event.PhotoPreviewFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDelete(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.galsatro.ui.event.PhotoPreviewFragmentEvent value;
        public OnClickListenerImpl2 setValue(com.galsatro.ui.event.PhotoPreviewFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLeft(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.galsatro.ui.event.PhotoPreviewFragmentEvent value;
        public OnClickListenerImpl3 setValue(com.galsatro.ui.event.PhotoPreviewFragmentEvent value) {
            this.value = value;
            // Same pattern as the other three: reused, retargeted by setValue.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Right-arrow clicks go to onRight.
            this.value.onRight(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
