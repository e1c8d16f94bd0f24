/*
 * Wraps the vehicle load report layout in a holder of typed view references. inflate loads
 * R.layout.fragment_vehicleload_report and passes its root to bind. bind finds a date Button, a
 * RecyclerView and seven TextViews, then builds the holder through the private constructor. Fields
 * such as tvFeild, tvKanganie and tvWeigth take their spelling from their resource IDs, so
 * renaming an ID in the layout also changes the name and breaks every caller. The constructor is
 * private and called only from bind, so no instance can hold a null child.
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

public final class FragmentVehicleloadReportBinding implements ViewBinding {
  /**
   * The View passed to bind, cast to LinearLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnVehicleLoadReportDate;

  @NonNull
  public final RecyclerView rvVehicleLoadReport;

  @NonNull
  public final TextView tvBagCount;

  @NonNull
  public final TextView tvDriver;

  @NonNull
  public final TextView tvFeild;

  @NonNull
  public final TextView tvKanganie;

  @NonNull
  public final TextView tvSackLabour;

  @NonNull
  public final TextView tvSession;

  @NonNull
  public final TextView tvWeigth;

  /**
   * Seven of the parameters are TextViews, so if two of them were swapped at the call in bind it
   * would still compile and bind the wrong views. The argument order must match the field order.
   */
  private FragmentVehicleloadReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnVehicleLoadReportDate, @NonNull RecyclerView rvVehicleLoadReport,
      @NonNull TextView tvBagCount, @NonNull TextView tvDriver, @NonNull TextView tvFeild,
      @NonNull TextView tvKanganie, @NonNull TextView tvSackLabour, @NonNull TextView tvSession,
      @NonNull TextView tvWeigth) {
    this.rootView = rootView;
    this.btnVehicleLoadReportDate = btnVehicleLoadReportDate;
    this.rvVehicleLoadReport = rvVehicleLoadReport;
    this.tvBagCount = tvBagCount;
    this.tvDriver = tvDriver;
    this.tvFeild = tvFeild;
    this.tvKanganie = tvKanganie;
    this.tvSackLabour = tvSackLabour;
    this.tvSession = tvSession;
    this.tvWeigth = tvWeigth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleloadReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that passes no parent and no attachment; the root comes back with no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleloadReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so it returns the layout root rather than parent;
    // parent only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_vehicleload_report, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw a NullPointerException, so
      // callers that attach must supply a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleloadReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labeled block skips the return, so control reaches the throw below only
    // on a failed lookup.
    missingId: {
      id = R.id.btn_VehicleLoadReport_date;
      Button btnVehicleLoadReportDate = ViewBindings.findChildViewById(rootView, id);
      if (btnVehicleLoadReportDate == null) {
        break missingId;
      }

      id = R.id.rv_VehicleLoadReport;
      RecyclerView rvVehicleLoadReport = ViewBindings.findChildViewById(rootView, id);
      if (rvVehicleLoadReport == null) {
        break missingId;
      }

      id = R.id.tv_BagCount;
      TextView tvBagCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBagCount == null) {
        break missingId;
      }

      id = R.id.tv_Driver;
      TextView tvDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvDriver == null) {
        break missingId;
      }

      // If both tv_Feild and tv_Kanganie were absent, the break here would leave id at
      // R.id.tv_Feild, so the error would name only that one.
      id = R.id.tv_Feild;
      TextView tvFeild = ViewBindings.findChildViewById(rootView, id);
      if (tvFeild == null) {
        break missingId;
      }

      id = R.id.tv_Kanganie;
      TextView tvKanganie = ViewBindings.findChildViewById(rootView, id);
      if (tvKanganie == null) {
        break missingId;
      }

      id = R.id.tv_SackLabour;
      TextView tvSackLabour = ViewBindings.findChildViewById(rootView, id);
      if (tvSackLabour == null) {
        break missingId;
      }

      id = R.id.tv_Session;
      TextView tvSession = ViewBindings.findChildViewById(rootView, id);
      if (tvSession == null) {
        break missingId;
      }

      id = R.id.tv_weigth;
      TextView tvWeigth = ViewBindings.findChildViewById(rootView, id);
      if (tvWeigth == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other View type throws
      // ClassCastException here after all nine lookups succeeded.
      return new FragmentVehicleloadReportBinding((LinearLayout) rootView,
          btnVehicleLoadReportDate, rvVehicleLoadReport, tvBagCount, tvDriver, tvFeild, tvKanganie,
          tvSackLabour, tvSession, tvWeigth);
    }
    // Turns the integer ID of the failed lookup into its resource name, giving a message such as
    // Missing required view with ID: package:id/tv_Driver.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
