/*
 * Binds the map trip panel layout to an AppViewModel. The constructor finds every view, clears
 * their lookup tags and asks for a first full pass. Each later pass copies LiveData values from
 * the view model into text views and into AppViewModelAdapterKt functions that drive visibility
 * and behaviour. One long bitmask, mDirtyFlags, is the state shared between the change callbacks
 * and executeBindings: setAppViewModel and the onChange handlers OR bits into it, and
 * executeBindings takes and clears it under the object lock. It then recomputes only the outputs
 * whose masks overlap those bits. Observed LiveData sit in slots 0 to 9, whose numbers match both
 * the onFieldChange cases and the low ten flag bits.
 */
package com.lorvovan.welou.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvovan.welou.BR;
import com.lorvovan.welou.R;

/**
 * Declares tvApproxLabel and tvTruePrice, the dirty bitmask and the recompute logic; every other
 * view reaches the inherited fields through the super constructor.
 */
public class FragmentMapTripPanelBindingImpl extends FragmentMapTripPanelBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots 31 to 39 for views that have an id but no binding expression.
     * mapBindings places them in those slots of its 40-entry array, while slots 0 to 30 hold the
     * views found through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_trip, 31);
        sViewsWithIds.put(R.id.horizontal_bar_1, 32);
        sViewsWithIds.put(R.id.img_score_logo, 33);
        sViewsWithIds.put(R.id.img_driver_photo, 34);
        sViewsWithIds.put(R.id.horizontal_bar_2, 35);
        sViewsWithIds.put(R.id.img_green_circle, 36);
        sViewsWithIds.put(R.id.img_red_circle, 37);
        sViewsWithIds.put(R.id.btn_small_cancel, 38);
        sViewsWithIds.put(R.id.btn_call_driver, 39);
    }
    // views
    @NonNull
    private final android.widget.TextView tvApproxLabel;
    /**
     * tvApproxLabel and tvTruePrice are declared here rather than inherited. They come from slots
     * 17 and 19, which the super constructor list skips, and they receive the promotion texts and
     * the promotion adapter.
     */
    @NonNull
    private final android.widget.TextView tvTruePrice;

    /**
     * mapBindings walks root once and returns 40 views indexed as set out for sViewsWithIds; the
     * private constructor then hands them out.
     */
    public FragmentMapTripPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * The 10 passed to super is the number of LiveData observer slots, matching the ten cases of
     * onFieldChange. The casts must follow the base class parameter order, so a layout change
     * means changing this list and its indexes together.
     */
    private FragmentMapTripPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (android.widget.Button) bindings[39]
            , (android.widget.Button) bindings[28]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[29]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[38]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[27]
            , (android.widget.ImageView) bindings[4]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[34]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            );
        // mapBindings used each of these tags to find its view; clearing the tag afterwards leaves
        // it free for other code.
        this.btnDropOff.setTag(null);
        this.btnFocus.setTag(null);
        this.btnMain.setTag(null);
        this.btnNoRating.setTag(null);
        this.btnPickUp.setTag(null);
        this.horizontalBar3.setTag(null);
        this.imgBack.setTag(null);
        this.layout0TripDropOff.setTag(null);
        this.layout1TripPickUp.setTag(null);
        this.layout2TripDetail.setTag(null);
        this.layout3DriverInfo.setTag(null);
        this.layout4Status.setTag(null);
        this.layout5TopBtn.setTag(null);
        this.layoutRootTripSettings.setTag(null);
        this.layoutTripActions.setTag(null);
        this.layoutTripPanel.setTag(null);
        this.layoutTripPickUpTime.setTag(null);
        this.layoutTripPrice.setTag(null);
        this.lookingForLoading.setTag(null);
        // Taken from slot 17 here, because the base class does not receive this view.
        this.tvApproxLabel = (android.widget.TextView) bindings[17];
        this.tvApproxLabel.setTag(null);
        this.tvTruePrice = (android.widget.TextView) bindings[19];
        this.tvTruePrice.setTag(null);
        this.tvAutoPlate.setTag(null);
        this.tvColor.setTag(null);
        this.tvDiscount.setTag(null);
        this.tvDriverFullName.setTag(null);
        this.tvPickUpTime.setTag(null);
        this.tvPickUpTimeLabel.setTag(null);
        this.tvScore.setTag(null);
        this.tvStatus.setTag(null);
        this.tvTripPrice.setTag(null);
        this.tvTripPriceLabel.setTag(null);
        // Ties this binding to root, so it can later be looked up from the root view.
        setRootTag(root);
        // Must come last, because it requests the first rebind, which reads the fields assigned
        // above. Until a view model is set, that pass binds nulls and defaults such as the arrival
        // time "1".
        invalidateAll();
    }

    /**
     * Overwrites the mask with flag 11 alone instead of OR-ing into it. Every mask that guards a
     * LiveData read or a view update includes 0x800, so this one bit forces a complete refresh and
     * any other bits would add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // Schedules executeBindings. The flag is set first, inside the lock, so the pass that runs
        // sees it.
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, and again after any callback sets a
     * bit. The check reads the mask under the same lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 is the only variable this binding accepts. Any other id leaves state untouched and
     * returns false, so the caller can tell the variable was not taken. A value of the wrong type
     * fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setAppViewModel((com.lorvovan.welou.viewmodel.AppViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppViewModel(@Nullable com.lorvovan.welou.viewmodel.AppViewModel AppViewModel) {
        // The field is stored before flag 10 is raised because executeBindings copies
        // mAppViewModel into a local. Flag 10 is in every guarded mask, so the new model's
        // LiveData are re-registered and all views refresh; with null, every observer slot is
        // cleared on the next pass.
        this.mAppViewModel = AppViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies listeners of the binding object itself that variable 1 changed; the view rebind
        // is requested separately on the next line.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Routes an event from a LiveData observer slot to its dirty bit: slot n sets bit 1<<n, so
     * slot 6, bannerWarnings, sets 0x40. Slot numbers are the first argument of the
     * updateLiveDataRegistration calls in executeBindings, so the two must stay in step. Unknown
     * slots return false and cause no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppViewModelTimeArrival((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAppViewModelAppState((androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.AppState>) object, fieldId);
            case 2 :
                return onChangeAppViewModelTrip((androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.CurrentTrip>) object, fieldId);
            case 3 :
                return onChangeAppViewModelPickUpPlaceRequestStatus((androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.RequestStatus>) object, fieldId);
            case 4 :
                return onChangeAppViewModelPickUpPlaceAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeAppViewModelDriver((androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.Driver>) object, fieldId);
            case 6 :
                return onChangeAppViewModelBannerWarnings((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeAppViewModelDropOffPlaceRequestStatus((androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.RequestStatus>) object, fieldId);
            case 8 :
                return onChangeAppViewModelIsFocused((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeAppViewModelDropOffPlaceAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-value notifications, reported as BR._all, mark the arrival time dirty. A true
     * result tells the base class to request a rebind, and false ignores the event. The other nine
     * handlers follow the same pattern, each with its own bit.
     */
    private boolean onChangeAppViewModelTimeArrival(androidx.lifecycle.MutableLiveData<java.lang.String> AppViewModelTimeArrival, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppViewModelAppState(androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.AppState> AppViewModelAppState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppViewModelTrip(androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.CurrentTrip> AppViewModelTrip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppViewModelPickUpPlaceRequestStatus(androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.RequestStatus> AppViewModelPickUpPlaceRequestStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppViewModelPickUpPlaceAddress(androidx.lifecycle.MutableLiveData<java.lang.String> AppViewModelPickUpPlaceAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 appears in only the driver section, so a driver change re-reads the driver and car
     * chain and rewrites the five driver text views, nothing else.
     */
    private boolean onChangeAppViewModelDriver(androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.Driver> AppViewModelDriver, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppViewModelBannerWarnings(androidx.lifecycle.MutableLiveData<java.lang.String> AppViewModelBannerWarnings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppViewModelDropOffPlaceRequestStatus(androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.RequestStatus> AppViewModelDropOffPlaceRequestStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 appears only in mask 0xd00, so a focus change rebinds btnFocus alone.
     */
    private boolean onChangeAppViewModelIsFocused(androidx.lifecycle.MutableLiveData<java.lang.Boolean> AppViewModelIsFocused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppViewModelDropOffPlaceAddress(androidx.lifecycle.MutableLiveData<java.lang.String> AppViewModelDropOffPlaceAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs when a rebind is requested, in two phases. First, for each dirty group, it reads the
     * current LiveData chain from the view model and re-registers observers. Then it pushes values
     * into views, and each view group is guarded by a mask of every input it depends on. Locals
     * start as null or false, so an absent view model, LiveData or value flows through as null
     * text or a default.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask under the lock means a change that arrives while views are
        // being updated sets a fresh bit and brings another pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the view model once, so every section of this pass works on the same instance.
        com.lorvovan.welou.viewmodel.AppViewModel appViewModel = mAppViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> appViewModelTimeArrival = null;
        java.lang.String appViewModelTimeArrivalValue = null;
        boolean appViewModelTimeArrivalValueJavaLangObjectNull = false;
        java.lang.String appViewModelArrivalTime = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> appViewModelBannerWarnings = null;
        java.lang.String appViewModelBannerWarningsValue = null;
        androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.AppState> appViewModelAppState = null;
        com.lorvovan.welou.models.appEnum.AppState appViewModelAppStateValue = null;
        androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.CurrentTrip> appViewModelTrip = null;
        com.lorvovan.welou.models.CurrentTrip appViewModelTripValue = null;
        java.lang.String appViewModelTripTime = null;
        java.lang.String appViewModelTripPrice = null;
        boolean appViewModelTripPriceJavaLangObjectNull = false;
        com.lorvovan.welou.models.api.Promotion appViewModelTripPromotion = null;
        boolean appViewModelTripPromotionApply = false;
        java.lang.String tvApproxLabelAppViewModelTripPromotionApply = null;
        com.lorvovan.welou.models.Place appViewModelPickUpPlace = null;
        androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.RequestStatus> appViewModelPickUpPlaceRequestStatus = null;
        com.lorvovan.welou.models.appEnum.RequestStatus appViewModelPickUpPlaceRequestStatusValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> appViewModelPickUpPlaceAddress = null;
        java.lang.String appViewModelPickUpPlaceAddressValue = null;
        androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.Driver> appViewModelDriver = null;
        com.lorvovan.welou.models.Driver appViewModelDriverValue = null;
        com.lorvovan.welou.models.Car appViewModelDriverCar = null;
        java.lang.String appViewModelDriverFirstName = null;
        java.lang.String appViewModelDriverLastName = null;
        java.lang.String appViewModelDriverScore = null;
        java.lang.String appViewModelDriverCarColor = null;
        java.lang.String appViewModelDriverCarColorTrim = null;
        java.lang.String appViewModelDriverCarColorTrimToUpperCase = null;
        java.lang.String appViewModelDriverCarModel = null;
        java.lang.String appViewModelDriverCarPlate = null;
        java.lang.String appViewModelDriverCarBrand = null;
        java.lang.String appViewModelDriverCarName = null;
        java.lang.String appViewModelDriverFullName = null;
        com.lorvovan.welou.models.Place appViewModelDropOffPlace = null;
        androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.RequestStatus> appViewModelDropOffPlaceRequestStatus = null;
        com.lorvovan.welou.models.appEnum.RequestStatus appViewModelDropOffPlaceRequestStatusValue = null;
        boolean appViewModelDropOffPlaceSelected = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> appViewModelDropOffPlaceAddress = null;
        java.lang.String appViewModelDropOffPlaceAddressValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> appViewModelIsFocused = null;
        java.lang.Boolean appViewModelIsFocusedGetValue = null;
        boolean appViewModelIsFocusedValue = false;
        java.lang.String appViewModelTripPriceWithCurrency = null;
        java.lang.String appViewModelTripPromotionDiscount = null;
        java.lang.String appViewModelTripPromotionTruePrice = null;
        java.lang.String tvTruePriceAppViewModelTripPromotionApply = null;
        java.lang.String tvDiscountAppViewModelTripPromotionApply = null;
        java.lang.String tvTripPriceAppViewModelTripPrice = null;

        // 0xfff covers flags 0 to 11, the only bits a callback or setter can set. The higher
        // derived bits are added only inside this method.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0xc43 is timeArrival, appState, bannerWarnings, the view model and flag 11, which
            // are exactly the inputs of statusBehavior at the end. appState is read in its own
            // section, so only the arrival time and banner are fetched here.
            if ((dirtyFlags & 0xc43L) != 0) {

                    if (appViewModel != null) {
                        // read appViewModel.timeArrival
                        appViewModelTimeArrival = appViewModel.getTimeArrival();
                        // read appViewModel.bannerWarnings
                        appViewModelBannerWarnings = appViewModel.getBannerWarnings();
                    }
                    // Registration happens even when the LiveData is null. A null drops the
                    // earlier observer in that slot, so replacing or clearing the view model stops
                    // updates from the old LiveData.
                    updateLiveDataRegistration(0, appViewModelTimeArrival);
                    updateLiveDataRegistration(6, appViewModelBannerWarnings);


                    // If timeArrival is absent or holds null, statusBehavior receives "1"; a value
                    // of "5" passes through as "5".
                    if (appViewModelTimeArrival != null) {
                        // read appViewModel.timeArrival.value
                        appViewModelTimeArrivalValue = appViewModelTimeArrival.getValue();
                    }
                    if (appViewModelBannerWarnings != null) {
                        // read appViewModel.bannerWarnings.value
                        appViewModelBannerWarningsValue = appViewModelBannerWarnings.getValue();
                    }

                    // read appViewModel.timeArrival.value != null
                    appViewModelTimeArrivalValueJavaLangObjectNull = (appViewModelTimeArrivalValue) != (null);
                // Records the outcome of the null check in the derived bits 0x8000 and 0x4000, as
                // listed in the flag mapping.
                if((dirtyFlags & 0xc43L) != 0) {
                    if(appViewModelTimeArrivalValueJavaLangObjectNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read appViewModel.timeArrival.value != null ? appViewModel.timeArrival.value : "1"
                    appViewModelArrivalTime = ((appViewModelTimeArrivalValueJavaLangObjectNull) ? (appViewModelTimeArrivalValue) : ("1"));
            }
            // 0xedf is every flag except driver (0x20) and isFocused (0x100). All other outputs
            // pass appState to their adapters, so a trip or address change must re-read appState
            // even when appState itself did not change.
            if ((dirtyFlags & 0xedfL) != 0) {


                    if (appViewModel != null) {
                        // read appViewModel.appState
                        appViewModelAppState = appViewModel.getAppState();
                    }
                    updateLiveDataRegistration(1, appViewModelAppState);


                    if (appViewModelAppState != null) {
                        // read appViewModel.appState.value
                        appViewModelAppStateValue = appViewModelAppState.getValue();
                    }
            }
            // 0xc06 covers trip and appState. The promotion adapters need promotion.apply whenever
            // appState changes, so the trip chain is re-read for either one.
            if ((dirtyFlags & 0xc06L) != 0) {


                    if (appViewModel != null) {
                        // read appViewModel.trip
                        appViewModelTrip = appViewModel.getTrip();
                    }
                    updateLiveDataRegistration(2, appViewModelTrip);


                    if (appViewModelTrip != null) {
                        // read appViewModel.trip.value
                        appViewModelTripValue = appViewModelTrip.getValue();
                    }
                // Time and price feed only the text views guarded by 0xc04, so they are read only
                // when the trip, the view model or flag 11 is dirty.
                if ((dirtyFlags & 0xc04L) != 0) {
                    if(appViewModelTripValue != null) {
                        // read appViewModel.trip.value.time
                        appViewModelTripTime = appViewModelTripValue.getTime();
                        // read appViewModel.trip.value.price
                        appViewModelTripPrice = appViewModelTripValue.getPrice();
                    }


                    // read appViewModel.trip.value.price != null
                    appViewModelTripPriceJavaLangObjectNull = (appViewModelTripPrice) != (null);

                    // Bit 0x80000 marks a non-null price, and later enables building the "MXN$ "
                    // text.
                    if((dirtyFlags & 0xc04L) != 0) {
                        if(appViewModelTripPriceJavaLangObjectNull) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }
                }
                    // promotion and apply are read under the wider 0xc06 guard. A null trip or
                    // promotion leaves apply false, which the texts and the promotion adapters
                    // treat as no promotion.
                    if (appViewModelTripValue != null) {
                        // read appViewModel.trip.value.promotion
                        appViewModelTripPromotion = appViewModelTripValue.getPromotion();
                    }
                    if (appViewModelTripPromotion != null) {
                        // read appViewModel.trip.value.promotion.apply
                        appViewModelTripPromotionApply = appViewModelTripPromotion.getApply();
                    }
                // When apply is true, bits 0x20000 and 0x200000 are set, and further down they
                // gate building the true-price and discount strings. Those strings are therefore
                // built only when apply is true, which also means promotion is non-null.
                if((dirtyFlags & 0xc04L) != 0) {
                    if(appViewModelTripPromotionApply) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    }
                }
                // apply true gives the label "Aprox.", and false gives an empty label.
                if((dirtyFlags & 0xc04L) != 0) {
                    // read appViewModel.trip.value.promotion.apply ? "Aprox." : ""
                    tvApproxLabelAppViewModelTripPromotionApply = ((appViewModelTripPromotionApply) ? ("Aprox.") : (""));
                }
            }
            // 0xc9a covers pickup requestStatus, pickup address, dropOff requestStatus and
            // appState. The dropOff status is included because mainBtnBehavior also needs the
            // pickup status. The Place object itself is not observed, only its requestStatus and
            // address LiveData, so a new pickUpPlace is picked up only on a pass raised by some
            // other flag.
            if ((dirtyFlags & 0xc9aL) != 0) {


                    if (appViewModel != null) {
                        // read appViewModel.pickUpPlace
                        appViewModelPickUpPlace = appViewModel.getPickUpPlace();
                    }
                    if (appViewModelPickUpPlace != null) {
                        // read appViewModel.pickUpPlace.requestStatus
                        appViewModelPickUpPlaceRequestStatus = appViewModelPickUpPlace.getRequestStatus();
                    }
                    // Slot 3. When pickUpPlace is null, the null registration clears any earlier
                    // requestStatus observer.
                    updateLiveDataRegistration(3, appViewModelPickUpPlaceRequestStatus);


                    if (appViewModelPickUpPlaceRequestStatus != null) {
                        // read appViewModel.pickUpPlace.requestStatus.value
                        appViewModelPickUpPlaceRequestStatusValue = appViewModelPickUpPlaceRequestStatus.getValue();
                    }
                // 0xc1a is the input set of pickUpBtnBehavior, the only consumer of the pickup
                // address, so the address is read and observed (slot 4) only then.
                if ((dirtyFlags & 0xc1aL) != 0) {

                        if (appViewModelPickUpPlace != null) {
                            // read appViewModel.pickUpPlace.address
                            appViewModelPickUpPlaceAddress = appViewModelPickUpPlace.getAddress();
                        }
                        updateLiveDataRegistration(4, appViewModelPickUpPlaceAddress);


                        if (appViewModelPickUpPlaceAddress != null) {
                            // read appViewModel.pickUpPlace.address.value
                            appViewModelPickUpPlaceAddressValue = appViewModelPickUpPlaceAddress.getValue();
                        }
                }
            }
            // 0xc20 is the driver flag plus flags 10 and 11. Driver and car are plain objects
            // reached through the one observed LiveData, so a change to their fields is not picked
            // up until one of those flags is set again.
            if ((dirtyFlags & 0xc20L) != 0) {


                    if (appViewModel != null) {
                        // read appViewModel.driver
                        appViewModelDriver = appViewModel.getDriver();
                    }
                    updateLiveDataRegistration(5, appViewModelDriver);


                    if (appViewModelDriver != null) {
                        // read appViewModel.driver.value
                        appViewModelDriverValue = appViewModelDriver.getValue();
                    }


                    // A null driver leaves every name, score and car read null. The names are then
                    // joined with a newline, and brand and model with a space, for btnNoRating.
                    // Java string concatenation renders a null part as the text null.
                    if (appViewModelDriverValue != null) {
                        // read appViewModel.driver.value.car
                        appViewModelDriverCar = appViewModelDriverValue.getCar();
                        // read appViewModel.driver.value.f_name
                        appViewModelDriverFirstName = appViewModelDriverValue.getF_name();
                        // read appViewModel.driver.value.l_name
                        appViewModelDriverLastName = appViewModelDriverValue.getL_name();
                        // read appViewModel.driver.value.score
                        appViewModelDriverScore = appViewModelDriverValue.getScore();
                    }


                    if (appViewModelDriverCar != null) {
                        // read appViewModel.driver.value.car.color
                        appViewModelDriverCarColor = appViewModelDriverCar.getColor();
                        // read appViewModel.driver.value.car.model
                        appViewModelDriverCarModel = appViewModelDriverCar.getModel();
                        // read appViewModel.driver.value.car.plate
                        appViewModelDriverCarPlate = appViewModelDriverCar.getPlate();
                        // read appViewModel.driver.value.car.brand
                        appViewModelDriverCarBrand = appViewModelDriverCar.getBrand();
                    }


                    // The colour is trimmed and then upper-cased, so " red " becomes "RED". A null
                    // colour stays null through both steps and is passed as null to tvColor.
                    if (appViewModelDriverCarColor != null) {
                        // read appViewModel.driver.value.car.color.trim()
                        appViewModelDriverCarColorTrim = appViewModelDriverCarColor.trim();
                    }
                    if (appViewModelDriverCarColorTrim != null) {
                        // read appViewModel.driver.value.car.color.trim().toUpperCase()
                        appViewModelDriverCarColorTrimToUpperCase = appViewModelDriverCarColorTrim.toUpperCase();
                    }


                    // read appViewModel.driver.value.f_name + "\n" + appViewModel.driver.value.l_name
                    appViewModelDriverFullName = appViewModelDriverFirstName + "\n" + appViewModelDriverLastName;
                    // read appViewModel.driver.value.car.brand + " " + appViewModel.driver.value.car.model
                    appViewModelDriverCarName = appViewModelDriverCarBrand + " " + appViewModelDriverCarModel;
            }
            // 0xe8a is appState, both request statuses and the dropOff address, covering every
            // consumer of dropOffPlace: dropOffBtnBehavior, mainBtnBehavior and layout2Behavior.
            if ((dirtyFlags & 0xe8aL) != 0) {


                    if (appViewModel != null) {
                        // read appViewModel.dropOffPlace
                        appViewModelDropOffPlace = appViewModel.getDropOffPlace();
                    }
                    if (appViewModelDropOffPlace != null) {
                        // read appViewModel.dropOffPlace.requestStatus
                        appViewModelDropOffPlaceRequestStatus = appViewModelDropOffPlace.getRequestStatus();
                    }
                    updateLiveDataRegistration(7, appViewModelDropOffPlaceRequestStatus);


                    if (appViewModelDropOffPlaceRequestStatus != null) {
                        // read appViewModel.dropOffPlace.requestStatus.value
                        appViewModelDropOffPlaceRequestStatusValue = appViewModelDropOffPlaceRequestStatus.getValue();
                    }
                // selected is a plain field that is not observed, and only layout2Behavior in the
                // appState group uses it. It is read only for that group, and a change to it alone
                // brings no rebind.
                if ((dirtyFlags & 0xc02L) != 0) {

                        if (appViewModelDropOffPlace != null) {
                            // read appViewModel.dropOffPlace.selected
                            appViewModelDropOffPlaceSelected = appViewModelDropOffPlace.getSelected();
                        }
                }
                // 0xe82 is the input set of dropOffBtnBehavior, the only consumer of the dropOff
                // address, which is observed in slot 9.
                if ((dirtyFlags & 0xe82L) != 0) {

                        if (appViewModelDropOffPlace != null) {
                            // read appViewModel.dropOffPlace.address
                            appViewModelDropOffPlaceAddress = appViewModelDropOffPlace.getAddress();
                        }
                        updateLiveDataRegistration(9, appViewModelDropOffPlaceAddress);


                        if (appViewModelDropOffPlaceAddress != null) {
                            // read appViewModel.dropOffPlace.address.value
                            appViewModelDropOffPlaceAddressValue = appViewModelDropOffPlaceAddress.getValue();
                        }
                }
            }
            // 0xd00 is isFocused plus flags 10 and 11. safeUnbox turns a null value into false
            // before focusBtnBehavior sees it.
            if ((dirtyFlags & 0xd00L) != 0) {


                    if (appViewModel != null) {
                        // read appViewModel.isFocused
                        appViewModelIsFocused = appViewModel.isFocused();
                    }
                    updateLiveDataRegistration(8, appViewModelIsFocused);


                    if (appViewModelIsFocused != null) {
                        // read appViewModel.isFocused.value
                        appViewModelIsFocusedGetValue = appViewModelIsFocused.getValue();
                    }

                    // read safeUnbox(appViewModel.isFocused.value)
                    appViewModelIsFocusedValue = androidx.databinding.ViewDataBinding.safeUnbox(appViewModelIsFocusedGetValue);
            }
        }
        // The price text keeps a space after the currency, so price "120" gives "MXN$ 120". With a
        // null price, the choice further down uses plain "MXN$" instead.
        if ((dirtyFlags & 0x80000L) != 0) {

                // read "MXN$ " + appViewModel.trip.value.price
                appViewModelTripPriceWithCurrency = "MXN$ " + appViewModelTripPrice;
        }
        // Built only when the promotion applies, so discount "15" gives "-15". The null check on
        // promotion does not matter on this path, because apply was read from a non-null
        // promotion.
        if ((dirtyFlags & 0x200000L) != 0) {

                // read "-" + appViewModel.trip.value.promotion.discount
                appViewModelTripPromotionDiscount = "-" + (appViewModelTripPromotion != null ? appViewModelTripPromotion.getDiscount() : null);
        }
        // truePrice is a double, so concatenation prints its Java form with no space: 150.0 gives
        // "MXN$150.0". The 0.0 default is never used here, since bit 0x20000 implies a non-null
        // promotion.
        if ((dirtyFlags & 0x20000L) != 0) {

                double appViewModelTripPromotionTruePriceValue = 0.0;
                if (appViewModelTripPromotion != null) {
                    // read appViewModel.trip.value.promotion.truePrice
                    appViewModelTripPromotionTruePriceValue = appViewModelTripPromotion.getTruePrice();
                }
                appViewModelTripPromotionTruePrice = "MXN$" + appViewModelTripPromotionTruePriceValue;
        }

        // With apply false, the true price and discount become empty strings. tvTripPrice gets the
        // price with currency, or just "MXN$" when the price is null.
        if ((dirtyFlags & 0xc04L) != 0) {

                tvTruePriceAppViewModelTripPromotionApply = ((appViewModelTripPromotionApply) ? (appViewModelTripPromotionTruePrice) : (""));
                tvDiscountAppViewModelTripPromotionApply = ((appViewModelTripPromotionApply) ? (appViewModelTripPromotionDiscount) : (""));
                tvTripPriceAppViewModelTripPrice = ((appViewModelTripPriceJavaLangObjectNull) ? (appViewModelTripPriceWithCurrency) : ("MXN$"));
        }
        // The mask matches this adapter's inputs, appState, dropOff requestStatus and dropOff
        // address, plus flags 10 and 11.
        if ((dirtyFlags & 0xe82L) != 0) {

            com.lorvovan.welou.adapters.AppViewModelAdapterKt.dropOffBtnBehavior(this.btnDropOff, appViewModelAppStateValue, appViewModelDropOffPlaceRequestStatusValue, appViewModelDropOffPlaceAddressValue);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            com.lorvovan.welou.adapters.AppViewModelAdapterKt.focusBtnBehavior(this.btnFocus, appViewModelIsFocusedValue);
        }
        // 0xc8a is appState and both request statuses, the three values mainBtnBehavior receives.
        if ((dirtyFlags & 0xc8aL) != 0) {

            com.lorvovan.welou.adapters.AppViewModelAdapterKt.mainBtnBehavior(this.btnMain, appViewModelAppStateValue, appViewModelPickUpPlaceRequestStatusValue, appViewModelDropOffPlaceRequestStatusValue);
        }
        // btnNoRating shows brand and model, tvColor the trimmed upper-cased colour, and
        // tvDriverFullName the two name lines.
        if ((dirtyFlags & 0xc20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnNoRating, appViewModelDriverCarName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAutoPlate, appViewModelDriverCarPlate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvColor, appViewModelDriverCarColorTrimToUpperCase);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDriverFullName, appViewModelDriverFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvScore, appViewModelDriverScore);
        }
        // Driven by appState, pickup requestStatus and pickup address, the inputs in 0xc1a.
        if ((dirtyFlags & 0xc1aL) != 0) {

            com.lorvovan.welou.adapters.AppViewModelAdapterKt.pickUpBtnBehavior(this.btnPickUp, appViewModelAppStateValue, appViewModelPickUpPlaceRequestStatusValue, appViewModelPickUpPlaceAddressValue);
        }
        // Every adapter here takes appState, so any appState change reruns all of them.
        // layout2Behavior also takes dropOffPlace.selected, read only when this group runs.
        if ((dirtyFlags & 0xc02L) != 0) {

            com.lorvovan.welou.adapters.AppViewModelAdapterKt.horizontalBar3Behavior(this.horizontalBar3, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.backBtnBehavior(this.imgBack, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layout0Behavior(this.layout0TripDropOff, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layout1Behavior(this.layout1TripPickUp, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layout2Behavior(this.layout2TripDetail, appViewModelAppStateValue, appViewModelDropOffPlaceSelected);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layout3Behavior(this.layout3DriverInfo, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layout4Behavior(this.layout4Status, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutLocationPosition(this.layout5TopBtn, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutTripActionsBehavior(this.layoutTripActions, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutTripPanelBehavior(this.layoutTripPanel, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutTripPickUpTimeBehavior(this.layoutTripPickUpTime, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutTripPriceVisibility(this.layoutTripPrice, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.progressBar(this.lookingForLoading, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutPickUpTimeLabelBehavior(this.tvPickUpTime, appViewModelAppStateValue);
            // tvPickUpTimeLabel receives two adapters in a row. Where both set the same property,
            // the value from the second call is the one that stays.
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutTripPickUpTimeBehavior(this.tvPickUpTimeLabel, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutTripTimeLabelBehavior(this.tvPickUpTimeLabel, appViewModelAppStateValue);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutTripPriceLabelBehavior(this.tvTripPriceLabel, appViewModelAppStateValue);
        }
        // Trip text group. tvPickUpTime gets the trip time as read, which is null when the trip or
        // its value is absent.
        if ((dirtyFlags & 0xc04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApproxLabel, tvApproxLabelAppViewModelTripPromotionApply);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTruePrice, tvTruePriceAppViewModelTripPromotionApply);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiscount, tvDiscountAppViewModelTripPromotionApply);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickUpTime, appViewModelTripTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTripPrice, tvTripPriceAppViewModelTripPrice);
        }
        // Runs for trip or appState changes, because these adapters combine both. The three
        // promotion views use promotion, and tvTripPriceLabel uses promotionOff with the same
        // inputs.
        if ((dirtyFlags & 0xc06L) != 0) {

            com.lorvovan.welou.adapters.AppViewModelAdapterKt.promotion(this.tvApproxLabel, appViewModelAppStateValue, appViewModelTripPromotionApply);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.promotion(this.tvTruePrice, appViewModelAppStateValue, appViewModelTripPromotionApply);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.promotion(this.tvDiscount, appViewModelAppStateValue, appViewModelTripPromotionApply);
            com.lorvovan.welou.adapters.AppViewModelAdapterKt.promotionOff(this.tvTripPriceLabel, appViewModelAppStateValue, appViewModelTripPromotionApply);
        }
        // statusBehavior gets appState, the arrival time with its "1" fallback and the banner
        // text, matching the inputs behind 0xc43.
        if ((dirtyFlags & 0xc43L) != 0) {

            com.lorvovan.welou.adapters.AppViewModelAdapterKt.statusBehavior(this.tvStatus, appViewModelAppStateValue, appViewModelArrivalTime, appViewModelBannerWarningsValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appViewModel.timeArrival
        flag 1 (0x2L): appViewModel.appState
        flag 2 (0x4L): appViewModel.trip
        flag 3 (0x8L): appViewModel.pickUpPlace.requestStatus
        flag 4 (0x10L): appViewModel.pickUpPlace.address
        flag 5 (0x20L): appViewModel.driver
        flag 6 (0x40L): appViewModel.bannerWarnings
        flag 7 (0x80L): appViewModel.dropOffPlace.requestStatus
        flag 8 (0x100L): appViewModel.isFocused
        flag 9 (0x200L): appViewModel.dropOffPlace.address
        flag 10 (0x400L): appViewModel
        flag 11 (0x800L): null
        flag 12 (0x1000L) / 13 (0x2000L): appViewModel.trip.value.promotion.apply false / true
        flag 14 (0x4000L) / 15 (0x8000L): appViewModel.timeArrival.value == null / != null
        flag 16 (0x10000L) / 17 (0x20000L): appViewModel.trip.value.promotion.apply false / true ("MXN$" + truePrice)
        flag 18 (0x40000L) / 19 (0x80000L): appViewModel.trip.value.price == null / != null
        flag 20 (0x100000L) / 21 (0x200000L): appViewModel.trip.value.promotion.apply false / true ("-" + discount)
    flag mapping end*/
}
