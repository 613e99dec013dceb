/*
 * Declares the binding type for the nav_header layout. It exposes the tvSeeProfile text and the
 * user photo as public final views, and keeps a bindable client that a concrete subclass stores
 * through setClient. Its static inflate and bind methods create or attach a concrete binding with
 * DataBindingUtil's default component or a given one.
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
import com.lorvovan.welou.models.Client;

/**
 * Binding for the drawer header; the client fills the name shown under the photo.
 */
public abstract class NavHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvSeeProfile;

    @NonNull
    public final CircularImageView userPhoto;

    /**
     * Null until setClient runs; getClient returns it as stored.
     */
    @Bindable
    protected Client mClient;

    /**
     * The subclass passes the two views in this order; their types differ, so swapping them would
     * not compile.
     */
    protected NavHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tvSeeProfile, CircularImageView userPhoto) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSeeProfile = tvSeeProfile;
        this.userPhoto = userPhoto;
    }

    public abstract void setClient(@Nullable Client client);

    @Nullable
    public Client getClient() {
        return mClient;
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the root only lends layout parameters.
        return ViewDataBinding.<NavHeaderBinding>inflateInternal(inflater, R.layout.nav_header, root, attachToRoot, component);
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no container, the view is not attached and gets no parent layout parameters.
        return ViewDataBinding.<NavHeaderBinding>inflateInternal(inflater, R.layout.nav_header, null, false, component);
    }

    public static NavHeaderBinding bind(@NonNull View view) {
        // Default-component form of the bind method below.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NavHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // Fails if the view was not inflated from nav_header.
        return (NavHeaderBinding)bind(component, view, R.layout.nav_header);
    }
}
