/*
 * Binds a ClientHistoryTrip to a trip summary screen made of seven tagged text views, plus a
 * button and a driver photo found by id. setTrip or setVariable stores the trip, raises a dirty
 * bit and schedules a rebind. executeBindings later reads the bits, derives display strings from
 * the trip and from its driver, origin and destination, and writes all seven texts in one pass.
 * The dirty bits in mDirtyFlags are the only state shared between the setter and the binding pass,
 * and every access to them is synchronized on the binding.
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
 * Trip summary binding: driver name, date, fare, distance, duration and both addresses,
 * formatted by the same ClientHistoryTrip helpers as the history rows.
 */
public class FragmentHistoricTripSummaryBindingImpl extends FragmentHistoricTripSummaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other bound layouts, so no include table is passed to
        // mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 are tagged views; the views below are found by id.
        sViewsWithIds.put(R.id.img_driver_photo, 8);
        sViewsWithIds.put(R.id.btn_forget_article, 9);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public FragmentHistoricTripSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 for the scroll view root, 1 to 7 for the tagged texts, and 8 and 9 for the
        // two views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentHistoricTripSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[8]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Once mapBindings has placed each view in its slot, the tag is no longer needed, so it is
        // cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Sets the first dirty state so the texts are filled on the first pass, even before a trip
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending trip bit is dropped, but bit 0x2
                // alone already makes executeBindings rewrite every text from the current mTrip.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether 0x1 from setTrip or 0x2 from invalidateAll, means a pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the trip variable is known here; any other id returns false and changes nothing. A
        // value that is not a ClientHistoryTrip makes the cast throw ClassCastException.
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
        // The field is written before the locked flag update, so a pass that sees bit 0x1 also
        // reads this trip.
        this.mTrip = Trip;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the trip changed. requestRebind then schedules
        // executeBindings rather than running it at once, so several setter calls made before the
        // next pass share that one pass.
        notifyPropertyChanged(BR.trip);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no watched fields, every call returns false, so no change is ever reported.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen under one lock, so a bit set by setTrip between them
        // cannot be lost; a bit set after the reset leads to a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tripDriverFNameTripDriverLName = null;
        java.lang.String tripSetDateFormat = null;
        java.lang.String tripSetPriceFormat = null;
        java.lang.String tripSetDistanceFormatKM = null;
        java.lang.String tripSetDurationFormatMIN = null;
        java.lang.String tripOrgAddress = null;
        java.lang.String tripDestAddress = null;
        com.lorvovan.welou.models.api.DriverData tripDriver = null;
        com.lorvovan.welou.models.api.Origin tripOrg = null;
        com.lorvovan.welou.models.api.Destination tripDest = null;
        // The field is read once, so the whole pass uses the same trip even if setTrip runs
        // meanwhile.
        com.lorvovan.welou.models.api.ClientHistoryTrip trip = mTrip;

        // The mask 0x3 covers both bits. After setTrip alone dirtyFlags is 0x1, and 0x1 & 0x3 = 1;
        // after invalidateAll it is 0x2, and 0x2 & 0x3 = 2. Either case enters the block.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null trip every string stays null, and the seven setText calls below then
                // show empty texts.
                if (trip != null) {
                    // read trip.setDateFormat()
                    tripSetDateFormat = trip.setDateFormat();
                    // read "$" + trip.setPriceFormat()
                    tripSetPriceFormat = "$" + trip.setPriceFormat();
                    // read trip.setDistanceFormat() + " KM"; the helper gives kilometres
                    tripSetDistanceFormatKM = trip.setDistanceFormat() + " KM";
                    // read trip.setDurationFormat() + " MIN"
                    tripSetDurationFormatMIN = trip.setDurationFormat() + " MIN";
                    // read trip.driver
                    tripDriver = trip.getDriver();
                    // read trip.org
                    tripOrg = trip.getOrg();
                    // read trip.dest
                    tripDest = trip.getDest();
                }


                // Driver, origin and destination are each checked on their own, so a trip missing
                // one of them still fills the other texts. The name joins first and last with one
                // space, so "First" and "Last" give "First Last".
                if (tripDriver != null) {
                    // read ((trip.driver.f_name) + (" ")) + (trip.driver.l_name)
                    tripDriverFNameTripDriverLName = tripDriver.getF_name() + " " + tripDriver.getL_name();
                }
                if (tripOrg != null) {
                    // read trip.org.address
                    tripOrgAddress = tripOrg.getAddress();
                }
                if (tripDest != null) {
                    // read trip.dest.address
                    tripDestAddress = tripDest.getAddress();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, tripDriverFNameTripDriverLName);
            // Slot order fixes the views: 1 name, 2 date, 3 price, 4 distance, 5 duration, 6
            // origin, 7 destination.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, tripSetDateFormat);
            // The price text is the helper's result with a leading dollar sign, so "12.50" becomes
            // "$12.50".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, tripSetPriceFormat);
            // A space and the unit are appended, so "7.5" becomes "7.5 KM".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, tripSetDistanceFormatKM);
            // Likewise, "15" becomes "15 MIN".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, tripSetDurationFormatMIN);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, tripOrgAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, tripDestAddress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): trip
        flag 1 (0x2L): null
    flag mapping end*/
}
