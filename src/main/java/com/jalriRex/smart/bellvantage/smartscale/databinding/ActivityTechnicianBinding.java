/*
 * Gives typed access to the views of the technician screen layout. inflate loads the layout
 * without attaching it, adds it to the parent only when asked, then hands the root to bind. bind
 * looks up each required child by id and builds an immutable holder. bind stops at the first child
 * it cannot find and throws, so a returned binding holds a view in every field.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalriRex.smart.bellvantage.smartscale.R;

/**
 * Holds one field per child view that bind requires, plus the root, all assigned once in the
 * constructor.
 */
public final class ActivityTechnicianBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FloatingActionButton fabTechnicianLogout;

    @NonNull
    public final ImageView ivBattery;

    @NonNull
    public final LinearLayout lay02;

    @NonNull
    public final LinearLayout linearAssignedComplains;

    @NonNull
    public final LinearLayout linearComplainsHistory;

    @NonNull
    public final LinearLayout linearLogout;

    @NonNull
    public final LinearLayout linearPendingComplains;

    @NonNull
    public final ImageView tvMenuIcon6;

    @NonNull
    public final TextView tvMenuTitle6;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded.
     */
    private ActivityTechnicianBinding(@NonNull LinearLayout rootView,
                                      @NonNull FloatingActionButton fabTechnicianLogout,
                                      @NonNull ImageView ivBattery, @NonNull LinearLayout lay02,
                                      @NonNull LinearLayout linearAssignedComplains,
                                      @NonNull LinearLayout linearComplainsHistory,
                                      @NonNull LinearLayout linearLogout,
                                      @NonNull LinearLayout linearPendingComplains,
                                      @NonNull ImageView tvMenuIcon6, @NonNull TextView tvMenuTitle6) {
        this.rootView = rootView;
        this.fabTechnicianLogout = fabTechnicianLogout;
        this.ivBattery = ivBattery;
        this.lay02 = lay02;
        this.linearAssignedComplains = linearAssignedComplains;
        this.linearComplainsHistory = linearComplainsHistory;
        this.linearLogout = linearLogout;
        this.linearPendingComplains = linearPendingComplains;
        this.tvMenuIcon6 = tvMenuIcon6;
        this.tvMenuTitle6 = tvMenuTitle6;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTechnicianBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root is inflated standalone and must be added to a
        // view hierarchy by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTechnicianBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, while the parent, if any, still supplies its
        // layout params; attaching is done by the explicit addView below instead.
        View root = inflater.inflate(R.layout.activity_technician, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both fresh inflation and an already inflated view go through the same lookups in bind.
        return bind(root);
    }

    @NonNull
    public static ActivityTechnicianBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Each break leaves this block with id still holding the failed lookup, skipping the
        // return and reaching the throw below.
        missingId: {
            id = R.id.fab_technician_logout;
            // findChildViewById searches the descendants of rootView and yields null when no view
            // has this id.
            FloatingActionButton fabTechnicianLogout = ViewBindings.findChildViewById(rootView, id);
            if (fabTechnicianLogout == null) {
                break missingId;
            }

            id = R.id.iv_battery;
            ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
            if (ivBattery == null) {
                break missingId;
            }

            id = R.id.lay02;
            LinearLayout lay02 = ViewBindings.findChildViewById(rootView, id);
            if (lay02 == null) {
                break missingId;
            }

            id = R.id.linear_assignedComplains;
            LinearLayout linearAssignedComplains = ViewBindings.findChildViewById(rootView, id);
            if (linearAssignedComplains == null) {
                break missingId;
            }

            id = R.id.linear_complainsHistory;
            LinearLayout linearComplainsHistory = ViewBindings.findChildViewById(rootView, id);
            if (linearComplainsHistory == null) {
                break missingId;
            }

            id = R.id.linear_logout;
            LinearLayout linearLogout = ViewBindings.findChildViewById(rootView, id);
            if (linearLogout == null) {
                break missingId;
            }

            id = R.id.linear_pendingComplains;
            LinearLayout linearPendingComplains = ViewBindings.findChildViewById(rootView, id);
            if (linearPendingComplains == null) {
                break missingId;
            }

            id = R.id.tvMenuIcon6;
            ImageView tvMenuIcon6 = ViewBindings.findChildViewById(rootView, id);
            if (tvMenuIcon6 == null) {
                break missingId;
            }

            id = R.id.tvMenuTitle6;
            TextView tvMenuTitle6 = ViewBindings.findChildViewById(rootView, id);
            if (tvMenuTitle6 == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityTechnicianBinding((LinearLayout) rootView, fabTechnicianLogout,
                    ivBattery, lay02, linearAssignedComplains, linearComplainsHistory, linearLogout,
                    linearPendingComplains, tvMenuIcon6, tvMenuTitle6);
        }
        // The numeric id is turned into its resource name, in the package:type/entry form, so the
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
