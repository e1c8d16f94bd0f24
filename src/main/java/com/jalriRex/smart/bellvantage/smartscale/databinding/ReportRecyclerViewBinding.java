/*
 * Gives typed access to a layout rooted in a RelativeLayout holding one LinearLayout and five text
 * views whose ids cover EmpID, sequence, morning, noon and evening. Both inflate methods build the
 * tree and hand the root to bind, which resolves the six children in order and either returns an
 * instance holding all of them or throws naming the first missing id.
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

public final class ReportRecyclerViewBinding implements ViewBinding {
  /**
   * Unlike the other bindings here the root is a RelativeLayout, and getRoot returns that type.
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

  private ReportRecyclerViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout linlay,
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

  @NonNull
  public static ReportRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to supply layout params; attaching is done separately so the returned
    // view is this layout's root and not parent, which bind would otherwise search and cast. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.report_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportRecyclerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Check order is linlay, then EmpID, evening, morning, noon, sequence; e.g. with morning and
    // sequence both absent the message names tv_report_morning.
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

      // Requires the layout's root element to be a RelativeLayout; a LinearLayout root would throw
      // ClassCastException here.
      return new ReportRecyclerViewBinding((RelativeLayout) rootView, linlay, tvReportEmpID,
          tvReportEvening, tvReportMorning, tvReportNoon, tvReportSequence);
    }
    // Only reached after a break, so id is the first unresolved id; getResourceName gives its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
