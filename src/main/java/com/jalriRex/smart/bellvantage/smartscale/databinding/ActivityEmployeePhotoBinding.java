/*
 * Maps the activity_employee_photo layout, whose root is a LinearLayout, onto an EditText, a
 * ListView and an androidx Toolbar. inflate builds the tree and hands its root to bind. bind looks
 * up each child by id and returns a binding only when all three are found; otherwise it throws
 * NullPointerException with the missing id's name.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityEmployeePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText employeeSearch;

  @NonNull
  public final ListView listPhotoEmployees;

  /**
   * Typed as the androidx.appcompat Toolbar, so the view with id toolbar must be that class. A
   * platform android.widget.Toolbar would fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityEmployeePhotoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText employeeSearch, @NonNull ListView listPhotoEmployees,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.employeeSearch = employeeSearch;
    this.listPhotoEmployees = listPhotoEmployees;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmployeePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmployeePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own LinearLayout root, which bind
    // needs; a true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_employee_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmployeePhotoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Checked in the order employee_search, listPhotoEmployees, toolbar, so with both the list
      // and the toolbar absent the message names listPhotoEmployees.
      id = R.id.employee_search;
      EditText employeeSearch = ViewBindings.findChildViewById(rootView, id);
      if (employeeSearch == null) {
        break missingId;
      }

      id = R.id.listPhotoEmployees;
      ListView listPhotoEmployees = ViewBindings.findChildViewById(rootView, id);
      if (listPhotoEmployees == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookups, so a layout with all three children but
      // another root type fails here with ClassCastException.
      return new ActivityEmployeePhotoBinding((LinearLayout) rootView, employeeSearch,
          listPhotoEmployees, toolbar);
    }
    // getResourceName expands the failing id into its package:id/name form, for example ending in
    // id/toolbar when only the toolbar lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
