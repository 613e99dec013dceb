/*
 * Exposes the views of the activity_map layout as typed final fields and holds two bindable
 * variables, a Client and an AppViewModel, for the layout's expressions. The static inflate
 * methods build the view tree from R.layout.activity_map and return a concrete binding. bind
 * attaches a binding to a view tree that already exists. The setters are abstract, so the subclass
 * decides what a changed variable causes; it reads the protected mClient and mAppViewModel fields
 * when it runs its bindings.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.lorvovan.welou.R;
import com.lorvovan.welou.models.Client;
import com.lorvovan.welou.viewmodel.AppViewModel;

/**
 * Instances come only through inflate or bind, because the constructor is protected and takes
 * every view up front.
 */
public abstract class ActivityMapBinding extends ViewDataBinding {
    @NonNull
    public final TextView appVersion;

    @NonNull
    public final TextView bannedWarning;

    @NonNull
    public final CircularImageView btnMenu;

    @NonNull
    public final ConstraintLayout containerWarning;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView imgBackground;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final ProgressBar mapLoader;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SlidingUpPanelLayout slidingLayout;

    @NonNull
    public final ConstraintLayout splashLayout;

    @NonNull
    public final TextView tvLoadingMap;

    /**
     * Backing field for the client variable; the subclass setter writes it and getClient returns
     * it as is, null until set.
     */
    @Bindable
    protected Client mClient;

    /**
     * Backing field for the view model; the banner warning text is read through it, so
     * bannedWarning shows nothing until a view model is set.
     */
    @Bindable
    protected AppViewModel mAppViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass may register
     * listeners for. Each view is assigned once to its final field, so all must be located before
     * construction.
     */
    protected ActivityMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView appVersion, TextView bannedWarning, CircularImageView btnMenu,
        ConstraintLayout containerWarning, DrawerLayout drawerLayout, FrameLayout fragmentContainer,
        ImageView imgBackground, ImageView imgLogo, ProgressBar mapLoader, NavigationView navView,
        ConstraintLayout rootLayout, SlidingUpPanelLayout slidingLayout,
        ConstraintLayout splashLayout, TextView tvLoadingMap) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appVersion = appVersion;
        this.bannedWarning = bannedWarning;
        this.btnMenu = btnMenu;
        this.containerWarning = containerWarning;
        this.drawerLayout = drawerLayout;
        this.fragmentContainer = fragmentContainer;
        this.imgBackground = imgBackground;
        this.imgLogo = imgLogo;
        this.mapLoader = mapLoader;
        this.navView = navView;
        this.rootLayout = rootLayout;
        this.slidingLayout = slidingLayout;
        this.splashLayout = splashLayout;
        this.tvLoadingMap = tvLoadingMap;
    }

    public abstract void setClient(@Nullable Client client);

    @Nullable
    public Client getClient() {
        return mClient;
    }

    public abstract void setAppViewModel(@Nullable AppViewModel appViewModel);

    @Nullable
    public AppViewModel getAppViewModel() {
        return mAppViewModel;
    }

    /**
     * Default-component form; with attachToRoot false the tree takes root's layout params but is
     * not added to root.
     */
    @NonNull
    public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_map and creates the binding registered for
        // that layout, which the cast expects to be a subclass of this type.
        return (ActivityMapBinding)ViewDataBinding.<ActivityMapBinding>inflateInternal(inflater, R.layout.activity_map, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no parent layout params are applied and the returned root stays
        // detached until the caller adds it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ActivityMapBinding)ViewDataBinding.<ActivityMapBinding>inflateInternal(inflater, R.layout.activity_map, null, false, component);
    }

    /**
     * For a view tree already inflated from activity_map; the view passed should be that layout's
     * root.
     */
    public static ActivityMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMapBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMapBinding)bind(component, view, R.layout.activity_map);
    }
}
