/*
 * Wires the video-preview layout to a VideoPreviewFragmentEvent. The constructor maps the layout's
 * views into numbered slots. Each rebinding pass attaches click listeners that forward taps to the
 * event: the texture view goes to onSurface, the image views in slots 2 and 3 go to onClose and
 * onDelete, and the play icon goes to onPlay. setEvent and invalidateAll raise bits in mDirtyFlags
 * under the object's lock and request a rebind. executeBindings later takes and clears those bits
 * and rewires the listeners when the event bit or the full-rebind bit is set. The listener objects
 * are kept in fields and reused across passes.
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
public class AppFragmentVideoPreviewBindingImpl extends AppFragmentVideoPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that are found by id rather than by a binding tag, each keyed to its slot in the
        // bindings array (5 to 11). Slots 0 to 4 are the tagged views that the constructor handles
        // itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_title, 5);
        sViewsWithIds.put(R.id.video_name, 6);
        sViewsWithIds.put(R.id.cache_progress, 7);
        sViewsWithIds.put(R.id.cl_bottom, 8);
        sViewsWithIds.put(R.id.tv_duration, 9);
        sViewsWithIds.put(R.id.seekbar, 10);
        sViewsWithIds.put(R.id.tv_total_duration, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    // listeners
    @Nullable
    private OnClickListenerImpl mEventOnSurfaceAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mEventOnCloseAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mEventOnDeleteAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mEventOnPlayAndroidViewViewOnClickListener;

    public AppFragmentVideoPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 12-slot array, indices 0 to 11. The
        // private constructor then casts each slot to the view type expected there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AppFragmentVideoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable fields are tracked, which is why
        // onFieldChange has nothing to react to. The order of the casts must match the parameter
        // order of the superclass constructor.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.SeekBar) bindings[10]
            , (android.view.TextureView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each tagged view has its tag cleared once it has been found, so the marker tag does not
        // stay on the view.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.ivPlay.setTag(null);
        this.surfaceView.setTag(null);
        setRootTag(root);
        // Raising the full-rebind bit makes the first executeBindings pass wire the listeners even
        // if setEvent is never called. With no event, the views receive null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so it replaces every pending bit with 0x4.
                // That is enough, because 0x4 lies inside the 0x5 mask that executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still owed. executeBindings zeroes the bits when it
            // takes them.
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
            // The cast throws ClassCastException if the object is not a VideoPreviewFragmentEvent.
            // A null passes through.
            setEvent((com.galsatro.gallery.event.VideoPreviewFragmentEvent) variable);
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
    public void setEvent(@Nullable com.galsatro.gallery.event.VideoPreviewFragmentEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to take its snapshot,
            // so the change cannot fall between its read and its reset.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable com.galsatro.gallery.viewmodel.CameraAlbumViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is never a change to act on, and returning false schedules
        // no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a setEvent that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The event is read once into a local, so all four listeners point at the same instance
        // even if setEvent runs during the pass.
        com.galsatro.gallery.event.VideoPreviewFragmentEvent event = mEvent;
        android.view.View.OnClickListener eventOnSurfaceAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventOnCloseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventOnDeleteAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventOnPlayAndroidViewViewOnClickListener = null;

        // The mask 0x5 combines the event bit 0x1 with the full-rebind bit 0x4. After setEvent,
        // dirtyFlags is 0x1 and 0x1 & 0x5 = 0x1, so the listeners are rebuilt. A pass with only
        // 0x2 set gives 0 and skips them.
        if ((dirtyFlags & 0x5L) != 0) {

                // When the event is null, all four locals stay null and the block below passes
                // null to setOnClickListener, which removes click handling. Otherwise each cached
                // listener is created on first use and repointed at the current event by setValue.
                if (event != null) {
                    // event::onSurface
                    eventOnSurfaceAndroidViewViewOnClickListener = (((mEventOnSurfaceAndroidViewViewOnClickListener == null) ? (mEventOnSurfaceAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventOnSurfaceAndroidViewViewOnClickListener).setValue(event));
                    // event::onClose
                    eventOnCloseAndroidViewViewOnClickListener = (((mEventOnCloseAndroidViewViewOnClickListener == null) ? (mEventOnCloseAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventOnCloseAndroidViewViewOnClickListener).setValue(event));
                    // event::onDelete
                    eventOnDeleteAndroidViewViewOnClickListener = (((mEventOnDeleteAndroidViewViewOnClickListener == null) ? (mEventOnDeleteAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mEventOnDeleteAndroidViewViewOnClickListener).setValue(event));
                    // event::onPlay
                    eventOnPlayAndroidViewViewOnClickListener = (((mEventOnPlayAndroidViewViewOnClickListener == null) ? (mEventOnPlayAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mEventOnPlayAndroidViewViewOnClickListener).setValue(event));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1
            this.surfaceView.setOnClickListener(eventOnSurfaceAndroidViewViewOnClickListener);
            // api target 1
            this.mboundView2.setOnClickListener(eventOnCloseAndroidViewViewOnClickListener);
            // api target 1
            this.mboundView3.setOnClickListener(eventOnDeleteAndroidViewViewOnClickListener);
            // api target 1
            this.ivPlay.setOnClickListener(eventOnPlayAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.galsatro.gallery.event.VideoPreviewFragmentEvent value;
        /**
         * Returning null for a null value lets the caller hand the result straight to
         * setOnClickListener. setValue is only called from executeBindings with a non-null event,
         * so an attached listener always has a value.
         */
        public OnClickListenerImpl setValue(com.galsatro.gallery.event.VideoPreviewFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view unchanged to the event's handler.
            this.value.onSurface(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding taps to onClose.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.galsatro.gallery.event.VideoPreviewFragmentEvent value;
        public OnClickListenerImpl1 setValue(com.galsatro.gallery.event.VideoPreviewFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClose(arg0); 
        }
    }
    /**
     * Same pattern, forwarding taps to onDelete.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.galsatro.gallery.event.VideoPreviewFragmentEvent value;
        public OnClickListenerImpl2 setValue(com.galsatro.gallery.event.VideoPreviewFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDelete(arg0); 
        }
    }
    /**
     * Same pattern, forwarding taps to onPlay.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.galsatro.gallery.event.VideoPreviewFragmentEvent value;
        public OnClickListenerImpl3 setValue(com.galsatro.gallery.event.VideoPreviewFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPlay(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
