/*
 * Keeps the status block in step with the view model's appState. Setting the view model, or a
 * change in appState, sets a dirty bit and asks for a rebind; executeBindings then takes the bits,
 * re-reads the state and passes it to layoutNotification. Each pass also re-registers local field
 * 0 on the current appState LiveData, so after setAppViewModel the new model's state is the one
 * watched. The image and text views are only found and exposed as fields.
 */
package com.lorvovan.welou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvovan.welou.BR;
import com.lorvovan.welou.R;
import com.lorvovan.welou.viewmodel.AppViewModel;

/**
 * Notification binding: the status block is shown or hidden from the app state through the
 * layoutNotification adapter; the text itself is set by Notification through RemoteViews.
 * Flag bits: 0x1 appState LiveData, 0x2 the view model, 0x4 invalidateAll.
 */
public class CustomNotificationBindingImpl extends CustomNotificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the tagged status block; the views below are found by id.
        sViewsWithIds.put(R.id.ivNotification, 2);
        sViewsWithIds.put(R.id.tvNotification, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CustomNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: the root is at 0, the status block at 1 and the two id entries at 2
        // and 3; the private constructor casts by these positions.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CustomNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single LiveData registration 0 appState.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.layoutNotificationStatus.setTag(null);
        // Once the binding tags are cleared, the root is tagged with this binding so
        // DataBindingUtil can find it from the view.
        setRootTag(root);
        // The first pass runs even with no view model, handing layoutNotification a null state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: 0x4 alone already passes the 0x7 mask, so any earlier
                // bits add nothing.
                mDirtyFlags = 0x4L;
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
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppViewModel(@Nullable AppViewModel AppViewModel) {
        this.mAppViewModel = AppViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appViewModel);
        // Only schedules executeBindings, so several calls made before the pass runs lead to one
        // pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppViewModelAppState((androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.AppState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppViewModelAppState(androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.AppState> AppViewModelAppState, int fieldId) {
        // LiveData changes arrive with BR._all; returning true tells the runtime to rebind.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorvovan.welou.viewmodel.AppViewModel appViewModel = mAppViewModel;
        androidx.lifecycle.MutableLiveData<com.lorvovan.welou.models.appEnum.AppState> appViewModelAppState = null;
        com.lorvovan.welou.models.appEnum.AppState appViewModelAppStateValue = null;

        // For example, an appState change sets 0x1; 0x1 & 0x7 is non-zero, so the value is read
        // and the adapter called.
        if ((dirtyFlags & 0x7L) != 0) {



                if (appViewModel != null) {
                    // read appViewModel.appState
                    appViewModelAppState = appViewModel.getAppState();
                }
                // Passing null when there is no view model drops the previous observation.
                updateLiveDataRegistration(0, appViewModelAppState);


                // The value stays null when there is no view model, no LiveData or nothing posted
                // yet, and layoutNotification receives that null.
                if (appViewModelAppState != null) {
                    // read appViewModel.appState.getValue()
                    appViewModelAppStateValue = appViewModelAppState.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            com.lorvovan.welou.adapters.AppViewModelAdapterKt.layoutNotification(this.layoutNotificationStatus, appViewModelAppStateValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appViewModel.appState
        flag 1 (0x2L): appViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
