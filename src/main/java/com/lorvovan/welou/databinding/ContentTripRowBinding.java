/*
 * Exposes the views of the content_trip_row layout, a driver picture plus text views for
 * evaluation, date, distance, duration and price. It holds one ClientHistoryTrip as its bindable
 * variable. The static inflate and bind methods create or attach the binding for
 * R.layout.content_trip_row. The concrete subclass stores the trip in mTrip through setTrip and
 * fills the text views from it on each binding pass.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.lorvovan.welou.R;
import com.lorvovan.welou.models.api.ClientHistoryTrip;

public abstract class ContentTripRowBinding extends ViewDataBinding {
    @NonNull
    public final CircularImageView imgDriverPicture;

    @NonNull
    public final TextView tvEvaluate;

    @NonNull
    public final TextView tvTripDate;

    @NonNull
    public final TextView tvTripDistance;

    @NonNull
    public final TextView tvTripTime;

    @NonNull
    public final TextView tvTripePrice;

    /**
     * Last trip given to setTrip, null until one is set; getTrip returns it as is.
     */
    @Bindable
    protected ClientHistoryTrip mTrip;

    /**
     * The six views are located before construction; _localFieldCount gives the number of
     * observable fields the subclass may watch.
     */
    protected ContentTripRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CircularImageView imgDriverPicture, TextView tvEvaluate, TextView tvTripDate,
        TextView tvTripDistance, TextView tvTripTime, TextView tvTripePrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgDriverPicture = imgDriverPicture;
        this.tvEvaluate = tvEvaluate;
        this.tvTripDate = tvTripDate;
        this.tvTripDistance = tvTripDistance;
        this.tvTripTime = tvTripTime;
        this.tvTripePrice = tvTripePrice;
    }

    public abstract void setTrip(@Nullable ClientHistoryTrip trip);

    @Nullable
    public ClientHistoryTrip getTrip() {
        return mTrip;
    }

    /**
     * Default-component form; with attachToRoot false the row takes root's layout params but is
     * not added to root.
     */
    @NonNull
    public static ContentTripRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentTripRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.content_trip_row and returns the binding registered
        // for that layout.
        return (ContentTripRowBinding)ViewDataBinding.<ContentTripRowBinding>inflateInternal(inflater, R.layout.content_trip_row, root, attachToRoot, component);
    }

    @NonNull
    public static ContentTripRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentTripRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is passed, so the row gets no parent layout params and stays detached.
        return (ContentTripRowBinding)ViewDataBinding.<ContentTripRowBinding>inflateInternal(inflater, R.layout.content_trip_row, null, false, component);
    }

    /**
     * Attaches a binding to a row view already inflated from content_trip_row; the view should be
     * that layout's root.
     */
    public static ContentTripRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentTripRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (ContentTripRowBinding)bind(component, view, R.layout.content_trip_row);
    }
}
