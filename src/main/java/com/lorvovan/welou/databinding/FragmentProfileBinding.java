/*
 * Declares the binding type for the fragment_profile layout. It holds eight views as public final
 * fields, a bindable client, and static inflate and bind methods that create or attach a concrete
 * binding through DataBindingUtil's default component or a given one. The concrete subclass
 * decides, in its setClient, how the client reaches the views.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Binding for the profile screen; the client fills the name, e-mail and phone fields.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
    @NonNull
    public final Button btnBirthDate;

    @NonNull
    public final ImageView btnCamera;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final CircularImageView imgUserPhoto;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final EditText tvEmail;

    @NonNull
    public final EditText tvFirstName;

    @NonNull
    public final EditText tvLastName;

    /**
     * Written by the subclass's setClient; it is null until set, and getClient returns it as is.
     */
    @Bindable
    protected Client mClient;

    /**
     * Called by the concrete subclass with views it has taken from the bindings array. The
     * parameter order fixes which slot lands in which field, so swapping two arguments of the same
     * type, such as the two Buttons or two of the three EditTexts, would compile and show the
     * wrong view.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnBirthDate, ImageView btnCamera, Button btnSave, CircularImageView imgUserPhoto,
        ProgressBar progressBar, EditText tvEmail, EditText tvFirstName, EditText tvLastName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBirthDate = btnBirthDate;
        this.btnCamera = btnCamera;
        this.btnSave = btnSave;
        this.imgUserPhoto = imgUserPhoto;
        this.progressBar = progressBar;
        this.tvEmail = tvEmail;
        this.tvFirstName = tvFirstName;
        this.tvLastName = tvLastName;
    }

    public abstract void setClient(@Nullable Client client);

    @Nullable
    public Client getClient() {
        return mClient;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Creates the concrete binding for fragment_profile; with attachToRoot false, the root
        // only lends layout parameters.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no container, the view is neither attached nor given parent layout parameters.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
    }

    public static FragmentProfileBinding bind(@NonNull View view) {
        // Same as the two-argument bind, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // Fails if the view was not inflated from fragment_profile.
        return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
    }
}
