/*
 * Declares the binding type for the fragment_settings layout. It exposes the log-out button, the
 * user photo and the progress bar, and keeps a bindable client that the concrete subclass's
 * setClient stores. Its static inflate and bind methods build or attach a concrete binding with
 * DataBindingUtil's default component or a given one.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.lorvovan.welou.R;
import com.lorvovan.welou.models.Client;

/**
 * Binding for the settings card; the client fills the name, phone and e-mail texts.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLogOut;

    @NonNull
    public final CircularImageView imgUserPhoto;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Null until setClient runs; getClient hands back whatever was stored.
     */
    @Bindable
    protected Client mClient;

    /**
     * The three views arrive from the subclass in this parameter order: log-out button, photo,
     * progress bar.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnLogOut, CircularImageView imgUserPhoto, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogOut = btnLogOut;
        this.imgUserPhoto = imgUserPhoto;
        this.progressBar = progressBar;
    }

    public abstract void setClient(@Nullable Client client);

    @Nullable
    public Client getClient() {
        return mClient;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the root lends layout parameters only, and the caller must add
        // the view.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no container, there are no parent layout parameters and no attachment.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
    }

    public static FragmentSettingsBinding bind(@NonNull View view) {
        // Default-component form of the bind method below.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
        // Fails if the view was not inflated from fragment_settings.
        return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
    }
}
