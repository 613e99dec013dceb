/*
 * Binds a Client to the settings card: a frame layout root with three tagged texts for full name,
 * phone and e-mail, plus three views found by id that are only passed to the base class. setClient
 * stores the client, sets dirty bit 0x1 and schedules a rebind. executeBindings snapshots and
 * clears the bits under the binding's lock and, if either bit is set, rewrites all three texts.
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

/**
 * Settings binding: the card shows the client's full name, phone and e-mail.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are tagged views; the views below are found by id.
        sViewsWithIds.put(R.id.img_user_photo, 4);
        sViewsWithIds.put(R.id.btn_logOut, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 root, 1 to 3 the texts, and 4 to 6 the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        // The tag was only needed for mapBindings to find the view, so it is cleared.
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first pass run, so the texts are written, as empty, even before a
        // client is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the bits instead of adding one; 0x2 alone already rewrites every
                // text from the current mClient.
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
        // Only the client id is handled; any other id returns false.
        if (BR.client == variableId) {
            setClient((Client) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClient(@Nullable Client Client) {
        // The client is written before the locked bit update, so the pass that sees bit 0x1 uses
        // this client.
        this.mClient = Client;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers, then schedules one pass that covers any setter calls made before it
        // runs.
        notifyPropertyChanged(BR.client);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                // No observable fields are registered, so nothing is reported as changed.
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and resetting the bits under one lock keeps a concurrent setClient from being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String clientFNameClientLName = null;
        java.lang.String clientPhone = null;
        java.lang.String clientEmail = null;
        com.lorvovan.welou.models.Client client = mClient;

        // Either bit enters the block: 0x1 & 0x3 = 1 after setClient, and 0x2 & 0x3 = 2 after
        // invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {

                // The full name joins first and last with one space, so "First" and "Last" give
                // "First Last". With a null client, all three strings stay null and the texts are
                // emptied.
                if (client != null) {
                    // read ((client.f_name) + (" ")) + (client.l_name)
                    clientFNameClientLName = client.getF_name() + " " + client.getL_name();
                    // read client.phone
                    clientPhone = client.getPhone();
                    // read client.email
                    clientEmail = client.getEmail();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, clientFNameClientLName);
            // Slot order fixes the views: 1 name, 2 phone, 3 e-mail.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, clientPhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, clientEmail);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): client
        flag 1 (0x2L): null
    flag mapping end*/
}
