/*
 * Maps layout ids and view tags of three album layouts to their binding classes. getDataBinder()
 * turns a resource id into a local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's
 * tag, then builds the binding. getLayoutId() and convertBrIdToString() run the reverse lookups
 * over the two inner tables, which must agree with the tag strings and with BR.
 */
package com.galsatro.gallery;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatro.gallery.databinding.AppActivityCameraAlbumBindingImpl;
import com.galsatro.gallery.databinding.AppFragmentPhotoPreviewBindingImpl;
import com.galsatro.gallery.databinding.AppFragmentVideoPreviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the album module's three data-bound layouts to their bindings. Other layouts get null or 0,
 * so the mappers from collectDependencies() can answer for them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
     * mean the layout is not one of these.
     */
    private static final int LAYOUT_APPACTIVITYCAMERAALBUM = 1;

    private static final int LAYOUT_APPFRAGMENTPHOTOPREVIEW = 2;

    private static final int LAYOUT_APPFRAGMENTVIDEOPREVIEW = 3;

    /**
     * The three entries here must line up with the three cases of the switch in getDataBinder.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static  {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galsatro.gallery.R.layout.app_activity_camera_album, LAYOUT_APPACTIVITYCAMERAALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galsatro.gallery.R.layout.app_fragment_photo_preview, LAYOUT_APPFRAGMENTPHOTOPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galsatro.gallery.R.layout.app_fragment_video_preview, LAYOUT_APPFRAGMENTVIDEOPREVIEW);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // An unknown resource id looks up as 0, skips the switch and falls through to null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // For a known layout, a root without a tag is an error, not a reason to return null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  LAYOUT_APPACTIVITYCAMERAALBUM: {
                    // Only this exact tag is accepted. A view tagged for another layout throws
                    // IllegalArgumentException rather than being bound as the wrong class.
                    if ("layout/app_activity_camera_album_0".equals(tag)) {
                        return new AppActivityCameraAlbumBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_activity_camera_album is invalid. Received: " + tag);
                }
                case  LAYOUT_APPFRAGMENTPHOTOPREVIEW: {
                    if ("layout/app_fragment_photo_preview_0".equals(tag)) {
                        return new AppFragmentPhotoPreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_fragment_photo_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_APPFRAGMENTVIDEOPREVIEW: {
                    if ("layout/app_fragment_video_preview_0".equals(tag)) {
                        return new AppFragmentVideoPreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_fragment_video_preview is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first root's tag is checked. A known layout whose root has a tag still
            // returns null below.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // None of these layouts is a merge layout, so a list of roots is never one of ours.
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both give 0, which means no layout.
        if (tag == null) {
            return 0;
        }
        // Keys are the same strings that getDataBinder checks, so changing a tag in one place
        // requires changing it in the other.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Gives null for any id outside 0 to 4, as SparseArray.get does for a missing key.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calvafen.base.DataBinderMapperImpl());
        result.add(new me.rui.mvvmlazy.DataBinderMapperImpl());
        return result;
    }

    /**
     * Must hold the same ids and names as BR. A variable added to BR without an entry here gets
     * null from convertBrIdToString.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "event");
            sKeys.put(2, "menuEvent");
            sKeys.put(3, "viewModel");
            sKeys.put(4, "viewmodel");
        }
    }

    /**
     * Inverse of the tag checks: each tag maps back to the resource id that
     * INTERNAL_LAYOUT_ID_LOOKUP is keyed on.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/app_activity_camera_album_0", com.galsatro.gallery.R.layout.app_activity_camera_album);
            sKeys.put("layout/app_fragment_photo_preview_0", com.galsatro.gallery.R.layout.app_fragment_photo_preview);
            sKeys.put("layout/app_fragment_video_preview_0", com.galsatro.gallery.R.layout.app_fragment_video_preview);
        }
    }
}
