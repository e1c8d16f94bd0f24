/*
 * Wraps the vehicle load report row and gives typed access to its eight child views, one container
 * plus seven text fields. inflate turns the layout resource into a detached view tree, optionally
 * adds it to a parent, and hands the root to bind. bind resolves each child id in turn and builds
 * the binding only when all eight exist, so every public field is non-null for the binding's
 * lifetime. If a child is absent, no binding is returned and a NullPointerException names the
 * first missing id.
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

public final class ReportRecyclerViewVehicleloadBinding implements ViewBinding {
  /**
   * Root of the row and the value of getRoot; its type is fixed by the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout pluckerRvLinlay;

  @NonNull
  public final TextView tvReportVehicleLoadBagCount;

  @NonNull
  public final TextView tvReportVehicleLoadDriver;

  @NonNull
  public final TextView tvReportVehicleLoadFeildId;

  @NonNull
  public final TextView tvReportVehicleLoadKanganie;

  @NonNull
  public final TextView tvReportVehicleLoadSackLabour;

  @NonNull
  public final TextView tvReportVehicleLoadSession;

  @NonNull
  public final TextView tvReportVehicleLoadWeight;

  /**
   * Only bind calls this, after confirming every argument exists, which is what lets the fields be
   * annotated non-null.
   */
  private ReportRecyclerViewVehicleloadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout pluckerRvLinlay, @NonNull TextView tvReportVehicleLoadBagCount,
      @NonNull TextView tvReportVehicleLoadDriver, @NonNull TextView tvReportVehicleLoadFeildId,
      @NonNull TextView tvReportVehicleLoadKanganie, @NonNull TextView tvReportVehicleLoadSackLabour,
      @NonNull TextView tvReportVehicleLoadSession, @NonNull TextView tvReportVehicleLoadWeight) {
    this.rootView = rootView;
    this.pluckerRvLinlay = pluckerRvLinlay;
    this.tvReportVehicleLoadBagCount = tvReportVehicleLoadBagCount;
    this.tvReportVehicleLoadDriver = tvReportVehicleLoadDriver;
    this.tvReportVehicleLoadFeildId = tvReportVehicleLoadFeildId;
    this.tvReportVehicleLoadKanganie = tvReportVehicleLoadKanganie;
    this.tvReportVehicleLoadSackLabour = tvReportVehicleLoadSackLabour;
    this.tvReportVehicleLoadSession = tvReportVehicleLoadSession;
    this.tvReportVehicleLoadWeight = tvReportVehicleLoadWeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so nothing is attached and the root's layout parameters have no parent
   * type to be built from.
   */
  @NonNull
  public static ReportRecyclerViewVehicleloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportRecyclerViewVehicleloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root is the row view, which bind and getRoot depend on;
    // attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.report_recycler_view_vehicleload, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportRecyclerViewVehicleloadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup must succeed before the next runs. A break skips the constructor and leaves id
    // at the failing lookup. For example, if tv_reportVehicleLoad_Driver is missing, the two
    // lookups after it that return a binding never happen, and no binding is made.
    missingId: {
      // The same id constant is looked up in the plucker report row; findChildViewById searches
      // only below this rootView, so the two layouts do not clash.
      id = R.id.pluckerRv_linlay;
      LinearLayout pluckerRvLinlay = ViewBindings.findChildViewById(rootView, id);
      if (pluckerRvLinlay == null) {
        break missingId;
      }

      id = R.id.tv_reportVehicleLoad_BagCount;
      TextView tvReportVehicleLoadBagCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReportVehicleLoadBagCount == null) {
        break missingId;
      }

      id = R.id.tv_reportVehicleLoad_Driver;
      TextView tvReportVehicleLoadDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvReportVehicleLoadDriver == null) {
        break missingId;
      }

      id = R.id.tv_reportVehicleLoad_FeildId;
      TextView tvReportVehicleLoadFeildId = ViewBindings.findChildViewById(rootView, id);
      if (tvReportVehicleLoadFeildId == null) {
        break missingId;
      }

      id = R.id.tv_reportVehicleLoad_Kanganie;
      TextView tvReportVehicleLoadKanganie = ViewBindings.findChildViewById(rootView, id);
      if (tvReportVehicleLoadKanganie == null) {
        break missingId;
      }

      id = R.id.tv_reportVehicleLoad_SackLabour;
      TextView tvReportVehicleLoadSackLabour = ViewBindings.findChildViewById(rootView, id);
      if (tvReportVehicleLoadSackLabour == null) {
        break missingId;
      }

      id = R.id.tv_reportVehicleLoad_session;
      TextView tvReportVehicleLoadSession = ViewBindings.findChildViewById(rootView, id);
      if (tvReportVehicleLoadSession == null) {
        break missingId;
      }

      id = R.id.tv_reportVehicleLoad_weight;
      TextView tvReportVehicleLoadWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvReportVehicleLoadWeight == null) {
        break missingId;
      }

      // The cast requires the passed view to be a RelativeLayout; any other type throws
      // ClassCastException here, after every lookup has succeeded.
      return new ReportRecyclerViewVehicleloadBinding((RelativeLayout) rootView, pluckerRvLinlay,
          tvReportVehicleLoadBagCount, tvReportVehicleLoadDriver, tvReportVehicleLoadFeildId,
          tvReportVehicleLoadKanganie, tvReportVehicleLoadSackLabour, tvReportVehicleLoadSession,
          tvReportVehicleLoadWeight);
    }
    // getResourceName expands the saved id into a package:id/entry form, so the error reads like
    // "Missing required view with ID: package:id/tv_reportVehicleLoad_Driver".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
