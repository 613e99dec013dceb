/*
 * Binds a Client to the drawer header: the client's first and last name, joined by a space, go
 * into the text view in slot 1, and the photo and the other text view go to the base class as
 * fields. setClient stores the client, sets a dirty bit and asks for a rebind. executeBindings
 * later takes and clears the bits under the lock, and writes the text only when the client bit or
 * the invalidate bit is set. The dirty flags are the state shared between setters and the binding
 * pass, so every read and write of them is synchronized.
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
 * Drawer header binding: shows the client's full name under the photo.
 */
public class NavHeaderBindingImpl extends NavHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has nothing nested to bind.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the tagged name text; the views below are found by id.
        sViewsWithIds.put(R.id.user_photo, 2);
        sViewsWithIds.put(R.id.tv_see_profile, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public NavHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the size of the bindings array: slot 0 holds the root layout, 1 the name text,
        // 2 the photo and 3 the other text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NavHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields to watch, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags that marked these views for mapBindings are cleared once the views are held in
        // fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // The first pass runs with no client, so the name view gets null text until setClient is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because executeBindings tests both bits together
                // (0x3), so either one alone rewrites the text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.client is handled; any other id returns false. A value of the wrong type for the
        // client id fails on the cast.
        boolean variableSet = true;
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
        // The dirty bit is set under the same lock that executeBindings uses to clear the bits, so
        // a concurrent pass cannot lose it.
        this.mClient = Client;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.client);
        // Schedules a later binding pass rather than binding at once, so several setter calls end
        // in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never causes a rebind.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags out under the lock means a setClient arriving during this pass
            // sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String clientFNameClientLName = null;
        // Read once into a local, so the whole pass uses one client even if setClient runs
        // meanwhile.
        com.lorvovan.welou.models.Client client = mClient;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null client leaves the text null, which clears the view. A null first or last
                // name is printed as "null" by string concatenation, e.g. first name null and last
                // name "L" give "null L".
                if (client != null) {
                    // read ((client.f_name) + (" ")) + (client.l_name)
                    clientFNameClientLName = client.getF_name() + " " + client.getL_name();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, clientFNameClientLName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): client
        flag 1 (0x2L): null
    flag mapping end*/
}
