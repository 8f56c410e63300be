/*
 * Holds the views of activity_mission_library as final fields, set once by the subclass
 * constructor. The static inflate and bind overloads all end in ViewDataBinding.inflateInternal or
 * bind with that layout id and cast the result to this type. Overloads without a component fill in
 * DataBindingUtil's default one.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

/**
 * Typed view holder generated for activity_mission_library.
 */
public abstract class ActivityMissionLibraryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView bottomBar;

  @NonNull
  public final LinearLayout emptyMenu;

  @NonNull
  public final LinearLayout groupCreateRoute;

  @NonNull
  public final LinearLayout groupImportKml;

  @NonNull
  public final RecyclerView recyclerView;


  /**
   * The subclass has already looked up the views, so each field is fixed for the life of the
   * binding; _localFieldCount is passed straight to ViewDataBinding.
   */
  protected ActivityMissionLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView bottomBar,
      LinearLayout emptyMenu,
      LinearLayout groupCreateRoute,
      LinearLayout groupImportKml,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bottomBar = bottomBar;
    this.emptyMenu = emptyMenu;
    this.groupCreateRoute = groupCreateRoute;
    this.groupImportKml = groupImportKml;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityMissionLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMissionLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityMissionLibraryBinding>inflateInternal(inflater, R.layout.activity_mission_library, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMissionLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root view is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMissionLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMissionLibraryBinding>inflateInternal(inflater, R.layout.activity_mission_library, null, false, component);
  }

  @NonNull
  public static ActivityMissionLibraryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMissionLibraryBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks for the binding of a view already inflated under this layout id and casts it to this
    // type.
    return (ActivityMissionLibraryBinding)bind(component, view, R.layout.activity_mission_library);
  }
}
