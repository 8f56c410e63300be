/*
 * Concrete binding for fragment_waypoint_setting. It builds a twelve-slot array of views in which
 * slot 0 is the root LinearLayout and slots 1 to 11 hold the views whose ids appear in
 * sViewsWithIds. The constructor then casts those slots into the abstract class's fields. There
 * are no variables or observable fields, so a binding pass does nothing except clear mDirtyFlags,
 * which invalidateAll sets and hasPendingBindings reads under a lock on this object.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public class FragmentWaypointSettingBindingImpl extends FragmentWaypointSettingBinding {
  /**
   * No included layouts are tracked, so mapBindings receives null for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; the constructor depends on these indices
   * matching its casts.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static  {
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.title_height, 2);
    // For example, R.id.height lands in slot 3, and the private constructor casts bindings[3] to
    // EditText and passes it as the height argument.
    sViewsWithIds.put(R.id.height, 3);
    sViewsWithIds.put(R.id.title_speed, 4);
    sViewsWithIds.put(R.id.speed, 5);
    sViewsWithIds.put(R.id.title_hover, 6);
    sViewsWithIds.put(R.id.hover_time, 7);
    sViewsWithIds.put(R.id.title_loss_rc_action, 8);
    sViewsWithIds.put(R.id.loss_rc_action, 9);
    sViewsWithIds.put(R.id.title_finish_action, 10);
    sViewsWithIds.put(R.id.finish_action, 11);
  }

  /**
   * Starts at -1, with every bit set, so the binding counts as pending even before invalidateAll
   * runs.
   */
  private long mDirtyFlags = -1L;

  /**
   * The root view, kept in slot 0 because it has no entry in sViewsWithIds.
   */
  private final LinearLayout mboundView0;

  public FragmentWaypointSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Twelve is the array size: the root plus the eleven views that have ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FragmentWaypointSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order; for example, bindings[11] is
    // finish_action and goes first, as finishAction.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[11], (android.widget.EditText) bindings[3], (android.widget.EditText) bindings[7], (android.widget.TextView) bindings[9], (android.widget.SeekBar) bindings[5], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[4]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag after mapping, and then setRootTag stores this binding on the root so
    // later lookups from that view return this object.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so executeBindings runs once after
    // construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because the only state tracked is whether everything needs
        // rebinding.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true from construction until the first executeBindings resets the flags to zero.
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
    // This binding watches no observable fields, so no change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so clearing the flags under the lock completes the
      // pass.
      mDirtyFlags = 0;
    }
  }
}
