/*
 * Exposes the views of the fragment_map_cancel layout as final fields: two buttons, the driver
 * photo and two text views. It also holds the AppViewModel variable that the layout may read.
 * Callers get an instance from the static inflate or bind methods. Each one passes
 * R.layout.fragment_map_cancel to ViewDataBinding, so the data binding library returns a binding
 * for that layout, and setAppViewModel is left to the subclass.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.lorvovan.welou.R;
import com.lorvovan.welou.viewmodel.AppViewModel;

public abstract class FragmentMapCancelBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnNoCancel;

  @NonNull
  public final CircularImageView imgDriverPhoto;

  @NonNull
  public final TextView tvQuestionCancel;

  @NonNull
  public final TextView txtStatusCancel;

  /**
   * The subclass writes this field in setAppViewModel. getAppViewModel only reads it, so it
   * returns null until a view model has been set.
   */
  @Bindable
  protected AppViewModel mAppViewModel;

  /**
   * Only stores the view references the subclass pulled from the inflated hierarchy.
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve for this layout.
   */
  protected FragmentMapCancelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnNoCancel, CircularImageView imgDriverPhoto,
      TextView tvQuestionCancel, TextView txtStatusCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnNoCancel = btnNoCancel;
    this.imgDriverPhoto = imgDriverPhoto;
    this.tvQuestionCancel = tvQuestionCancel;
    this.txtStatusCancel = txtStatusCancel;
  }

  public abstract void setAppViewModel(@Nullable AppViewModel appViewModel);

  @Nullable
  public AppViewModel getAppViewModel() {
    return mAppViewModel;
  }

  /**
   * Uses the default DataBindingComponent. When attachToRoot is false, root only supplies layout
   * params and the inflated view is not added to it.
   */
  @NonNull
  public static FragmentMapCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMapCancelBinding>inflateInternal(inflater, R.layout.fragment_map_cancel, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentMapCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMapCancelBinding>inflateInternal(inflater, R.layout.fragment_map_cancel, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_map_cancel. The cast in the component
   * overload assumes the view came from that layout.
   */
  public static FragmentMapCancelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMapCancelBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMapCancelBinding)bind(component, view, R.layout.fragment_map_cancel);
  }
}
