/*
 * Binds a Client to the profile layout. setClient stores the client, sets dirty bit 0x1 and
 * schedules a rebind. executeBindings then snapshots and clears the bits under the binding's lock
 * and, if either bit is set, copies the client's four fields into their views in one pass. The
 * remaining five views, found by id, are only passed to the base class.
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
 * Profile binding: the client's first and last name and e-mail go into the editable fields,
 * and the phone, which the profile cannot change, into a plain text.
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are tagged views; the views below are found by id.
        sViewsWithIds.put(R.id.img_user_photo, 5);
        sViewsWithIds.put(R.id.btn_camera, 6);
        sViewsWithIds.put(R.id.btn_birth_date, 7);
        sViewsWithIds.put(R.id.btn_save, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 root, 1 first name, 2 last name, 3 e-mail, 4 phone text, and 5 to 9 the
        // views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order: birth date
        // is slot 7, camera 6, save 8, photo 5, progress 9, e-mail 3, first name 1 and last name
        // 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.Button) bindings[8]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // These three views are held by base-class fields, so their tags are cleared through those
        // fields once mapBindings has used them.
        this.tvFirstName.setTag(null);
        this.tvLastName.setTag(null);
        this.tvEmail.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first pass write the fields even with no client, giving empty texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits rather than adding to them; 0x2 alone is enough for a
                // full rewrite from the current mClient.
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
        // Any other id returns false and leaves the client unchanged; a value that is not a Client
        // fails the cast.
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
        // The client is stored before the locked flag update, so the pass that sees bit 0x1 reads
        // this client.
        this.mClient = Client;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the client property, then schedules the pass; calls made before it
        // runs share that single pass.
        notifyPropertyChanged(BR.client);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                // No observable fields are registered, so nothing is ever reported as changed.
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and reset together under the lock, so a setClient landing between
            // the two steps is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String clientFName = null;
        java.lang.String clientLName = null;
        java.lang.String clientEmail = null;
        java.lang.String clientPhone = null;
        com.lorvovan.welou.models.Client client = mClient;

        // Either bit enters the block: 0x1 & 0x3 = 1 after setClient, and 0x2 & 0x3 = 2 after
        // invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null client leaves all four strings null, so each view's text is emptied.
                if (client != null) {
                    // read client.f_name
                    clientFName = client.getF_name();
                    // read client.l_name
                    clientLName = client.getL_name();
                    // read client.email
                    clientEmail = client.getEmail();
                    // read client.phone
                    clientPhone = client.getPhone();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, clientPhone);
            // Each rebind writes the client's values into the editable fields, so whenever the
            // text differs, anything typed since the last pass is replaced.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, clientEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirstName, clientFName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastName, clientLName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): client
        flag 1 (0x2L): null
    flag mapping end*/
}
