/*
 * Declares the view fields and the trip variable for fragment_historic_rating, and the static ways
 * to create one. Every inflate and bind overload ends in ViewDataBinding's inflateInternal or bind
 * with this layout id, which returns the generated subclass; overloads without a component pass
 * DataBindingUtil's default one. setTrip is abstract so the subclass can mark the trip dirty and
 * rebind, while getTrip only reads the field.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.lorvovan.welou.R;
import com.lorvovan.welou.models.api.ClientHistoryTrip;

/**
 * Binding for rating a past trip; the trip fills the driver's name and the fare.
 */
public abstract class FragmentHistoricRatingBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSendRating;

    @NonNull
    public final EditText etCustomComment;

    @NonNull
    public final CircularImageView imgDriverPhoto;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvAddComment;

    @Bindable
    protected ClientHistoryTrip mTrip;

    /**
     * _localFieldCount is how many observable fields the subclass tracks; the subclass passes 0.
     */
    protected FragmentHistoricRatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnSendRating, EditText etCustomComment, CircularImageView imgDriverPhoto,
        ProgressBar progressBar, TextView tvAddComment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSendRating = btnSendRating;
        this.etCustomComment = etCustomComment;
        this.imgDriverPhoto = imgDriverPhoto;
        this.progressBar = progressBar;
        this.tvAddComment = tvAddComment;
    }

    public abstract void setTrip(@Nullable ClientHistoryTrip trip);

    @Nullable
    public ClientHistoryTrip getTrip() {
        return mTrip;
    }

    @NonNull
    public static FragmentHistoricRatingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout params; with attachToRoot true the inflated view is also added to
        // it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHistoricRatingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentHistoricRatingBinding>inflateInternal(inflater, R.layout.fragment_historic_rating, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHistoricRatingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent through the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHistoricRatingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent, so the root view gets no parent layout params and stays detached.
        return ViewDataBinding.<FragmentHistoricRatingBinding>inflateInternal(inflater, R.layout.fragment_historic_rating, null, false, component);
    }

    /**
     * Binds a view that is already inflated, using the default component.
     */
    public static FragmentHistoricRatingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHistoricRatingBinding bind(@NonNull View view, @Nullable Object component) {
        // Fails if the view was not inflated from fragment_historic_rating.
        return (FragmentHistoricRatingBinding)bind(component, view, R.layout.fragment_historic_rating);
    }
}
