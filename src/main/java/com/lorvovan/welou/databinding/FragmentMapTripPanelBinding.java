/*
 * Binds the fragment_map_trip_panel layout to Java code by keeping a final reference to each view
 * that panel needs and an observable AppViewModel slot. Callers obtain an instance only through
 * the static inflate or bind factories, which all pass the layout id to ViewDataBinding and so
 * build a view tree for that one layout. The concrete subclass supplies setAppViewModel, which
 * decides how a newly set model reaches the views. After that, code reads the public view fields
 * directly, and getAppViewModel returns whichever model was last stored.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.lorvovan.welou.R;
import com.lorvovan.welou.viewmodel.AppViewModel;

public abstract class FragmentMapTripPanelBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCallDriver;

  @NonNull
  public final Button btnDropOff;

  @NonNull
  public final ImageView btnFocus;

  @NonNull
  public final Button btnMain;

  @NonNull
  public final TextView btnNoRating;

  @NonNull
  public final Button btnPickUp;

  @NonNull
  public final Button btnSmallCancel;

  @NonNull
  public final View horizontalBar1;

  @NonNull
  public final View horizontalBar2;

  @NonNull
  public final View horizontalBar3;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final CircularImageView imgDriverPhoto;

  @NonNull
  public final ImageView imgGreenCircle;

  @NonNull
  public final ImageView imgRedCircle;

  @NonNull
  public final ImageView imgScoreLogo;

  @NonNull
  public final ConstraintLayout layout0TripDropOff;

  @NonNull
  public final ConstraintLayout layout1TripPickUp;

  @NonNull
  public final ConstraintLayout layout2TripDetail;

  @NonNull
  public final ConstraintLayout layout3DriverInfo;

  @NonNull
  public final ConstraintLayout layout4Status;

  @NonNull
  public final ConstraintLayout layout5TopBtn;

  @NonNull
  public final RelativeLayout layoutRootTripSettings;

  @NonNull
  public final ConstraintLayout layoutTripActions;

  @NonNull
  public final ConstraintLayout layoutTripPanel;

  @NonNull
  public final LinearLayout layoutTripPickUpTime;

  @NonNull
  public final ConstraintLayout layoutTripPrice;

  @NonNull
  public final LinearLayout llTrip;

  @NonNull
  public final ProgressBar lookingForLoading;

  @NonNull
  public final TextView tvAutoPlate;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDriverFullName;

  @NonNull
  public final TextView tvPickUpTime;

  @NonNull
  public final TextView tvPickUpTimeLabel;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTripPrice;

  @NonNull
  public final TextView tvTripPriceLabel;

  @Bindable
  protected AppViewModel mAppViewModel;

  /**
   * The extra leading arguments go straight to ViewDataBinding; _localFieldCount tells the base
   * class how many observable local fields the subclass tracks.
   */
  protected FragmentMapTripPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCallDriver, Button btnDropOff, ImageView btnFocus, Button btnMain,
      TextView btnNoRating, Button btnPickUp, Button btnSmallCancel, View horizontalBar1,
      View horizontalBar2, View horizontalBar3, ImageView imgBack, CircularImageView imgDriverPhoto,
      ImageView imgGreenCircle, ImageView imgRedCircle, ImageView imgScoreLogo,
      ConstraintLayout layout0TripDropOff, ConstraintLayout layout1TripPickUp,
      ConstraintLayout layout2TripDetail, ConstraintLayout layout3DriverInfo,
      ConstraintLayout layout4Status, ConstraintLayout layout5TopBtn,
      RelativeLayout layoutRootTripSettings, ConstraintLayout layoutTripActions,
      ConstraintLayout layoutTripPanel, LinearLayout layoutTripPickUpTime,
      ConstraintLayout layoutTripPrice, LinearLayout llTrip, ProgressBar lookingForLoading,
      TextView tvAutoPlate, TextView tvColor, TextView tvDiscount, TextView tvDriverFullName,
      TextView tvPickUpTime, TextView tvPickUpTimeLabel, TextView tvScore, TextView tvStatus,
      TextView tvTripPrice, TextView tvTripPriceLabel) {
    // The super call must come first because Java requires it before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallDriver = btnCallDriver;
    this.btnDropOff = btnDropOff;
    this.btnFocus = btnFocus;
    this.btnMain = btnMain;
    this.btnNoRating = btnNoRating;
    this.btnPickUp = btnPickUp;
    this.btnSmallCancel = btnSmallCancel;
    this.horizontalBar1 = horizontalBar1;
    this.horizontalBar2 = horizontalBar2;
    this.horizontalBar3 = horizontalBar3;
    this.imgBack = imgBack;
    this.imgDriverPhoto = imgDriverPhoto;
    this.imgGreenCircle = imgGreenCircle;
    this.imgRedCircle = imgRedCircle;
    this.imgScoreLogo = imgScoreLogo;
    this.layout0TripDropOff = layout0TripDropOff;
    this.layout1TripPickUp = layout1TripPickUp;
    this.layout2TripDetail = layout2TripDetail;
    this.layout3DriverInfo = layout3DriverInfo;
    this.layout4Status = layout4Status;
    this.layout5TopBtn = layout5TopBtn;
    this.layoutRootTripSettings = layoutRootTripSettings;
    this.layoutTripActions = layoutTripActions;
    this.layoutTripPanel = layoutTripPanel;
    this.layoutTripPickUpTime = layoutTripPickUpTime;
    this.layoutTripPrice = layoutTripPrice;
    this.llTrip = llTrip;
    this.lookingForLoading = lookingForLoading;
    this.tvAutoPlate = tvAutoPlate;
    this.tvColor = tvColor;
    this.tvDiscount = tvDiscount;
    this.tvDriverFullName = tvDriverFullName;
    this.tvPickUpTime = tvPickUpTime;
    this.tvPickUpTimeLabel = tvPickUpTimeLabel;
    this.tvScore = tvScore;
    this.tvStatus = tvStatus;
    this.tvTripPrice = tvTripPrice;
    this.tvTripPriceLabel = tvTripPriceLabel;
  }

  /**
   * Left abstract so the subclass can both store the model in mAppViewModel and react to the
   * change; null is accepted, for example to detach the model when the view is torn down.
   */
  public abstract void setAppViewModel(@Nullable AppViewModel appViewModel);

  @Nullable
  public AppViewModel getAppViewModel() {
    // Returns the stored reference without any lookup, so it is null before the first
    // setAppViewModel call or after passing null.
    return mAppViewModel;
  }

  @NonNull
  public static FragmentMapTripPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so this is the usual entry point. With
    // attachToRoot true, the inflated panel is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapTripPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_map_trip_panel and returns its binding, cast to
    // this type through the explicit type argument.
    return ViewDataBinding.<FragmentMapTripPanelBinding>inflateInternal(inflater, R.layout.fragment_map_trip_panel, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMapTripPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for creating the panel with no parent, for example when a fragment returns the root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapTripPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means the view is neither attached nor given parent layout
    // parameters, so the caller must add it to a container.
    return ViewDataBinding.<FragmentMapTripPanelBinding>inflateInternal(inflater, R.layout.fragment_map_trip_panel, null, false, component);
  }

  public static FragmentMapTripPanelBinding bind(@NonNull View view) {
    // Binds a view tree that is already inflated instead of creating a new one, again using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMapTripPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is checked against R.layout.fragment_map_trip_panel, so view should be the
    // root of that layout; the cast narrows the general binding it returns to this type.
    return (FragmentMapTripPanelBinding)bind(component, view, R.layout.fragment_map_trip_panel);
  }
}
