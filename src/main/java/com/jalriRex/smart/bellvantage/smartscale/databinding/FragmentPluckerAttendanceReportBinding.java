/*
 * Gives typed, non-null access to the views of the fragment_plucker_attendance_report layout: a
 * Button, a RecyclerView and three TextViews under a LinearLayout root. Both inflate overloads
 * inflate the layout and pass its root to bind, which checks the five child ids in order and
 * constructs the instance only when all exist. The first missing id becomes a NullPointerException
 * naming it. Otherwise the instance just holds the references and returns the root from getRoot.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class FragmentPluckerAttendanceReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPluckerAttendanceDate;

  @NonNull
  public final RecyclerView rvPluckerAttendance;

  @NonNull
  public final TextView tvAttendanceReportCheckInTime;

  @NonNull
  public final TextView tvAttendanceReportCheckOutTime;

  @NonNull
  public final TextView tvAttendanceReportEmployeeId;

  /**
   * Stores the references unchanged; the three TextView parameters are adjacent, so their order
   * must match the call in bind.
   */
  private FragmentPluckerAttendanceReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPluckerAttendanceDate, @NonNull RecyclerView rvPluckerAttendance,
      @NonNull TextView tvAttendanceReportCheckInTime,
      @NonNull TextView tvAttendanceReportCheckOutTime,
      @NonNull TextView tvAttendanceReportEmployeeId) {
    this.rootView = rootView;
    this.btnPluckerAttendanceDate = btnPluckerAttendanceDate;
    this.rvPluckerAttendance = rvPluckerAttendance;
    this.tvAttendanceReportCheckInTime = tvAttendanceReportCheckInTime;
    this.tvAttendanceReportCheckOutTime = tvAttendanceReportCheckOutTime;
    this.tvAttendanceReportEmployeeId = tvAttendanceReportEmployeeId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPluckerAttendanceReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPluckerAttendanceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout root; true would return parent, and bind would
    // search it instead.
    View root = inflater.inflate(R.layout.fragment_plucker_attendance_report, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if only tv_attendanceReport_checkOutTime is absent, the first three lookups pass, the
   * fourth breaks out, and the message names that id.
   */
  @NonNull
  public static FragmentPluckerAttendanceReportBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_pluckerAttendance_date;
      // A view with this id of a class other than Button throws ClassCastException here rather
      // than being reported as missing.
      Button btnPluckerAttendanceDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPluckerAttendanceDate == null) {
        break missingId;
      }

      id = R.id.rv_pluckerAttendance;
      RecyclerView rvPluckerAttendance = ViewBindings.findChildViewById(rootView, id);
      if (rvPluckerAttendance == null) {
        break missingId;
      }

      id = R.id.tv_attendanceReport_checkInTime;
      TextView tvAttendanceReportCheckInTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendanceReportCheckInTime == null) {
        break missingId;
      }

      id = R.id.tv_attendanceReport_checkOutTime;
      TextView tvAttendanceReportCheckOutTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendanceReportCheckOutTime == null) {
        break missingId;
      }

      id = R.id.tv_attendanceReport_employeeId;
      TextView tvAttendanceReportEmployeeId = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendanceReportEmployeeId == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentPluckerAttendanceReportBinding((LinearLayout) rootView,
          btnPluckerAttendanceDate, rvPluckerAttendance, tvAttendanceReportCheckInTime,
          tvAttendanceReportCheckOutTime, tvAttendanceReportEmployeeId);
    }
    // id keeps the value of the failed lookup, which getResourceName turns into a
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
