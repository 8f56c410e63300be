/*
 * A layout resource id is first turned into a local number from 1 to 3 by
 * INTERNAL_LAYOUT_ID_LOOKUP; the switch then checks the root view's tag against the exact tag
 * string and builds the matching binding class. getLayoutId goes the other way, from tag string to
 * resource id, and convertBrIdToString turns a bindable id into its name. Both of those lookup
 * tables live in nested holder classes, built only when first used.
 */
package com.galsatro.ch4ux;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatro.ch4ux.databinding.Ch4uxActivityAnalyzeBindingImpl;
import com.galsatro.ch4ux.databinding.Ch4uxFragmentAppSettingsBindingImpl;
import com.galsatro.ch4ux.databinding.Ch4uxFragmentCh4SettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the methane module's three data-bound layouts to their bindings. Other layouts get null or 0,
 * so the mappers from collectDependencies() can answer for them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not one of these three.
     */
    private static final int LAYOUT_CH4UXACTIVITYANALYZE = 1;

    private static final int LAYOUT_CH4UXFRAGMENTAPPSETTINGS = 2;

    private static final int LAYOUT_CH4UXFRAGMENTCH4SETTINGS = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static  {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galsatro.ch4ux.R.layout.ch4ux_activity_analyze, LAYOUT_CH4UXACTIVITYANALYZE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galsatro.ch4ux.R.layout.ch4ux_fragment_app_settings, LAYOUT_CH4UXFRAGMENTAPPSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galsatro.ch4ux.R.layout.ch4ux_fragment_ch4_settings, LAYOUT_CH4UXFRAGMENTCH4SETTINGS);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A layout from another module gives 0 here and falls through to return null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // An untagged root cannot be matched to a layout, so this is an error rather than a
            // null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  LAYOUT_CH4UXACTIVITYANALYZE: {
                    // The layout id is known to be ours here, so a tag that differs, even only in
                    // its suffix, throws instead of returning null.
                    if ("layout/ch4ux_activity_analyze_0".equals(tag)) {
                        return new Ch4uxActivityAnalyzeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ch4ux_activity_analyze is invalid. Received: " + tag);
                }
                case  LAYOUT_CH4UXFRAGMENTAPPSETTINGS: {
                    if ("layout/ch4ux_fragment_app_settings_0".equals(tag)) {
                        return new Ch4uxFragmentAppSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ch4ux_fragment_app_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_CH4UXFRAGMENTCH4SETTINGS: {
                    if ("layout/ch4ux_fragment_ch4_settings_0".equals(tag)) {
                        return new Ch4uxFragmentCh4SettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ch4ux_fragment_ch4_settings is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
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
        if (tag == null) {
            return 0;
        }
        // For example, "layout/ch4ux_activity_analyze_0" gives R.layout.ch4ux_activity_analyze;
        // any other tag, like a null one, gives 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 4 give the same names as the BR constants; any other id gives null, since
        // SparseArray.get returns null for a missing key.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Each dependency's mapper is a new instance, so callers get a fresh list of three on
        // every call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calvafen.base.DataBinderMapperImpl());
        result.add(new me.rui.mvvmlazy.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class: the JVM fills sKeys when this class is first used, not when the mapper is
     * loaded.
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

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/ch4ux_activity_analyze_0", com.galsatro.ch4ux.R.layout.ch4ux_activity_analyze);
            sKeys.put("layout/ch4ux_fragment_app_settings_0", com.galsatro.ch4ux.R.layout.ch4ux_fragment_app_settings);
            sKeys.put("layout/ch4ux_fragment_ch4_settings_0", com.galsatro.ch4ux.R.layout.ch4ux_fragment_ch4_settings);
        }
    }
}
