/*
 * Binds the rating layout to three LiveData values in AppViewModel. The driver fills
 * tvDriverFullName. The trip supplies the fare and promotion texts, and together with the app
 * state it feeds AppViewModelAdapterKt.promotion for the promotion views. Each LiveData is
 * registered under a local field id (0 driver, 1 app state, 2 trip), so a change reaches
 * onFieldChange, sets one dirty bit and leads to a rebind. executeBindings takes and clears the
 * bits under the lock, recomputes only the values whose masks overlap them, and then writes the
 * views. Bits 0x8 (new view model) and 0x10 (invalidateAll) fall inside every mask.
 */
package com.lorvovan.welou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvovan.welou.R;

public class FragmentMapRatingBindingImpl extends FragmentMapRatingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root containerLayout, and slots 1 to 5 hold the five views that
        // expressions write to. These ten ids take slots 6 to 15, so mapBindings below needs an
        // array of 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.tv_status, 8);
        sViewsWithIds.put(R.id.horizontal_bar_1, 9);
        sViewsWithIds.put(R.id.tv_rate_us, 10);
        sViewsWithIds.put(R.id.img_driver_photo, 11);
        sViewsWithIds.put(R.id.tv_add_comment, 12);
        sViewsWithIds.put(R.id.et_custom_comment, 13);
        sViewsWithIds.put(R.id.btn_send_rating, 14);
        sViewsWithIds.put(R.id.et_cancel, 15);
    }

    public FragmentMapRatingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentMapRatingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 reserves the local field slots that updateLiveDataRegistration uses for the driver,
        // app state and trip LiveData.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[13]
            , (android.view.View) bindings[9]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            );
        // These six views were found through their binding tags, not ids. Clearing each tag
        // removes that marker, and setRootTag then attaches this binding to the root.
        this.containerLayout.setTag(null);
        this.layoutPromotion.setTag(null);
        this.tvDiscount.setTag(null);
        this.tvDriverFullName.setTag(null);
        this.tvPrice.setTag(null);
        this.tvPriceOff.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 on its own matches every mask in executeBindings (0x1f, 0x19, 0x1e, 0x1c),
                // so the next pass recomputes and rewrites every bound value.
                mDirtyFlags = 0x10L;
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
        // variable id 1 is appViewModel
        if (1 == variableId) {
            // Any other variable id returns false. A non-AppViewModel object for id 1 throws
            // ClassCastException.
            setAppViewModel((com.lorvovan.welou.viewmodel.AppViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppViewModel(@Nullable com.lorvovan.welou.viewmodel.AppViewModel AppViewModel) {
        // Sets 0x8, which falls inside masks 0x19, 0x1e and 0x1c. So a new or null view model
        // makes the next pass re-read the driver, app state and trip and re-register their
        // observers. notifyPropertyChanged(1) informs listeners of property id 1, the appViewModel
        // variable.
        this.mAppViewModel = AppViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateLiveDataRegistration, so cases 0, 1 and 2
        // must stay in step with those calls. An unknown id returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAppViewModelDriver((androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.Driver>) object, fieldId);
            case 1 :
                return onChangeAppViewModelAppState((androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.AppState>) object, fieldId);
            case 2 :
                return onChangeAppViewModelTrip((androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.CurrentTrip>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppViewModelDriver(androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.Driver> AppViewModelDriver, int fieldId) {
        // LiveData changes arrive with field id 0. Returning true makes ViewDataBinding schedule a
        // rebind, and 0x1 only matches mask 0x19, so that pass rebuilds just the driver name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppViewModelAppState(androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.AppState> AppViewModelAppState, int fieldId) {
        // 0x2 is inside mask 0x1e but not 0x1c. An app state change therefore re-runs the
        // promotion adapter calls but leaves the price and discount texts unwritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppViewModelTrip(androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.CurrentTrip> AppViewModelTrip, int fieldId) {
        // 0x4 is inside both 0x1e and 0x1c. A trip change therefore refreshes the promotion
        // adapters and all three price texts, while the driver name is left alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and causes another pass, instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appViewModelDriverLNameAppViewModelDriverFNameString = null;
        java.lang.String appViewModelTripPriceString = null;
        // Read once into a local variable, so the whole pass works from one view model even if
        // setAppViewModel runs meanwhile.
        com.lorvovan.welou.viewmodel.AppViewModel appViewModel = mAppViewModel;
        boolean appViewModelTripPromotionApply = false;
        java.lang.String appViewModelTripPromotionTruePriceString = null;
        java.lang.String appViewModelTripPromotionDiscountString = null;
        com.lorvovan.welou.models.appEnum.AppState appViewModelAppStateValue = null;
        com.lorvovan.welou.models.api.Promotion appViewModelTripPromotion = null;
        java.lang.String appViewModelDriverLNameAppViewModelDriverFName = null;
        androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.Driver> appViewModelDriver = null;
        androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.AppState> appViewModelAppState = null;
        com.lorvovan.welou.models.Driver appViewModelDriverValue = null;
        com.lorvovan.welou.models.CurrentTrip appViewModelTripValue = null;
        androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.CurrentTrip> appViewModelTrip = null;

        // 0x1f is the union of the five input bits. Bits 0x20 through 0x100 are never stored in
        // mDirtyFlags; they are only set on the local copy further down.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (appViewModel != null) {
                        // read AppViewModel.driver
                        appViewModelDriver = appViewModel.getDriver();
                    }
                    // Runs even when the LiveData is null, so a replaced or removed view model has
                    // its old driver observer dropped from slot 0.
                    updateLiveDataRegistration(0, appViewModelDriver);


                    if (appViewModelDriver != null) {
                        // read AppViewModel.driver.getValue()
                        appViewModelDriverValue = appViewModelDriver.getValue();
                    }


                    // For a driver whose f_name is A and l_name is B, the two concatenations below
                    // produce "A B" for tvDriverFullName.
                    if (appViewModelDriverValue != null) {
                        // read AppViewModel.driver.getValue().f_name
                        appViewModelDriverLNameAppViewModelDriverFNameString = appViewModelDriverValue.getF_name();
                        // read AppViewModel.driver.getValue().l_name
                        appViewModelDriverLNameAppViewModelDriverFName = appViewModelDriverValue.getL_name();
                    }

                        // read (AppViewModel.driver.getValue().f_name) + (" ")
                        appViewModelDriverLNameAppViewModelDriverFNameString = (appViewModelDriverLNameAppViewModelDriverFNameString) + (" ");
                        // read ((AppViewModel.driver.getValue().f_name) + (" ")) + (AppViewModel.driver.getValue().l_name)
                        appViewModelDriverLNameAppViewModelDriverFNameString = (appViewModelDriverLNameAppViewModelDriverFNameString) + (appViewModelDriverLNameAppViewModelDriverFName);
            }
            if ((dirtyFlags & 0x1eL) != 0) {

                    if (appViewModel != null) {
                        // read AppViewModel.appState
                        appViewModelAppState = appViewModel.getAppState();
                        // read AppViewModel.trip
                        appViewModelTrip = appViewModel.getTrip();
                    }
                    // App state and trip are read and registered under one mask. A change to
                    // either one re-reads both, because the promotion calls need both values.
                    updateLiveDataRegistration(1, appViewModelAppState);
                    updateLiveDataRegistration(2, appViewModelTrip);


                    if (appViewModelAppState != null) {
                        // read AppViewModel.appState.getValue()
                        appViewModelAppStateValue = appViewModelAppState.getValue();
                    }
                    if (appViewModelTrip != null) {
                        // read AppViewModel.trip.getValue()
                        appViewModelTripValue = appViewModelTrip.getValue();
                    }


                    // Skipped when only the app state changed, since this text depends only on the
                    // trip, the view model or a full invalidation. A price that prints as 120
                    // gives "TARIFA MXN $120".
                    if((dirtyFlags & 0x1cL) != 0) {
                        // read "TARIFA MXN $" + AppViewModel.trip.getValue().price
                        appViewModelTripPriceString = "TARIFA MXN $" + (appViewModelTripValue != null ? appViewModelTripValue.getPrice() : null);
                    }


                    if(appViewModelTripValue != null) {
                        // read AppViewModel.trip.getValue().promotion
                        appViewModelTripPromotion = appViewModelTripValue.getPromotion();
                    }
                    // apply stays false when the trip value or its promotion is missing, and false
                    // selects the no-promotion branch below.
                    if (appViewModelTripPromotion != null) {
                        // read AppViewModel.trip.getValue().promotion.apply
                        appViewModelTripPromotionApply = appViewModelTripPromotion.getApply();
                    }
                    // Records the chosen promotion branch as local bits: 0x40 and 0x100 when apply
                    // is true, 0x20 and 0x80 otherwise. Only these local bits decide which texts
                    // below are built.
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(appViewModelTripPromotionApply) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                    }
            }
        }

        // 0x100 is only set when apply is true, so the struck-through true price text is built
        // only for an applied promotion and is prefixed with MXN$.
        if ((dirtyFlags & 0x100L) != 0) {

                // read "MXN$" + AppViewModel.trip.getValue().promotion.truePrice
                appViewModelTripPromotionTruePriceString = "MXN$" + (appViewModelTripPromotion != null ? appViewModelTripPromotion.getTruePrice() : 0.0);
        }
        // For an applied promotion whose discount prints as 20, tvDiscount receives "-20".
        if ((dirtyFlags & 0x40L) != 0) {

                // read "-" + AppViewModel.trip.getValue().promotion.discount
                appViewModelTripPromotionDiscountString = "-" + (appViewModelTripPromotion != null ? appViewModelTripPromotion.getDiscount() : null);
        }

        // Without an applied promotion, the discount and true price texts both become empty
        // strings. tvDiscount and tvPriceOff are then blanked instead of keeping earlier values.
        if ((dirtyFlags & 0x1cL) != 0) {

                if (appViewModelTripPromotionApply) {
                }
                else {
                        // read ""
                        appViewModelTripPromotionDiscountString = "";
                }
        if (appViewModelTripPromotionApply) {
        }
        else {
                // read ""
                appViewModelTripPromotionTruePriceString = "";
        }
        }
        // Runs on app state, trip, view model or full changes. Each promotion view gets the
        // current app state and apply flag, which are null and false when there is no view model.
        if ((dirtyFlags & 0x1eL) != 0) {

            com.lorvovan.welou.adapters.AppViewModelAdapterKt.promotion(this.layoutPromotion, appViewModelAppStateValue, appViewModelTripPromotionApply);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.promotion(this.tvDiscount, appViewModelAppStateValue, appViewModelTripPromotionApply);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.promotion(this.tvPriceOff, appViewModelAppStateValue, appViewModelTripPromotionApply);
        }
        // Uses the same 0x1c mask the three strings were built under. After a change to only the
        // app state or driver, the strings stay null and are not written.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiscount, appViewModelTripPromotionDiscountString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, appViewModelTripPriceString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPriceOff, appViewModelTripPromotionTruePriceString);
        }
        // Matches the 0x19 mask used to build the name, so trip or app state changes never
        // overwrite tvDriverFullName.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDriverFullName, appViewModelDriverLNameAppViewModelDriverFNameString);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x10
     * before the first binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
