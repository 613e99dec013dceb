/*
 * Exposes the sixteen views of the fragment_map_rating layout as final fields: buttons, layouts,
 * text and edit fields, a progress bar, a divider view and the driver photo. It also holds the
 * AppViewModel variable that the layout's expressions read. Callers create an instance through the
 * inflate or bind methods, each of which resolves R.layout.fragment_map_rating through
 * ViewDataBinding. Overloads without a component fall back to DataBindingUtil's default. The
 * subclass supplies setAppViewModel and does the actual binding work.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public abstract class FragmentMapRatingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSendRating;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView etCancel;

  @NonNull
  public final EditText etCustomComment;

  @NonNull
  public final View horizontalBar1;

  @NonNull
  public final CircularImageView imgDriverPhoto;

  @NonNull
  public final LinearLayout layoutPromotion;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAddComment;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDriverFullName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceOff;

  @NonNull
  public final TextView tvRateUs;

  @NonNull
  public final TextView tvStatus;

  /**
   * The subclass reads this once at the start of each binding pass. While it is null, that pass
   * skips every view model read.
   */
  @Bindable
  protected AppViewModel mAppViewModel;

  /**
   * Every parameter after _root is positional, and several share the TextView type. The subclass
   * must pass views in exactly this order, because a swap would still compile and would bind text
   * to the wrong view.
   */
  protected FragmentMapRatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSendRating, ConstraintLayout containerLayout, ConstraintLayout contentLayout,
      TextView etCancel, EditText etCustomComment, View horizontalBar1,
      CircularImageView imgDriverPhoto, LinearLayout layoutPromotion, ProgressBar progressBar,
      TextView tvAddComment, TextView tvDiscount, TextView tvDriverFullName, TextView tvPrice,
      TextView tvPriceOff, TextView tvRateUs, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSendRating = btnSendRating;
    this.containerLayout = containerLayout;
    this.contentLayout = contentLayout;
    this.etCancel = etCancel;
    this.etCustomComment = etCustomComment;
    this.horizontalBar1 = horizontalBar1;
    this.imgDriverPhoto = imgDriverPhoto;
    this.layoutPromotion = layoutPromotion;
    this.progressBar = progressBar;
    this.tvAddComment = tvAddComment;
    this.tvDiscount = tvDiscount;
    this.tvDriverFullName = tvDriverFullName;
    this.tvPrice = tvPrice;
    this.tvPriceOff = tvPriceOff;
    this.tvRateUs = tvRateUs;
    this.tvStatus = tvStatus;
  }

  /**
   * Implementations must store the variable in mAppViewModel. In this layout the subclass also
   * marks it dirty and requests a rebind, so the views are refreshed from the new model.
   */
  public abstract void setAppViewModel(@Nullable AppViewModel appViewModel);

  @Nullable
  public AppViewModel getAppViewModel() {
    return mAppViewModel;
  }

  /**
   * Uses the default component. With attachToRoot false, root only supplies layout params and the
   * new view is not added to it.
   */
  @NonNull
  public static FragmentMapRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the two-argument variant below. Both hand the
   * fragment_map_rating layout id to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentMapRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMapRatingBinding>inflateInternal(inflater, R.layout.fragment_map_rating, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout params are applied to the root.
   */
  @NonNull
  public static FragmentMapRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMapRatingBinding>inflateInternal(inflater, R.layout.fragment_map_rating, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_map_rating, using the default component. The cast
   * in the overload below assumes the view came from that layout.
   */
  public static FragmentMapRatingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMapRatingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMapRatingBinding)bind(component, view, R.layout.fragment_map_rating);
  }
}
