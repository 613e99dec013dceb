/*
 * Declares the binding type for the fragment_map layout. It exposes the map view and a bindable
 * client slot, and its static inflate and bind methods create or attach a concrete binding through
 * DataBindingUtil's default component or a given one. Subclasses supply setClient, which decides
 * what storing a client does.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mapbox.mapboxsdk.maps.MapView;
import com.lorvovan.welou.R;
import com.lorvovan.welou.models.Client;

/**
 * Binding for the map fragment, whose only view found by id is the map itself.
 */
public abstract class FragmentMapBinding extends ViewDataBinding {
    @NonNull
    public final MapView mapView;

    /**
     * Set only through the subclass's setClient; it is null until set, and getClient returns it as
     * stored.
     */
    @Bindable
    protected Client mClient;

    protected FragmentMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MapView mapView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mapView = mapView;
    }

    public abstract void setClient(@Nullable Client client);

    @Nullable
    public Client getClient() {
        return mClient;
    }

    @NonNull
    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the root only supplies layout parameters, and the caller adds
        // the view itself.
        return ViewDataBinding.<FragmentMapBinding>inflateInternal(inflater, R.layout.fragment_map, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no container, the inflated view gets no parent layout parameters and is not
        // attached.
        return ViewDataBinding.<FragmentMapBinding>inflateInternal(inflater, R.layout.fragment_map, null, false, component);
    }

    public static FragmentMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMapBinding bind(@NonNull View view, @Nullable Object component) {
        // Fails if the view was not inflated from fragment_map.
        return (FragmentMapBinding)bind(component, view, R.layout.fragment_map);
    }
}
