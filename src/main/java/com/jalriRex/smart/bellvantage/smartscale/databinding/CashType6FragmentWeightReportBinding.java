/*
 * Holds typed references to the views of the cash_type_6_fragment_weight_report layout: one
 * Button, one RecyclerView, one LinearLayout container and sixteen TextViews under a LinearLayout
 * root. Callers get an instance in one of two ways: through either inflate overload, which
 * inflates the layout and hands its root to bind, or by calling bind on a view tree they already
 * hold. bind looks up every view by id in a fixed order. It either builds the object or throws,
 * naming the first id it could not find. The object only holds references and sets no text,
 * adapter or listener, so its users fill the views.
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

/**
 * Every field is final and the private constructor is reached only from bind, so any instance has
 * every view present.
 */
public final class CashType6FragmentWeightReportBinding implements ViewBinding {
  /**
   * Top view of the layout, typed as LinearLayout because bind casts the root to that class;
   * exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPluckerReportDate;

  /**
   * Only the reference is kept here; the caller must set a layout manager and adapter before the
   * list shows rows.
   */
  @NonNull
  public final RecyclerView rvPluckerReport;

  @NonNull
  public final LinearLayout totalLayoutPluckerReport;

  /**
   * Four count views, one each for evening, extra, morning and noon; the fields here and below
   * follow the alphabetical order of their names.
   */
  @NonNull
  public final TextView tvPluckerReportCountEvening;

  @NonNull
  public final TextView tvPluckerReportCountExtra;

  @NonNull
  public final TextView tvPluckerReportCountMorning;

  @NonNull
  public final TextView tvPluckerReportCountNoon;

  /**
   * Six label views; like every TextView here they keep whatever text the layout gives them, since
   * nothing in this class changes it.
   */
  @NonNull
  public final TextView tvPluckerReportLabelEmpId;

  @NonNull
  public final TextView tvPluckerReportLabelEvening;

  @NonNull
  public final TextView tvPluckerReportLabelExtra;

  @NonNull
  public final TextView tvPluckerReportLabelMorning;

  @NonNull
  public final TextView tvPluckerReportLabelNoon;

  @NonNull
  public final TextView tvPluckerReportLabelTotal;

  /**
   * Sum views for evening, extra, morning and noon, plus tvPluckerReportSumLabelTotalW, which
   * sorts among them by name.
   */
  @NonNull
  public final TextView tvPluckerReportSumEvening;

  @NonNull
  public final TextView tvPluckerReportSumExtra;

  @NonNull
  public final TextView tvPluckerReportSumLabelTotalW;

  @NonNull
  public final TextView tvPluckerReportSumMorning;

  @NonNull
  public final TextView tvPluckerReportSumNoon;

  @NonNull
  public final TextView tvSumPluckerReportTotal;

  private CashType6FragmentWeightReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPluckerReportDate, @NonNull RecyclerView rvPluckerReport,
      @NonNull LinearLayout totalLayoutPluckerReport,
      @NonNull TextView tvPluckerReportCountEvening,
      @NonNull TextView tvPluckerReportCountExtra, @NonNull TextView tvPluckerReportCountMorning,
      @NonNull TextView tvPluckerReportCountNoon, @NonNull TextView tvPluckerReportLabelEmpId,
      @NonNull TextView tvPluckerReportLabelEvening,
      @NonNull TextView tvPluckerReportLabelExtra,
      @NonNull TextView tvPluckerReportLabelMorning, @NonNull TextView tvPluckerReportLabelNoon,
      @NonNull TextView tvPluckerReportLabelTotal, @NonNull TextView tvPluckerReportSumEvening,
      @NonNull TextView tvPluckerReportSumExtra,
      @NonNull TextView tvPluckerReportSumLabelTotalW,
      @NonNull TextView tvPluckerReportSumMorning, @NonNull TextView tvPluckerReportSumNoon,
      @NonNull TextView tvSumPluckerReportTotal) {
    this.rootView = rootView;
    this.btnPluckerReportDate = btnPluckerReportDate;
    this.rvPluckerReport = rvPluckerReport;
    this.totalLayoutPluckerReport = totalLayoutPluckerReport;
    this.tvPluckerReportCountEvening = tvPluckerReportCountEvening;
    this.tvPluckerReportCountExtra = tvPluckerReportCountExtra;
    this.tvPluckerReportCountMorning = tvPluckerReportCountMorning;
    this.tvPluckerReportCountNoon = tvPluckerReportCountNoon;
    this.tvPluckerReportLabelEmpId = tvPluckerReportLabelEmpId;
    this.tvPluckerReportLabelEvening = tvPluckerReportLabelEvening;
    this.tvPluckerReportLabelExtra = tvPluckerReportLabelExtra;
    this.tvPluckerReportLabelMorning = tvPluckerReportLabelMorning;
    this.tvPluckerReportLabelNoon = tvPluckerReportLabelNoon;
    this.tvPluckerReportLabelTotal = tvPluckerReportLabelTotal;
    this.tvPluckerReportSumEvening = tvPluckerReportSumEvening;
    this.tvPluckerReportSumExtra = tvPluckerReportSumExtra;
    this.tvPluckerReportSumLabelTotalW = tvPluckerReportSumLabelTotalW;
    this.tvPluckerReportSumMorning = tvPluckerReportSumMorning;
    this.tvPluckerReportSumNoon = tvPluckerReportSumNoon;
    this.tvSumPluckerReportTotal = tvSumPluckerReportTotal;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to produce
   * LayoutParams from; use the three-argument overload when the container is known.
   */
  @NonNull
  public static CashType6FragmentWeightReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashType6FragmentWeightReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches the view itself; parent, when given, only
    // supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.cash_type_6_fragment_weight_report, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the nineteen ids below, and stops at the first one
   * absent. Example: if the layout lacked tv_pluckerReport_countMorning, the first five lookups
   * succeed, id is left at that sixth id, and control leaves the block for the throw.
   */
  @NonNull
  public static CashType6FragmentWeightReportBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Labeled block: any break jumps past the return at its end straight to the exception code, so
    // the statements after the block run only when a view is missing.
    missingId: {
      id = R.id.btn_pluckerReport_date;
      // findChildViewById returns null when no matching view exists, which is the only signal the
      // checks below rely on.
      Button btnPluckerReportDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPluckerReportDate == null) {
        break missingId;
      }

      id = R.id.rv_pluckerReport;
      RecyclerView rvPluckerReport = ViewBindings.findChildViewById(rootView, id);
      if (rvPluckerReport == null) {
        break missingId;
      }

      id = R.id.total_layout_pluckerReport;
      LinearLayout totalLayoutPluckerReport = ViewBindings.findChildViewById(rootView, id);
      if (totalLayoutPluckerReport == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_countEvening;
      TextView tvPluckerReportCountEvening = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportCountEvening == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_countExtra;
      TextView tvPluckerReportCountExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportCountExtra == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_countMorning;
      TextView tvPluckerReportCountMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportCountMorning == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_countNoon;
      TextView tvPluckerReportCountNoon = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportCountNoon == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_labelEmpId;
      TextView tvPluckerReportLabelEmpId = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportLabelEmpId == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_labelEvening;
      TextView tvPluckerReportLabelEvening = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportLabelEvening == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_labelExtra;
      TextView tvPluckerReportLabelExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportLabelExtra == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_labelMorning;
      TextView tvPluckerReportLabelMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportLabelMorning == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_labelNoon;
      TextView tvPluckerReportLabelNoon = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportLabelNoon == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_labelTotal;
      TextView tvPluckerReportLabelTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportLabelTotal == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_sumEvening;
      TextView tvPluckerReportSumEvening = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportSumEvening == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_sumExtra;
      TextView tvPluckerReportSumExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportSumExtra == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_sumLabelTotalW;
      TextView tvPluckerReportSumLabelTotalW = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportSumLabelTotalW == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_sumMorning;
      TextView tvPluckerReportSumMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportSumMorning == null) {
        break missingId;
      }

      id = R.id.tv_pluckerReport_sumNoon;
      TextView tvPluckerReportSumNoon = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportSumNoon == null) {
        break missingId;
      }

      id = R.id.tv_sum_pluckerReport_total;
      TextView tvSumPluckerReportTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSumPluckerReportTotal == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is given a root of
      // another type, even when every child id was found.
      return new CashType6FragmentWeightReportBinding((LinearLayout) rootView, btnPluckerReportDate,
          rvPluckerReport, totalLayoutPluckerReport, tvPluckerReportCountEvening,
          tvPluckerReportCountExtra, tvPluckerReportCountMorning, tvPluckerReportCountNoon,
          tvPluckerReportLabelEmpId, tvPluckerReportLabelEvening, tvPluckerReportLabelExtra,
          tvPluckerReportLabelMorning, tvPluckerReportLabelNoon, tvPluckerReportLabelTotal,
          tvPluckerReportSumEvening, tvPluckerReportSumExtra, tvPluckerReportSumLabelTotalW,
          tvPluckerReportSumMorning, tvPluckerReportSumNoon, tvSumPluckerReportTotal);
    }
    // Reached only through a break, so id holds the first missing id; getResourceName turns it
    // into the package:id/name form, for example ending in id/tv_pluckerReport_countMorning in the
    // case above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull promise; the message names exactly
    // one id even if several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
