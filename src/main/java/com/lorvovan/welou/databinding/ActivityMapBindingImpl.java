/*
 * Fills the activity_map view fields and keeps the banned warning text in step with the view
 * model's banner warnings LiveData. Setters and LiveData callbacks only raise bits in mDirtyFlags
 * and schedule a rebind. executeBindings later takes and clears those bits under the same lock and
 * pushes the current banner text into bannedWarning. The view model is re-read and the LiveData
 * re-registered on each pass, so replacing the view model moves the observer to the new LiveData.
 */
package com.lorvovan.welou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvovan.welou.BR;
import com.lorvovan.welou.R;
import com.lorvovan.welou.models.Client;
import com.lorvovan.welou.viewmodel.AppViewModel;

public class ActivityMapBindingImpl extends ActivityMapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 13 are filled by id; slots 0 and 1, the root drawer and the warning text, are
        // found by their binding tags instead.
        sViewsWithIds.put(R.id.root_layout, 2);
        sViewsWithIds.put(R.id.sliding_layout, 3);
        sViewsWithIds.put(R.id.fragment_container, 4);
        sViewsWithIds.put(R.id.btn_menu, 5);
        sViewsWithIds.put(R.id.container_warning, 6);
        sViewsWithIds.put(R.id.splash_layout, 7);
        sViewsWithIds.put(R.id.img_background, 8);
        sViewsWithIds.put(R.id.img_logo, 9);
        sViewsWithIds.put(R.id.map_loader, 10);
        sViewsWithIds.put(R.id.tv_loading_map, 11);
        sViewsWithIds.put(R.id.nav_view, 12);
        sViewsWithIds.put(R.id.app_version, 13);
    }

    public ActivityMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns 14 views indexed as set up above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observable-field slot, used at local id 0 by the banner
        // warnings LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (com.google.android.material.navigation.NavigationView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.sothree.slidinguppanel.SlidingUpPanelLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[11]
            );
        this.bannedWarning.setTag(null);
        this.drawerLayout.setTag(null);
        // Stores this binding on the root view so later lookups from that view find it.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with the full-refresh bit and schedules
        // the first pass, which gives the warning text its first value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // executeBindings tests against 0xb, which is 0x8 | 0x2 | 0x1, so this bit alone
                // makes the next pass re-read the view model.
                mDirtyFlags = 0x8L;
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
        if (BR.appViewModel == variableId) {
            setAppViewModel((AppViewModel) variable);
        }
        else if (BR.client == variableId) {
            setClient((Client) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppViewModel(@Nullable AppViewModel AppViewModel) {
        this.mAppViewModel = AppViewModel;
        synchronized(this) {
            // Bit 0x2 forces the LiveData to be looked up again from the new view model.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of this binding, then schedules executeBindings rather than running
        // it now.
        notifyPropertyChanged(BR.appViewModel);
        super.requestRebind();
    }
    public void setClient(@Nullable Client Client) {
        this.mClient = Client;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppViewModelBannerWarnings((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppViewModelBannerWarnings(androidx.lifecycle.MutableLiveData<java.lang.String> AppViewModelBannerWarnings, int fieldId) {
        // Only a whole-value change, reported as BR._all, counts; setting 0x1 and returning true
        // makes the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change landing mid-pass sets fresh bits and
        // gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appViewModelBannerWarningsGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> appViewModelBannerWarnings = null;
        com.lorvovan.welou.viewmodel.AppViewModel appViewModel = mAppViewModel;

        // For example, a LiveData update leaves 0x1, and 0x1 & 0xb is nonzero, so the text is
        // refreshed.
        if ((dirtyFlags & 0xbL) != 0) {



                if (appViewModel != null) {
                    // read appViewModel.bannerWarnings
                    appViewModelBannerWarnings = appViewModel.getBannerWarnings();
                }
                // Registering null drops any earlier observer; LiveData updates reach
                // onFieldChange only while a lifecycle owner is set on the binding.
                updateLiveDataRegistration(0, appViewModelBannerWarnings);


                // With no view model or no LiveData the text stays null, which clears
                // bannedWarning.
                if (appViewModelBannerWarnings != null) {
                    // read appViewModel.bannerWarnings.getValue()
                    appViewModelBannerWarningsGet = appViewModelBannerWarnings.getValue();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The adapter skips setText when the new text equals the shown one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bannedWarning, appViewModelBannerWarningsGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appViewModel.bannerWarnings
        flag 1 (0x2L): appViewModel
        flag 2 (0x4L): client
        flag 3 (0x8L): null
    flag mapping end*/
}
