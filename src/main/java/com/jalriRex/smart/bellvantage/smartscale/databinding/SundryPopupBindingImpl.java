/*
 * Binds the sundry popup layout by finding its root RelativeLayout and five child views once, at
 * construction. The children go to the parent binding and the root is kept here. The layout
 * declares no binding variables or observed fields, so the dirty-flag cycle only records whether
 * one rebind is pending. invalidateAll sets the flag and requests a rebind, hasPendingBindings
 * reads it under the same lock, and executeBindings clears it without writing to any view.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;

public class SundryPopupBindingImpl extends SundryPopupBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slot 0 is reserved for the root, so
        // the five children take slots 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sundry_header, 1);
        sViewsWithIds.put(R.id.display_date, 2);
        sViewsWithIds.put(R.id.rv_task, 3);
        sViewsWithIds.put(R.id.btn_sundry_submit, 4);
        sViewsWithIds.put(R.id.btn_sundry_cancel, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout relativeLayout;

    public SundryPopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are needed: the root plus the five IDs above. mapBindings walks the tree under
        // root and fills each slot using these tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SundryPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views reach the superclass in slot order 5, 4, 2, 3, 1. That order must follow the
        // superclass constructor's parameters, not the order of the table.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.relativeLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once the lookup has used it, so the view keeps no stale tag.
        this.relativeLayout.setTag(null);
        // Stores this binding on root so it can be found again from the view.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 1, so hasPendingBindings
        // reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Returns true for any ID and stores nothing, because the layout declares no variables to
        // receive a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change ever schedules a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag. There are no binding expressions, so no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
