/*
 * Exposes the analyze screen's seven views as public final fields and builds the binding either by
 * inflating the layout or by wrapping a root view that was inflated earlier. Each overload without
 * a component fetches DataBindingUtil's default component and forwards to its deprecated twin.
 * That twin passes the layout id to the data binding runtime, which creates the concrete subclass
 * that fills the fields.
 */
package com.galsatro.ch4ux.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.ch4ux.R;
import com.galsatro.ch4ux.widget.AnalyzeResultView;
import com.galsatro.ch4ux.widget.ExportOptionView;
import com.galsatro.ch4ux.widget.HEQLineChart;
import com.galsatro.mapkit.map.MapWidget;

/**
 * Typed holder for ch4ux_activity_analyze: the map with its track and leak markers, the export row,
 * the concentration chart, the result panel and the photo preview of a picked reading.
 */
public abstract class Ch4uxActivityAnalyzeBinding extends ViewDataBinding {
  @NonNull
  public final AnalyzeResultView analyzeResultView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final ExportOptionView exportOption;

  @NonNull
  public final HEQLineChart lineChart;

  @NonNull
  public final MapWidget map;

  @NonNull
  public final ImageView previewImage;

  /**
   * Parameters come in alphabetical field order, not layout order. Three of them are ImageView, so
   * a caller that swaps back, expand or previewImage still compiles but wires the wrong view.
   */
  protected Ch4uxActivityAnalyzeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AnalyzeResultView analyzeResultView, ImageView back, ImageView expand, ExportOptionView exportOption, HEQLineChart lineChart, MapWidget map, ImageView previewImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.analyzeResultView = analyzeResultView;
    this.back = back;
    this.expand = expand;
    this.exportOption = exportOption;
    this.lineChart = lineChart;
    this.map = map;
    this.previewImage = previewImage;
  }

  @NonNull
  public static Ch4uxActivityAnalyzeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Ch4uxActivityAnalyzeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with a non-null root and false, root
    // only supplies layout params for the top view.
    return ViewDataBinding.<Ch4uxActivityAnalyzeBinding>inflateInternal(inflater, R.layout.ch4ux_activity_analyze, root, attachToRoot, component);
  }

  @NonNull
  public static Ch4uxActivityAnalyzeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Ch4uxActivityAnalyzeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the top view's layout attributes are not applied until someone adds
    // it to a container.
    return ViewDataBinding.<Ch4uxActivityAnalyzeBinding>inflateInternal(inflater, R.layout.ch4ux_activity_analyze, null, false, component);
  }

  public static Ch4uxActivityAnalyzeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Ch4uxActivityAnalyzeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an already inflated ch4ux_activity_analyze; the cast assumes
    // the runtime hands back this layout's binding.
    return (Ch4uxActivityAnalyzeBinding)bind(component, view, R.layout.ch4ux_activity_analyze);
  }
}
