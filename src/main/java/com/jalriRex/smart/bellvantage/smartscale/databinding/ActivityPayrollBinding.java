/*
 * Binds the five views of activity_payroll to final fields: a search EditText, a RecyclerView and
 * three TextViews. inflate builds R.layout.activity_payroll and passes its root to bind. bind
 * finds each child by id in order and builds the binding only when all five are present; otherwise
 * it throws, naming the first absent id.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityPayrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPayrollSearch;

  @NonNull
  public final RecyclerView rvPayroll;

  /**
   * The sp_ prefixed fields are plain TextViews, and bind looks them up as TextView.
   */
  @NonNull
  public final TextView spPayrollEmpName;

  @NonNull
  public final TextView spPayrollEmpNo;

  @NonNull
  public final TextView spPayrollName;

  private ActivityPayrollBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPayrollSearch, @NonNull RecyclerView rvPayroll,
      @NonNull TextView spPayrollEmpName, @NonNull TextView spPayrollEmpNo,
      @NonNull TextView spPayrollName) {
    this.rootView = rootView;
    this.etPayrollSearch = etPayrollSearch;
    this.rvPayroll = rvPayroll;
    this.spPayrollEmpName = spPayrollEmpName;
    this.spPayrollEmpNo = spPayrollEmpNo;
    this.spPayrollName = spPayrollName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own root view; when attaching is asked for,
    // addView on the next lines does it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_payroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, since it is cast when the binding is built. For example, with
   * rv_payroll absent, id is R.id.rv_payroll at the break, and the search field found before it is
   * discarded.
   */
  @NonNull
  public static ActivityPayrollBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.et_payroll_search;
      EditText etPayrollSearch = ViewBindings.findChildViewById(rootView, id);
      if (etPayrollSearch == null) {
        break missingId;
      }

      id = R.id.rv_payroll;
      RecyclerView rvPayroll = ViewBindings.findChildViewById(rootView, id);
      if (rvPayroll == null) {
        break missingId;
      }

      id = R.id.sp_payroll_empName;
      TextView spPayrollEmpName = ViewBindings.findChildViewById(rootView, id);
      if (spPayrollEmpName == null) {
        break missingId;
      }

      id = R.id.sp_payroll_empNo;
      TextView spPayrollEmpNo = ViewBindings.findChildViewById(rootView, id);
      if (spPayrollEmpNo == null) {
        break missingId;
      }

      id = R.id.sp_payroll_name;
      TextView spPayrollName = ViewBindings.findChildViewById(rootView, id);
      if (spPayrollName == null) {
        break missingId;
      }

      return new ActivityPayrollBinding((LinearLayout) rootView, etPayrollSearch, rvPayroll,
          spPayrollEmpName, spPayrollEmpNo, spPayrollName);
    }
    // Only reached through a break, with id still set to the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
