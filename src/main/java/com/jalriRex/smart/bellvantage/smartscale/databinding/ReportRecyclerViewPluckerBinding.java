/*
 * Turns the plucker report row layout into views, or wraps a view that already holds it, and
 * exposes its seven child views as typed final fields. Both inflate overloads end in bind, which
 * looks up every required child in a fixed order. It builds the binding only after every lookup
 * succeeds, so no field is ever null. The first absent child ends the lookup with a
 * NullPointerException that names that id.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ReportRecyclerViewPluckerBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind casts the passed view to RelativeLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout pluckerRvLinlay;

  @NonNull
  public final TextView tvReportPluckerEmpID;

  @NonNull
  public final TextView tvReportPluckerEvening;

  @NonNull
  public final TextView tvReportPluckerExtra;

  @NonNull
  public final TextView tvReportPluckerMorning;

  @NonNull
  public final TextView tvReportPluckerNoon;

  @NonNull
  public final TextView tvReportPluckerTotal;

  /**
   * Private, so bind is the only way to create an instance, and it passes in only references it
   * has already checked for null.
   */
  private ReportRecyclerViewPluckerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout pluckerRvLinlay, @NonNull TextView tvReportPluckerEmpID,
      @NonNull TextView tvReportPluckerEvening, @NonNull TextView tvReportPluckerExtra,
      @NonNull TextView tvReportPluckerMorning, @NonNull TextView tvReportPluckerNoon,
      @NonNull TextView tvReportPluckerTotal) {
    this.rootView = rootView;
    this.pluckerRvLinlay = pluckerRvLinlay;
    this.tvReportPluckerEmpID = tvReportPluckerEmpID;
    this.tvReportPluckerEvening = tvReportPluckerEvening;
    this.tvReportPluckerExtra = tvReportPluckerExtra;
    this.tvReportPluckerMorning = tvReportPluckerMorning;
    this.tvReportPluckerNoon = tvReportPluckerNoon;
    this.tvReportPluckerTotal = tvReportPluckerTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ReportRecyclerViewPluckerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportRecyclerViewPluckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the row itself rather than the parent; a
    // non-null parent only supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.report_recycler_view_plucker, parent, false);
    // Attachment is done by hand here, so true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportRecyclerViewPluckerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks to the error path after this block, and reaching the return means
    // all seven were found. Order decides what is reported: if both tv_reportPlucker_noon and
    // tv_reportPlucker_total are absent, only noon is named.
    missingId: {
      id = R.id.pluckerRv_linlay;
      LinearLayout pluckerRvLinlay = ViewBindings.findChildViewById(rootView, id);
      if (pluckerRvLinlay == null) {
        break missingId;
      }

      id = R.id.tv_reportPlucker_EmpID;
      TextView tvReportPluckerEmpID = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPluckerEmpID == null) {
        break missingId;
      }

      id = R.id.tv_reportPlucker_evening;
      TextView tvReportPluckerEvening = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPluckerEvening == null) {
        break missingId;
      }

      id = R.id.tv_reportPlucker_extra;
      TextView tvReportPluckerExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPluckerExtra == null) {
        break missingId;
      }

      id = R.id.tv_reportPlucker_morning;
      TextView tvReportPluckerMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPluckerMorning == null) {
        break missingId;
      }

      id = R.id.tv_reportPlucker_noon;
      TextView tvReportPluckerNoon = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPluckerNoon == null) {
        break missingId;
      }

      id = R.id.tv_reportPlucker_total;
      TextView tvReportPluckerTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPluckerTotal == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout, even when
      // every child exists.
      return new ReportRecyclerViewPluckerBinding((RelativeLayout) rootView, pluckerRvLinlay,
          tvReportPluckerEmpID, tvReportPluckerEvening, tvReportPluckerExtra, tvReportPluckerMorning,
          tvReportPluckerNoon, tvReportPluckerTotal);
    }
    // id still holds the id that failed, so the message carries a full resource name such as
    // package:id/tv_reportPlucker_EmpID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
