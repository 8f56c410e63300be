/*
 * Concrete binding for item_waypoint. It fills a thirteen-slot array in which slot 0 is the root
 * LinearLayout and slots 1 to 12 hold the views listed in sViewsWithIds. The constructor then
 * casts those slots into the abstract class's fields in that class's parameter order. With no
 * variables or observable fields, a binding pass only clears mDirtyFlags, which invalidateAll sets
 * and hasPendingBindings reads under a lock on this object.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public class ItemWaypointBindingImpl extends ItemWaypointBinding {
  /**
   * Null because no included layouts are mapped.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Keys are view ids and values are array slots; the casts in the private constructor rely on
   * these exact indices.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static  {
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.waypoint_main, 2);
    sViewsWithIds.put(R.id.delete, 3);
    sViewsWithIds.put(R.id.point_type, 4);
    sViewsWithIds.put(R.id.drop_down_menu, 5);
    sViewsWithIds.put(R.id.point_type_desc, 6);
    sViewsWithIds.put(R.id.altitude, 7);
    sViewsWithIds.put(R.id.altitude_input, 8);
    sViewsWithIds.put(R.id.lat_label, 9);
    // For example, R.id.lat goes to slot 10, and the constructor casts bindings[10] to EditText
    // and passes it as the lat argument.
    sViewsWithIds.put(R.id.lat, 10);
    sViewsWithIds.put(R.id.lon_label, 11);
    sViewsWithIds.put(R.id.lon, 12);
  }

  /**
   * All bits set, so the binding reports pending work until the first pass clears it.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout mboundView0;

  public ItemWaypointBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Thirteen slots: the root plus the twelve views that have ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private ItemWaypointBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's parameter order; for example, bindings[7], the altitude
    // TextView, comes first, and bindings[2], the ConstraintLayout, comes last.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[7], (android.widget.EditText) bindings[8], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[5], (android.widget.EditText) bindings[10], (android.widget.TextView) bindings[9], (android.widget.EditText) bindings[12], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag, then setRootTag stores this binding on the root so later lookups from
    // that view return it.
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
      if (mDirtyFlags != 0) {
        // True from construction until executeBindings resets the flags.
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
    // No observable fields are watched, so field changes never cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions to evaluate, clearing the flags under the lock is the whole pass.
      mDirtyFlags = 0;
    }
  }
}
