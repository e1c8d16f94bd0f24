/*
 * Binds the technician history layout, exposing only its ConstraintLayout root. No child views are
 * looked up, so bind just null-checks and casts the root.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityTechnicianHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityTechnicianHistoryBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTechnicianHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTechnicianHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, inflation is unattached and attaching is done by the addView
        // call below.
        View root = inflater.inflate(R.layout.activity_technician_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTechnicianHistoryBinding bind(@NonNull View rootView) {
        // The check runs at runtime, because the NonNull annotation alone does not reject a null
        // argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new ActivityTechnicianHistoryBinding((ConstraintLayout) rootView);
    }
}
