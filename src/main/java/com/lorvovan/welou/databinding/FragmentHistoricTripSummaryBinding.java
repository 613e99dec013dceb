/*
 * Declares the two view fields and the trip variable for fragment_historic_trip_summary, and the
 * static ways to create one. Every inflate and bind overload ends in ViewDataBinding with this
 * layout id, which returns the generated subclass that implements setTrip; overloads without a
 * component pass DataBindingUtil's default one. getTrip only returns the stored trip.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.lorvovan.welou.R;
import com.lorvovan.welou.models.api.ClientHistoryTrip;

/**
 * Binding for the summary of a past trip: driver, date, fare, distance, duration and addresses.
 */
public abstract class FragmentHistoricTripSummaryBinding extends ViewDataBinding {
    @NonNull
    public final Button btnForgetArticle;

    @NonNull
    public final CircularImageView imgDriverPhoto;

    @Bindable
    protected ClientHistoryTrip mTrip;

    /**
     * The subclass passes its count of observable fields and the two views it found in the
     * inflated layout.
     */
    protected FragmentHistoricTripSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnForgetArticle, CircularImageView imgDriverPhoto) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnForgetArticle = btnForgetArticle;
        this.imgDriverPhoto = imgDriverPhoto;
    }

    /**
     * Implemented by the generated subclass that inflate and bind return.
     */
    public abstract void setTrip(@Nullable ClientHistoryTrip trip);

    @Nullable
    public ClientHistoryTrip getTrip() {
        return mTrip;
    }

    @NonNull
    public static FragmentHistoricTripSummaryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout params; with attachToRoot true the inflated view is also added to
        // it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHistoricTripSummaryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentHistoricTripSummaryBinding>inflateInternal(inflater, R.layout.fragment_historic_trip_summary, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHistoricTripSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHistoricTripSummaryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent, so the root view gets no parent layout params and stays detached.
        return ViewDataBinding.<FragmentHistoricTripSummaryBinding>inflateInternal(inflater, R.layout.fragment_historic_trip_summary, null, false, component);
    }

    public static FragmentHistoricTripSummaryBinding bind(@NonNull View view) {
        // Binds a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHistoricTripSummaryBinding bind(@NonNull View view, @Nullable Object component) {
        // Fails if the view was not inflated from fragment_historic_trip_summary.
        return (FragmentHistoricTripSummaryBinding)bind(component, view, R.layout.fragment_historic_trip_summary);
    }
}
