/*
 * Exposes the views of the custom_notification layout, an icon, a status container and a text
 * view, and holds an AppViewModel as its only bindable variable. inflate builds the view tree from
 * R.layout.custom_notification, and bind attaches a binding to a tree that already exists. Both
 * use the default binding component unless one is passed. setAppViewModel is abstract, so how a
 * new view model reaches the views is up to the concrete subclass, which reads mAppViewModel.
 */
package com.lorvovan.welou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvovan.welou.R;
import com.lorvovan.welou.viewmodel.AppViewModel;

public abstract class CustomNotificationBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivNotification;

    @NonNull
    public final LinearLayout layoutNotificationStatus;

    @NonNull
    public final TextView tvNotification;

    /**
     * Holds the view model last set, or null; getAppViewModel returns it as is.
     */
    @Bindable
    protected AppViewModel mAppViewModel;

    /**
     * The three views are located before construction and kept in final fields for the binding's
     * lifetime.
     */
    protected CustomNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivNotification, LinearLayout layoutNotificationStatus, TextView tvNotification) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNotification = ivNotification;
        this.layoutNotificationStatus = layoutNotificationStatus;
        this.tvNotification = tvNotification;
    }

    public abstract void setAppViewModel(@Nullable AppViewModel appViewModel);

    @Nullable
    public AppViewModel getAppViewModel() {
        return mAppViewModel;
    }

    /**
     * With attachToRoot false the tree takes root's layout params but is not added to root.
     */
    @NonNull
    public static CustomNotificationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomNotificationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.custom_notification and returns the binding registered
        // for that layout.
        return (CustomNotificationBinding)ViewDataBinding.<CustomNotificationBinding>inflateInternal(inflater, R.layout.custom_notification, root, attachToRoot, component);
    }

    @NonNull
    public static CustomNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomNotificationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is passed, so no parent layout params are applied and the root stays detached.
        return (CustomNotificationBinding)ViewDataBinding.<CustomNotificationBinding>inflateInternal(inflater, R.layout.custom_notification, null, false, component);
    }

    /**
     * For a view already inflated from custom_notification; the view should be that layout's root.
     */
    public static CustomNotificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomNotificationBinding bind(@NonNull View view, @Nullable Object component) {
        return (CustomNotificationBinding)bind(component, view, R.layout.custom_notification);
    }
}
