/*
 * Gives typed access to the views of the fragment_checking_sundry layout: one Button and one
 * RecyclerView below a LinearLayout root. The inflate overloads build the tree and pass it to
 * bind. bind resolves both children by ID, then either constructs the binding or throws with the
 * first unresolved ID.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class FragmentCheckingSundryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckingSundryDate;

  @NonNull
  public final RecyclerView rvCheckingSundry;

  private FragmentCheckingSundryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCheckingSundryDate, @NonNull RecyclerView rvCheckingSundry) {
    this.rootView = rootView;
    this.btnCheckingSundryDate = btnCheckingSundryDate;
    this.rvCheckingSundry = rvCheckingSundry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the result is detached and gets no parent-derived layout
   * params.
   */
  @NonNull
  public static FragmentCheckingSundryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckingSundryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so bind receives this layout's root rather than parent.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_checking_sundry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckingSundryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Order decides the error message: when both views are absent, btn_checkingSundry_date is the
    // one reported.
    missingId: {
      id = R.id.btn_checkingSundry_date;
      Button btnCheckingSundryDate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckingSundryDate == null) {
        break missingId;
      }

      id = R.id.rv_checkingSundry;
      RecyclerView rvCheckingSundry = ViewBindings.findChildViewById(rootView, id);
      if (rvCheckingSundry == null) {
        break missingId;
      }

      // ClassCastException results here if rootView is not a LinearLayout, after both lookups have
      // succeeded.
      return new FragmentCheckingSundryBinding((LinearLayout) rootView, btnCheckingSundryDate,
          rvCheckingSundry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
