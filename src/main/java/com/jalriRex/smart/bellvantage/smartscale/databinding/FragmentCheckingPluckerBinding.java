/*
 * Gives typed access to the views of the fragment_checking_plucker layout: a Button and a
 * RecyclerView under a LinearLayout root. Both inflate overloads create the tree and pass it to
 * bind. bind finds the two children by ID and builds the instance, or throws naming the first
 * missing ID.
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

public final class FragmentCheckingPluckerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckingPluckerDate;

  @NonNull
  public final RecyclerView rvCheckingPlucker;

  private FragmentCheckingPluckerBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCheckingPluckerDate, @NonNull RecyclerView rvCheckingPlucker) {
    this.rootView = rootView;
    this.btnCheckingPluckerDate = btnCheckingPluckerDate;
    this.rvCheckingPlucker = rvCheckingPlucker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the returned root is unattached and carries no layout params from a container.
   */
  @NonNull
  public static FragmentCheckingPluckerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckingPluckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is what reaches bind. When attachToParent is
    // true, parent must be non-null for the manual addView.
    View root = inflater.inflate(R.layout.fragment_checking_plucker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckingPluckerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The Button is searched first, so if both children are missing the exception names
    // btn_checkingPlucker_date.
    missingId: {
      id = R.id.btn_checkingPlucker_date;
      Button btnCheckingPluckerDate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckingPluckerDate == null) {
        break missingId;
      }

      id = R.id.rv_checkingPlucker;
      RecyclerView rvCheckingPlucker = ViewBindings.findChildViewById(rootView, id);
      if (rvCheckingPlucker == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentCheckingPluckerBinding((LinearLayout) rootView, btnCheckingPluckerDate,
          rvCheckingPlucker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
