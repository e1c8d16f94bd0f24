/*
 * Wraps the sundry attendance report layout in one holder of typed view references. The two
 * inflate methods load R.layout.fragment_sundry_attendance_report and pass its root to bind. bind
 * finds the date Button, the RecyclerView and four TextViews and hands them to the private
 * constructor. Callers then use the public final fields and getRoot instead of repeated
 * findViewById calls. The constructor is private and called only from bind, so every instance
 * holds six non-null children.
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

public final class FragmentSundryAttendanceReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSundryAttendanceDate;

  @NonNull
  public final RecyclerView rvSundryAttendance;

  @NonNull
  public final TextView tvAttendanceReportCheckInTime;

  @NonNull
  public final TextView tvAttendanceReportCheckOutTime;

  @NonNull
  public final TextView tvAttendanceReportEmployeeId;

  @NonNull
  public final TextView tvAttendanceReportTaskName;

  private FragmentSundryAttendanceReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSundryAttendanceDate, @NonNull RecyclerView rvSundryAttendance,
      @NonNull TextView tvAttendanceReportCheckInTime,
      @NonNull TextView tvAttendanceReportCheckOutTime,
      @NonNull TextView tvAttendanceReportEmployeeId, @NonNull TextView tvAttendanceReportTaskName) {
    this.rootView = rootView;
    this.btnSundryAttendanceDate = btnSundryAttendanceDate;
    this.rvSundryAttendance = rvSundryAttendance;
    this.tvAttendanceReportCheckInTime = tvAttendanceReportCheckInTime;
    this.tvAttendanceReportCheckOutTime = tvAttendanceReportCheckOutTime;
    this.tvAttendanceReportEmployeeId = tvAttendanceReportEmployeeId;
    this.tvAttendanceReportTaskName = tvAttendanceReportTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSundryAttendanceReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from a container and is attached nowhere;
    // the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSundryAttendanceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never forwarded to the inflater. parent is passed only so the inflater
    // can build LayoutParams for the root, so the result is always the layout's own root and never
    // parent itself, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_sundry_attendance_report, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSundryAttendanceReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A successful run leaves this block through the return at its end, so the code after the
    // block runs only when a lookup broke out with a null result.
    missingId: {
      id = R.id.btn_sundryAttendance_date;
      Button btnSundryAttendanceDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSundryAttendanceDate == null) {
        break missingId;
      }

      id = R.id.rv_sundryAttendance;
      RecyclerView rvSundryAttendance = ViewBindings.findChildViewById(rootView, id);
      if (rvSundryAttendance == null) {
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

      id = R.id.tv_attendanceReport_TaskName;
      TextView tvAttendanceReportTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendanceReportTaskName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when all six IDs are
      // found beneath it.
      return new FragmentSundryAttendanceReportBinding((LinearLayout) rootView,
          btnSundryAttendanceDate, rvSundryAttendance, tvAttendanceReportCheckInTime,
          tvAttendanceReportCheckOutTime, tvAttendanceReportEmployeeId, tvAttendanceReportTaskName);
    }
    // id still holds the failed lookup's ID. If tv_attendanceReport_checkOutTime were absent, the
    // message would name it as a full resource name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
