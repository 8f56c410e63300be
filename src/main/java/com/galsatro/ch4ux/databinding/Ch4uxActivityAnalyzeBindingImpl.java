/*
 * Concrete binding for the analyze layout: it finds the views by id, hands them to the typed base
 * and keeps a single dirty flag, because the layout binds no data. The constructor fills the view
 * array, tags the root and marks itself dirty. The scheduled executeBindings then only clears the
 * flag.
 */
package com.galsatro.ch4ux.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.ch4ux.R;

public class Ch4uxActivityAnalyzeBindingImpl extends Ch4uxActivityAnalyzeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is a slot in the array that mapBindings fills; slot 0 holds the root, so
        // these seven ids need an array of 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.export_option, 3);
        sViewsWithIds.put(R.id.preview_image, 4);
        sViewsWithIds.put(R.id.line_chart, 5);
        sViewsWithIds.put(R.id.expand, 6);
        sViewsWithIds.put(R.id.analyze_result_view, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public Ch4uxActivityAnalyzeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private Ch4uxActivityAnalyzeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base's parameter order, not slot order. R.id.map sits in slot 1 and
        // reaches the map field via bindings[1], while slot 7 is passed first as
        // analyzeResultView.
        super(bindingComponent, root, 0
            , (com.galsatro.ch4ux.widget.AnalyzeResultView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (com.galsatro.ch4ux.widget.ExportOptionView) bindings[3]
            , (com.galsatro.ch4ux.widget.HEQLineChart) bindings[5]
            , (com.galsatro.mapkit.map.MapWidget) bindings[1]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later bind or lookup on the same view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
     * The layout declares no variables, so every id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written here; clearing the flag is the entire rebind, after which
            // hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
