/*
 * Fills the content_trip_row view fields and turns the trip into display values. These are the
 * date, duration with a MIN suffix, distance with an MTS suffix, price with a leading dollar sign,
 * and the visibility of the evaluate label. setTrip and invalidateAll set bits in mDirtyFlags and
 * schedule a rebind. executeBindings takes and clears those bits and, when either is set,
 * recomputes every value from the trip. Nothing is observed, so edits inside a trip already bound
 * show only after setTrip or invalidateAll.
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

public class ContentTripRowBindingImpl extends ContentTripRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the driver picture is found by id, at slot 6; slots 0 to 5, the root and five bound
        // text views, are found by their binding tags.
        sViewsWithIds.put(R.id.img_driver_picture, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ContentTripRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, the five bound text views and the picture.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ContentTripRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so onFieldChange never asks for a rebind.
        super(bindingComponent, root, 0
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // The root has no public field and is held here only so its binding tag can be cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvEvaluate.setTag(null);
        this.tvTripDate.setTag(null);
        this.tvTripDistance.setTag(null);
        this.tvTripTime.setTag(null);
        this.tvTripePrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit and 0x1 the trip bit; executeBindings tests both
                // with the mask 0x3.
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
        if (BR.trip == variableId) {
            setTrip((ClientHistoryTrip) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTrip(@Nullable ClientHistoryTrip Trip) {
        this.mTrip = Trip;
        synchronized(this) {
            // Marks the trip bit; the update happens in the scheduled pass, so several calls
            // before it are handled by one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.trip);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setTrip arriving mid-pass sets fresh
        // bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tripSetDurationFormat = null;
        java.lang.String tripSetDistanceFormatMTS = null;
        com.lorvovan.welou.models.api.Stars tripScoreDriver = null;
        com.lorvovan.welou.models.api.HistoryStars tripScore = null;
        java.lang.String tripSetPriceFormat = null;
        com.lorvovan.welou.models.api.ClientHistoryTrip trip = mTrip;
        int tripScoreDriverStars = 0;
        int tripScoreDriverStarsTripEvaluation = 0;
        java.lang.String tripSetDateFormat = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // The four format methods and getScore run on each pass, so the shown text follows
                // the trip's current fields.
                if (trip != null) {
                    // read trip.setDurationFormat()
                    tripSetDurationFormat = trip.setDurationFormat();
                    // read trip.setDistanceFormat()
                    tripSetDistanceFormatMTS = trip.setDistanceFormat();
                    // read trip.setDateFormat()
                    tripSetDateFormat = trip.setDateFormat();
                    // read trip.score
                    tripScore = trip.getScore();
                    // read trip.setPriceFormat()
                    tripSetPriceFormat = trip.setPriceFormat();
                }
                // For example, a duration string of 12 becomes 12 MIN, a distance of 850 becomes
                // 850 MTS and a price of 30.50 becomes $30.50.
                tripSetDurationFormat = tripSetDurationFormat + " MIN";
                tripSetDistanceFormatMTS = tripSetDistanceFormatMTS + " MTS";
                tripSetPriceFormat = "$" + tripSetPriceFormat;


                // A missing score or missing driver leaves the star count at its start value of 0.
                if (tripScore != null) {
                    // read trip.score.driver
                    tripScoreDriver = tripScore.getDriver();
                }


                if (tripScoreDriver != null) {
                    // read trip.score.driver.stars
                    tripScoreDriverStars = tripScoreDriver.getStars();
                }


                // read tripScoreDriverStars != 0 ? View.GONE : View.VISIBLE
                tripScoreDriverStarsTripEvaluation = ((tripScoreDriverStars) != 0 ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Zero stars, whether no score or driver was given or the driver has no rating, leaves
            // tvEvaluate VISIBLE. A count such as 4 sets it to GONE, which also removes its space
            // from the row.
            this.tvEvaluate.setVisibility(tripScoreDriverStarsTripEvaluation);
            // The adapter skips setText for any view whose text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTripDate, tripSetDateFormat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTripDistance, tripSetDistanceFormatMTS);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTripTime, tripSetDurationFormat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTripePrice, tripSetPriceFormat);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): trip
        flag 1 (0x2L): null
    flag mapping end*/
}
