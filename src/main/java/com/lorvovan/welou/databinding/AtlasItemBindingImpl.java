/*
 * Fills the atlas_item view fields and copies the prediction's structured formatting into the main
 * and secondary text views. setPrediction and invalidateAll only set bits in mDirtyFlags and
 * schedule a rebind. executeBindings takes and clears those bits and, if either is set, re-reads
 * both strings from the current prediction. No observable fields are registered, so changes inside
 * a Prediction already set reach the views only after setPrediction or invalidateAll runs again.
 */
package com.lorvovan.welou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvovan.welou.BR;
import com.lorvovan.welou.R;
import com.lorvovan.welou.models.atlas.Prediction;

public class AtlasItemBindingImpl extends AtlasItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the icon and text container are found by id, at slots 3 and 4; slots 0 to 2, the
        // root and the two text views, are found by their binding tags.
        sViewsWithIds.put(R.id.icLocation, 3);
        sViewsWithIds.put(R.id.textContainer, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AtlasItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array matching the indices read in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AtlasItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so nothing in this layout is watched for changes.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mainText.setTag(null);
        // The root ConstraintLayout has no public field; it is held here so its binding tag can be
        // cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; together with the prediction bit 0x1 it makes
                // the 0x3 mask tested in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.prediction == variableId) {
            setPrediction((Prediction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPrediction(@Nullable Prediction Prediction) {
        this.mPrediction = Prediction;
        synchronized(this) {
            // Bit 0x1 marks the prediction as changed; the update runs in the scheduled pass, so
            // several quick calls are handled by one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.prediction);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // With no registered fields, each callback returns false and triggers no rebind.
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock lets a call arriving mid-pass set fresh bits
        // for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String prediction1MainText = null;
        java.lang.String prediction1SecondaryText = null;
        com.lorvovan.welou.models.atlas.StructuredFormatting predictionStructuredFormatting = null;
        com.lorvovan.welou.models.atlas.Prediction prediction = mPrediction;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null prediction or null structured formatting leaves both strings null, which
                // clears both text views.
                if (prediction != null) {
                    // read prediction.structured_formatting
                    predictionStructuredFormatting = prediction.getStructured_formatting();
                }


                if (predictionStructuredFormatting != null) {
                    // read prediction.structured_formatting.secondary_text
                    prediction1SecondaryText = predictionStructuredFormatting.getSecondary_text();
                    // read prediction.structured_formatting.main_text
                    prediction1MainText = predictionStructuredFormatting.getMain_text();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter skips setText when the text is unchanged, so an unchanged prediction
            // leaves the views alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mainText, prediction1MainText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, prediction1SecondaryText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): prediction
        flag 1 (0x2L): null
    flag mapping end*/
}
