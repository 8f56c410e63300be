/*
 * Keeps the flight settings screen in step with a FlightSettingViewModel by watching eight of its
 * LiveData values and copying them into the views held by FragmentFlightSettingBinding. Changes
 * are recorded as bits in mDirtyFlags. setViewModel, invalidateAll and the onChangeViewModel
 * handlers (reached through onFieldChange) only set bits and request a rebind. executeBindings
 * later takes and clears the bits, reads the affected values and re-registers their LiveData
 * observers, then writes text, seek bar progress, enabled state and visibility. Every bit test in
 * executeBindings also includes bits 8 and 9, so a new view model or a full invalidation refreshes
 * every view.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

/**
 * Every change to mDirtyFlags happens inside synchronized(this), so a change from another thread
 * is either seen by the current executeBindings snapshot or left for the next one.
 */
public class FragmentFlightSettingBindingImpl extends FragmentFlightSettingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 13);
    sViewsWithIds.put(R.id.title_height_limit, 14);
    sViewsWithIds.put(R.id.hint_height_limit, 15);
    sViewsWithIds.put(R.id.title_geofence, 16);
    sViewsWithIds.put(R.id.hint_geofence, 17);
    sViewsWithIds.put(R.id.image, 18);
    sViewsWithIds.put(R.id.title_fix_wing_height, 19);
    sViewsWithIds.put(R.id.hint_fix_wing_height, 20);
    sViewsWithIds.put(R.id.title_rth_height, 21);
    sViewsWithIds.put(R.id.hint_rth_height, 22);
    sViewsWithIds.put(R.id.title_trigger_mode, 23);
    sViewsWithIds.put(R.id.hint_trigger_mode, 24);
    sViewsWithIds.put(R.id.layout_spinner_list, 25);
    sViewsWithIds.put(R.id.mode_rth, 26);
    sViewsWithIds.put(R.id.mode_warning, 27);
    sViewsWithIds.put(R.id.spinner_arrow, 28);
    sViewsWithIds.put(R.id.divide_trigger_mode, 29);
    sViewsWithIds.put(R.id.text_speed, 30);
    sViewsWithIds.put(R.id.hint_cruising_speed, 31);
    sViewsWithIds.put(R.id.divide_cruising, 32);
    sViewsWithIds.put(R.id.text_track_speed, 33);
    sViewsWithIds.put(R.id.hint_track_speed, 34);
    sViewsWithIds.put(R.id.divider_track_speed, 35);
    sViewsWithIds.put(R.id.text_new_user_mode, 36);
    sViewsWithIds.put(R.id.hint9, 37);
  }

  // views
  @NonNull
  private final NestedScrollView mboundView0;

  /**
   * Starts with every bit set; the constructor immediately replaces it through invalidateAll, so
   * only bit 9 remains before the first binding pass.
   */
  private long mDirtyFlags = -1L;

  public FragmentFlightSettingBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 38 is the number of slots in the bindings array, indices 0 to 37, and must equal the highest
    // index used below plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
  }

  private FragmentFlightSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 8 is the number of LiveData slots, matching registration ids 0 to 7 in executeBindings and
    // the cases of onFieldChange; each cast relies on its slot holding the view type the layout
    // declares.
    super(bindingComponent, root, 8
        , (android.widget.TextView) bindings[10]
        , (android.view.View) bindings[32]
        , (android.view.View) bindings[29]
        , (android.view.View) bindings[35]
        , (android.widget.TextView) bindings[37]
        , (android.widget.TextView) bindings[31]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[34]
        , (android.widget.TextView) bindings[24]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[2]
        , (android.widget.EditText) bindings[1]
        , (android.widget.EditText) bindings[4]
        , (android.widget.LinearLayout) bindings[25]
        , (com.galsatro.ui.widget.LowVoltageEditCell) bindings[7]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[27]
        , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
        , (androidx.appcompat.widget.AppCompatSeekBar) bindings[11]
        , (com.galsatro.ui.widget.SeriousVoltageEditCell) bindings[8]
        , (com.galsatro.uxsdk.view.HEQSpinner) bindings[5]
        , (android.widget.ImageView) bindings[28]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[36]
        , (android.widget.TextView) bindings[30]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[23]
        , (android.widget.EditText) bindings[12]
        );
    // The tags on the views this binding writes to are cleared once each view is captured in a
    // field, leaving them free for other use; the root in slot 0 is treated the same way just
    // below.
    this.cruisingSpeedValue.setTag(null);
    this.inputFixWingHeight.setTag(null);
    this.inputGeofence.setTag(null);
    this.inputHeightLimit.setTag(null);
    this.inputRthHeight.setTag(null);
    this.lowBatteryEditCell.setTag(null);
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.seekCruisingSpeed.setTag(null);
    this.seekTrackSpeed.setTag(null);
    this.seriousBatteryEditCell.setTag(null);
    this.spinner.setTag(null);
    this.spinnerTrigger.setTag(null);
    this.trackSpeedValue.setTag(null);
    // Links this binding to the root view so it can be found from that view later through
    // DataBindingUtil.getBinding.
    setRootTag(root);
    // Marks everything dirty so the first pass fills every view, even before a view model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: bit 9 alone is enough because every mask tested in
        // executeBindings contains it, as in 0x301 or 0x380.
        mDirtyFlags = 0x200L;
    }
    // Schedules executeBindings instead of running it now, so several invalidations before the
    // next frame collapse into one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero bit, including bit 9 right after construction, means executeBindings still has
      // work to do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the only variable id this class accepts, the same id setViewModel reports through
    // notifyPropertyChanged; any other id returns false and is ignored.
    if (3 == variableId) {
      setViewModel((com.galsatro.ui.viewmodel.FlightSettingViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.galsatro.ui.viewmodel.FlightSettingViewModel ViewModel) {
    // Only bit 8 is set, yet every section of executeBindings tests it, so all eight LiveData
    // values are re-read from the new model and their observers move to it.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    // Tells observers of this binding that the view model property changed, before the rebind is
    // scheduled.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelFixedWingMinHeightData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onChangeViewModelMaxFlightHeightData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 2 :
        return onChangeViewModelMaxFlightRadiusData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 3 :
        return onChangeViewModelGoHomeHeightData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 4 :
        return onChangeViewModelFlightConnect((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 5 :
        return onChangeViewModelIsPx4((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 6 :
        return onChangeViewModelTrackSpeedData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 7 :
        return onChangeViewModelCruiseSpeedData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  /**
   * Each handler below follows this pattern: only a change reported with field id 0 sets its own
   * bit (here bit 0, 0x1) and returns true; any other field id is ignored.
   */
  private boolean onChangeViewModelFixedWingMinHeightData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelFixedWingMinHeightData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMaxFlightHeightData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMaxFlightHeightData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMaxFlightRadiusData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMaxFlightRadiusData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelGoHomeHeightData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGoHomeHeightData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 4 drives the enabled state of the inputs, seek bars and spinner rather than any text.
   */
  private boolean onChangeViewModelFlightConnect(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFlightConnect, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 5 drives the visibility of both battery cells.
   */
  private boolean onChangeViewModelIsPx4(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPx4, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTrackSpeedData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTrackSpeedData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCruiseSpeedData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCruiseSpeedData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reads values for each dirty group first, then writes them to views in a second phase, so every
   * read uses the same view model captured in the local viewModel.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, so a LiveData change that lands while this
    // pass runs sets a fresh bit and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelFixedWingMinHeightDataToText = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMaxFlightHeightData = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCruiseSpeedData = null;
    java.lang.String viewModelTrackSpeedDataToText = null;
    com.galsatro.ui.viewmodel.FlightSettingViewModel viewModel = mViewModel;
    java.lang.String viewModelMaxFlightHeightDataToText = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelFixedWingMinHeightData = null;
    int viewModelCruiseSpeedDataToInt = 0;
    java.lang.String viewModelMaxFlightRadiusDataToText = null;
    java.lang.String viewModelGoHomeHeightDataToText = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTrackSpeedData = null;
    boolean viewModelFlightConnectToBoolean = false;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMaxFlightRadiusData = null;
    java.lang.String viewModelCruiseSpeedDataToText = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelFlightConnect = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPx4 = null;
    int viewModelTrackSpeedDataToInt = 0;
    boolean viewModelIsPx4ToBoolean = false;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGoHomeHeightData = null;
    int trackSpeedProgress = 0;
    int cruiseSpeedProgress = 0;
    int batteryCellVisibility = 0;

    // 0x3ff covers bits 0 to 9, every bit that any setter or handler sets.
    if ((dirtyFlags & 0x3ffL) != 0) {



        // Example: if only the fixed-wing height LiveData changed, dirtyFlags is 0x1, and 0x1 &
        // 0x301 is nonzero, so only this block and its matching setText run while the other groups
        // are skipped.
        if ((dirtyFlags & 0x301L) != 0) {

                // With no view model the LiveData stays null, the registration in slot 0 is
                // dropped, and safeUnbox turns the missing value into 0, so the field shows "0".
                if (viewModel != null) {
                    // read viewModel.fixedWingMinHeightData
                    viewModelFixedWingMinHeightData = viewModel.getFixedWingMinHeightData();
                }
                // Re-registering under the same slot replaces the observer on any previous
                // LiveData, so a swapped-out view model stops feeding this binding.
                updateLiveDataRegistration(0, viewModelFixedWingMinHeightData);
                // read /** to Text **/ViewModelFixedWingMinHeightDataValue
                viewModelFixedWingMinHeightDataToText = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(viewModelFixedWingMinHeightData != null ? viewModelFixedWingMinHeightData.getValue() : null));
        }
        if ((dirtyFlags & 0x302L) != 0) {

                if (viewModel != null) {
                    // read viewModel.maxFlightHeightData
                    viewModelMaxFlightHeightData = viewModel.getMaxFlightHeightData();
                }
                updateLiveDataRegistration(1, viewModelMaxFlightHeightData);
                // read /** to Text **/ViewModelMaxFlightHeightDataValue
                viewModelMaxFlightHeightDataToText = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(viewModelMaxFlightHeightData != null ? viewModelMaxFlightHeightData.getValue() : null));
        }
        if ((dirtyFlags & 0x304L) != 0) {

                if (viewModel != null) {
                    // read viewModel.maxFlightRadiusData
                    viewModelMaxFlightRadiusData = viewModel.getMaxFlightRadiusData();
                }
                updateLiveDataRegistration(2, viewModelMaxFlightRadiusData);
                // read /** to Text **/ViewModelMaxFlightRadiusDataValue
                viewModelMaxFlightRadiusDataToText = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(viewModelMaxFlightRadiusData != null ? viewModelMaxFlightRadiusData.getValue() : null));
        }
        if ((dirtyFlags & 0x308L) != 0) {

                if (viewModel != null) {
                    // read viewModel.goHomeHeightData
                    viewModelGoHomeHeightData = viewModel.getGoHomeHeightData();
                }
                updateLiveDataRegistration(3, viewModelGoHomeHeightData);
                // read /** to Text **/ViewModelGoHomeHeightDataValue
                viewModelGoHomeHeightDataToText = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(viewModelGoHomeHeightData != null ? viewModelGoHomeHeightData.getValue() : null));
        }
        if ((dirtyFlags & 0x310L) != 0) {

                if (viewModel != null) {
                    // read viewModel.flightConnect
                    viewModelFlightConnect = viewModel.getFlightConnect();
                }
                // A null or false connection value becomes false, which disables the controls in
                // the write phase.
                updateLiveDataRegistration(4, viewModelFlightConnect);

                // read viewModel.flightConnect.getValue()
                viewModelFlightConnectToBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFlightConnect != null ? viewModelFlightConnect.getValue() : null);
        }
        if ((dirtyFlags & 0x320L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isPx4
                    viewModelIsPx4 = viewModel.isPx4();
                }
                // A missing isPx4 value unboxes to false, so the battery cells stay visible until
                // the model reports true.
                updateLiveDataRegistration(5, viewModelIsPx4);

                // read viewModel.isPx4.getValue()
                viewModelIsPx4ToBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPx4 != null ? viewModelIsPx4.getValue() : null);
            // Records the branch taken in the local copy only: bit 11 when isPx4 is true, bit 10
            // when it is false or missing.
            if((dirtyFlags & 0x320L) != 0) {
                if(viewModelIsPx4ToBoolean) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // battery cells are gone (8) on PX4, visible (0) otherwise
                batteryCellVisibility = (viewModelIsPx4ToBoolean) ? (int) (8) : (int) (0);
        }
        if ((dirtyFlags & 0x340L) != 0) {

                if (viewModel != null) {
                    // read viewModel.trackSpeedData
                    viewModelTrackSpeedData = viewModel.getTrackSpeedData();
                }
                updateLiveDataRegistration(6, viewModelTrackSpeedData);

                // read viewModel.trackSpeedData.getValue()
                viewModelTrackSpeedDataToInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTrackSpeedData != null ? viewModelTrackSpeedData.getValue() : null);
                // Example: a track speed of 5 gives text "5" and progress 4; a missing value gives
                // text "0" and progress -1.
                viewModelTrackSpeedDataToText = java.lang.String.valueOf(viewModelTrackSpeedDataToInt);

                // seek bar progress is the track speed minus 1
                trackSpeedProgress = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Integer.valueOf(viewModelTrackSpeedDataToInt - 1));
        }
        if ((dirtyFlags & 0x380L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cruiseSpeedData
                    viewModelCruiseSpeedData = viewModel.getCruiseSpeedData();
                }
                updateLiveDataRegistration(7, viewModelCruiseSpeedData);

                // read viewModel.cruiseSpeedData.getValue()
                viewModelCruiseSpeedDataToInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCruiseSpeedData != null ? viewModelCruiseSpeedData.getValue() : null);
                // Example: a cruise speed of 15 gives text "15" and progress 7; a missing value
                // gives "0" and progress -8.
                viewModelCruiseSpeedDataToText = java.lang.String.valueOf(viewModelCruiseSpeedDataToInt);

                // seek bar progress is the cruise speed minus 8
                cruiseSpeedProgress = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Integer.valueOf(viewModelCruiseSpeedDataToInt - 8));
        }
    }
    // Write phase: each block repeats the mask of its read block, so a view is touched only when
    // the values it shows were recomputed in this pass.
    if ((dirtyFlags & 0x380L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cruisingSpeedValue, viewModelCruiseSpeedDataToText);

        androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekCruisingSpeed, cruiseSpeedProgress);
    }
    // The connection state gates the four height and geofence inputs, both seek bars, the spinner
    // and spinnerTrigger; trackSpeedValue and the battery cells are not part of this group.
    if ((dirtyFlags & 0x310L) != 0) {

        this.inputFixWingHeight.setEnabled(viewModelFlightConnectToBoolean);
        this.inputGeofence.setEnabled(viewModelFlightConnectToBoolean);
        this.inputHeightLimit.setEnabled(viewModelFlightConnectToBoolean);
        this.inputRthHeight.setEnabled(viewModelFlightConnectToBoolean);
        this.seekCruisingSpeed.setEnabled(viewModelFlightConnectToBoolean);
        this.seekTrackSpeed.setEnabled(viewModelFlightConnectToBoolean);
        this.spinner.setEnabled(viewModelFlightConnectToBoolean);
        this.spinnerTrigger.setEnabled(viewModelFlightConnectToBoolean);
    }
    if ((dirtyFlags & 0x301L) != 0) {

        // setText leaves the view untouched when the text is equal, which stops an EditText the
        // user is editing from being reset by an identical value.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputFixWingHeight, viewModelFixedWingMinHeightDataToText);
    }
    if ((dirtyFlags & 0x304L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputGeofence, viewModelMaxFlightRadiusDataToText);
    }
    if ((dirtyFlags & 0x302L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputHeightLimit, viewModelMaxFlightHeightDataToText);
    }
    if ((dirtyFlags & 0x308L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputRthHeight, viewModelGoHomeHeightDataToText);
    }
    // Both battery cells are always shown or hidden together.
    if ((dirtyFlags & 0x320L) != 0) {

        this.lowBatteryEditCell.setVisibility(batteryCellVisibility);
        this.seriousBatteryEditCell.setVisibility(batteryCellVisibility);
    }
    if ((dirtyFlags & 0x340L) != 0) {

        // SeekBarBindingAdapter.setProgress skips the call when the seek bar already shows that
        // progress, so an unchanged speed does not move the thumb.
        androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekTrackSpeed, trackSpeedProgress);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackSpeedValue, viewModelTrackSpeedDataToText);
    }
  }
/* flag mapping
    flag 0 (0x1L): viewModel.fixedWingMinHeightData
    flag 1 (0x2L): viewModel.maxFlightHeightData
    flag 2 (0x4L): viewModel.maxFlightRadiusData
    flag 3 (0x8L): viewModel.goHomeHeightData
    flag 4 (0x10L): viewModel.flightConnect
    flag 5 (0x20L): viewModel.isPx4
    flag 6 (0x40L): viewModel.trackSpeedData
    flag 7 (0x80L): viewModel.cruiseSpeedData
    flag 8 (0x100L): viewModel
    flag 9 (0x200L): invalidate all
    flag 10 (0x400L): viewModel.isPx4 is false
    flag 11 (0x800L): viewModel.isPx4 is true
flag mapping end*/
}
