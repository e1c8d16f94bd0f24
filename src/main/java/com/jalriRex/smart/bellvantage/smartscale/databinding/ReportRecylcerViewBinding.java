/*
 * Binds the report row layout and exposes one container and five text views as final fields.
 * inflate builds a detached view tree from the layout resource, attaches it to a parent only on
 * request, and passes the root to bind. bind checks the six children in declaration order and
 * creates the binding only when all are present. A missing child ends in a NullPointerException
 * that carries that child's resource name.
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

public final class ReportRecylcerViewBinding implements ViewBinding {
  /**
   * Row root handed back by getRoot; bind's cast requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linlay;

  @NonNull
  public final TextView tvReportEmpID;

  @NonNull
  public final TextView tvReportEvening;

  @NonNull
  public final TextView tvReportMorning;

  @NonNull
  public final TextView tvReportNoon;

  @NonNull
  public final TextView tvReportSequence;

  /**
   * Private; instances come only from bind, which has already rejected null children.
   */
  private ReportRecylcerViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout linlay,
      @NonNull TextView tvReportEmpID, @NonNull TextView tvReportEvening,
      @NonNull TextView tvReportMorning, @NonNull TextView tvReportNoon,
      @NonNull TextView tvReportSequence) {
    this.rootView = rootView;
    this.linlay = linlay;
    this.tvReportEmpID = tvReportEmpID;
    this.tvReportEvening = tvReportEvening;
    this.tvReportMorning = tvReportMorning;
    this.tvReportNoon = tvReportNoon;
    this.tvReportSequence = tvReportSequence;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attachment; the caller places getRoot() itself.
   */
  @NonNull
  public static ReportRecylcerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportRecylcerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row root; a given parent only shapes its
    // layout parameters.
    View root = inflater.inflate(R.layout.report_recylcer_view, parent, false);
    // A null parent with true fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportRecylcerViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first absent child breaks out with id still set to it, so only that one id is reported
    // even if later ones are missing too.
    missingId: {
      id = R.id.linlay;
      LinearLayout linlay = ViewBindings.findChildViewById(rootView, id);
      if (linlay == null) {
        break missingId;
      }

      id = R.id.tv_report_EmpID;
      TextView tvReportEmpID = ViewBindings.findChildViewById(rootView, id);
      if (tvReportEmpID == null) {
        break missingId;
      }

      id = R.id.tv_report_evening;
      TextView tvReportEvening = ViewBindings.findChildViewById(rootView, id);
      if (tvReportEvening == null) {
        break missingId;
      }

      id = R.id.tv_report_morning;
      TextView tvReportMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvReportMorning == null) {
        break missingId;
      }

      id = R.id.tv_report_noon;
      TextView tvReportNoon = ViewBindings.findChildViewById(rootView, id);
      if (tvReportNoon == null) {
        break missingId;
      }

      id = R.id.tv_report_sequence;
      TextView tvReportSequence = ViewBindings.findChildViewById(rootView, id);
      if (tvReportSequence == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ReportRecylcerViewBinding((RelativeLayout) rootView, linlay, tvReportEmpID,
          tvReportEvening, tvReportMorning, tvReportNoon, tvReportSequence);
    }
    // Converts the saved id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
