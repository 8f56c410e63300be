/*
 * Concrete binding for fragment_waypoint_v2. It maps only the root FrameLayout, into a one-slot
 * array, and it has no variables or observable fields. As a result, a binding pass just clears
 * mDirtyFlags, which invalidateAll sets and hasPendingBindings checks under a lock on this object.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentWaypointV2BindingImpl extends FragmentWaypointV2Binding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because no view besides the root is mapped, which is why the array holds one slot.
   */
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * -1 sets every bit, so the binding reports pending work until the first pass.
   */
  private long mDirtyFlags = -1L;

  private final FrameLayout mboundView0;

  public FragmentWaypointV2BindingImpl(DataBindingComponent bindingComponent, View root) {
    // A size of 1 covers only the root view in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private FragmentWaypointV2BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root's tag, then setRootTag records this binding on the root so lookups from that
    // view find it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty bit and schedules the first executeBindings.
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
      // Nonzero means a rebind has been requested but not yet run.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so nothing here ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With nothing to bind, resetting the flags is the entire pass.
      mDirtyFlags = 0;
    }
  }
}
