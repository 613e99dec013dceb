/*
 * Fills two text views from the trip: the driver's first and last names joined by a space, and the
 * fare as "$" before setPriceFormat's string. setTrip stores the trip, sets bit 0x1 and asks for a
 * rebind; executeBindings takes and clears the bits under the lock and, when either bit is set,
 * recomputes both strings and sets them. The other views are only found by id for the fragment,
 * and with no observable fields onFieldChange never asks for a rebind.
 */
package com.lorvovan.welou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvovan.welou.BR;
import com.lorvovan.welou.R;
import com.lorvovan.welou.models.api.ClientHistoryTrip;

/**
 * Binding for rating a past trip: shows the driver's full name and the fare paid.
 */
public class FragmentHistoricRatingBindingImpl extends FragmentHistoricRatingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 2 are tagged views; the views below are found by id.
        sViewsWithIds.put(R.id.img_driver_photo, 3);
        sViewsWithIds.put(R.id.tv_add_comment, 4);
        sViewsWithIds.put(R.id.et_custom_comment, 5);
        sViewsWithIds.put(R.id.btn_send_rating, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragmentHistoricRatingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root is at 0, the name and fare text views at 1 and 2, and the id entries
        // at 3 to 7; the casts below rely on these positions.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHistoricRatingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields: the trip is not observed, so changes inside it show only after setTrip
        // is called again.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The first pass runs even with no trip, leaving both texts empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, since 0x2 alone passes the 0x3 mask.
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
        // Any other variable id returns false, telling the caller this layout has no such
        // variable.
        if (BR.trip == variableId) {
            setTrip((ClientHistoryTrip) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrip(@Nullable ClientHistoryTrip Trip) {
        this.mTrip = Trip;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.trip);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                // There are no observable fields, so no change notice ever causes a rebind.
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tripDriverFNameTripDriverLName = null;
        java.lang.String tripSetPriceFormat = null;
        com.lorvovan.welou.models.api.DriverData tripDriver = null;
        com.lorvovan.welou.models.api.ClientHistoryTrip trip = mTrip;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null trip both strings stay null, and setText with null shows an empty
                // text.
                if (trip != null) {
                    // read "$" + trip.setPriceFormat()
                    tripSetPriceFormat = "$" + trip.setPriceFormat();
                    // read trip.driver
                    tripDriver = trip.getDriver();
                }


                // For first name A and last name B the text is "A B"; a trip without a driver gets
                // a null name while its fare is still shown.
                if (tripDriver != null) {
                    // read ((trip.driver.f_name) + (" ")) + (trip.driver.l_name)
                    tripDriverFNameTripDriverLName = tripDriver.getF_name() + " " + tripDriver.getL_name();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, tripDriverFNameTripDriverLName);
            // TextViewBindingAdapter.setText skips the view when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, tripSetPriceFormat);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): trip
        flag 1 (0x2L): null
    flag mapping end*/
}
