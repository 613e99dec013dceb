/*
 * Exposes the views of the atlas_item layout, a location icon with main and secondary text lines,
 * and holds a Prediction as its single bindable variable. The inflate and bind methods create or
 * attach the binding for R.layout.atlas_item. The concrete subclass stores the prediction in
 * mPrediction through setPrediction and reads it when it fills the two text views.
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
import com.lorvovan.welou.models.atlas.Prediction;

public abstract class AtlasItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icLocation;

    @NonNull
    public final TextView mainText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final LinearLayout textContainer;

    /**
     * Read by the subclass on each binding pass; getPrediction returns whatever was last set,
     * including null.
     */
    @Bindable
    protected Prediction mPrediction;

    /**
     * The four views arrive already located; _localFieldCount is the number of observable fields
     * the subclass may listen to.
     */
    protected AtlasItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icLocation, TextView mainText, TextView secondaryText, LinearLayout textContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icLocation = icLocation;
        this.mainText = mainText;
        this.secondaryText = secondaryText;
        this.textContainer = textContainer;
    }

    public abstract void setPrediction(@Nullable Prediction prediction);

    @Nullable
    public Prediction getPrediction() {
        return mPrediction;
    }

    /**
     * Default-component form; with attachToRoot false the row takes root's layout params but is
     * left for the caller to add.
     */
    @NonNull
    public static AtlasItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AtlasItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.atlas_item and returns the binding registered for that
        // layout.
        return (AtlasItemBinding)ViewDataBinding.<AtlasItemBinding>inflateInternal(inflater, R.layout.atlas_item, root, attachToRoot, component);
    }

    @NonNull
    public static AtlasItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AtlasItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent, so the row gets no parent layout params.
        return (AtlasItemBinding)ViewDataBinding.<AtlasItemBinding>inflateInternal(inflater, R.layout.atlas_item, null, false, component);
    }

    /**
     * Attaches a binding to a view already inflated from atlas_item; the view should be that
     * layout's root.
     */
    public static AtlasItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AtlasItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (AtlasItemBinding)bind(component, view, R.layout.atlas_item);
    }
}
