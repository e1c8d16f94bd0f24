/*
 * Gives typed, non-null access to the views of the fragment_field_weight_report layout: a Button,
 * a RecyclerView, an inner LinearLayout and four TextViews under a LinearLayout root. Both inflate
 * overloads inflate the layout and hand its root to bind, which checks all seven child ids in a
 * fixed order before calling the private constructor. The first missing id ends the sequence in a
 * NullPointerException naming it. The instance holds nothing but the view references.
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

public final class FragmentFieldWeightReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFieldReportDate;

  @NonNull
  public final RecyclerView rvFieldReport;

  @NonNull
  public final LinearLayout totalLayoutFieldReport;

  @NonNull
  public final TextView tvFieldReportSumEvening;

  @NonNull
  public final TextView tvFieldReportSumMorning;

  @NonNull
  public final TextView tvFieldReportSumNoon;

  @NonNull
  public final TextView tvSumFieldReportTotal;

  /**
   * Stores the references unchanged; four adjacent TextView parameters mean a reordered call from
   * bind would compile yet tie fields to the wrong views.
   */
  private FragmentFieldWeightReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFieldReportDate, @NonNull RecyclerView rvFieldReport,
      @NonNull LinearLayout totalLayoutFieldReport, @NonNull TextView tvFieldReportSumEvening,
      @NonNull TextView tvFieldReportSumMorning, @NonNull TextView tvFieldReportSumNoon,
      @NonNull TextView tvSumFieldReportTotal) {
    this.rootView = rootView;
    this.btnFieldReportDate = btnFieldReportDate;
    this.rvFieldReport = rvFieldReport;
    this.totalLayoutFieldReport = totalLayoutFieldReport;
    this.tvFieldReportSumEvening = tvFieldReportSumEvening;
    this.tvFieldReportSumMorning = tvFieldReportSumMorning;
    this.tvFieldReportSumNoon = tvFieldReportSumNoon;
    this.tvSumFieldReportTotal = tvSumFieldReportTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFieldWeightReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFieldWeightReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than parent; parent only shapes
    // the root's layout params, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_field_weight_report, parent, false);
    // attachToParent true requires a non-null parent, else parent.addView throws
    // NullPointerException before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seven lookups run in fixed order; with btn_fieldReport_date missing, the first check breaks
   * out and the message names that id whatever else is absent.
   */
  @NonNull
  public static FragmentFieldWeightReportBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_fieldReport_date;
      // A view with this id but another class throws ClassCastException at this assignment, not
      // the missing-view exception.
      Button btnFieldReportDate = ViewBindings.findChildViewById(rootView, id);
      if (btnFieldReportDate == null) {
        break missingId;
      }

      id = R.id.rv_fieldReport;
      RecyclerView rvFieldReport = ViewBindings.findChildViewById(rootView, id);
      if (rvFieldReport == null) {
        break missingId;
      }

      id = R.id.total_layout_fieldReport;
      LinearLayout totalLayoutFieldReport = ViewBindings.findChildViewById(rootView, id);
      if (totalLayoutFieldReport == null) {
        break missingId;
      }

      id = R.id.tv_fieldReport_sumEvening;
      TextView tvFieldReportSumEvening = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldReportSumEvening == null) {
        break missingId;
      }

      id = R.id.tv_fieldReport_sumMorning;
      TextView tvFieldReportSumMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldReportSumMorning == null) {
        break missingId;
      }

      id = R.id.tv_fieldReport_sumNoon;
      TextView tvFieldReportSumNoon = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldReportSumNoon == null) {
        break missingId;
      }

      id = R.id.tv_sum_fieldReport_total;
      TextView tvSumFieldReportTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSumFieldReportTotal == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; the cast runs only after all seven views were
      // found.
      return new FragmentFieldWeightReportBinding((LinearLayout) rootView, btnFieldReportDate,
          rvFieldReport, totalLayoutFieldReport, tvFieldReportSumEvening, tvFieldReportSumMorning,
          tvFieldReportSumNoon, tvSumFieldReportTotal);
    }
    // id still holds the failed lookup, and getResourceName turns it into the package:type/entry
    // name put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
