/*
 * Wraps the weight report layout in one holder of typed view references. inflate loads
 * R.layout.fragment_weight_report and passes the root to bind. bind looks up twenty-two children:
 * a date Button, a RecyclerView, a nested LinearLayout and nineteen TextViews in Count, Label and
 * Sum groups. It hands them to the private constructor, which only stores them. Callers read the
 * public final fields and getRoot. Because bind is the only caller of the constructor, each
 * instance has all twenty-two children non-null, and one missing ID makes bind fail for the whole
 * layout.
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

public final class FragmentWeightReportBinding implements ViewBinding {
  /**
   * The View given to bind, cast to LinearLayout. It is a different object from
   * totalLayoutPluckerReport, which is found beneath it by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPluckerReportDate;

  @NonNull
  public final RecyclerView rvPluckerReport;

  /**
   * A second LinearLayout, found by ID beneath the root. It is held separately so callers can work
   * on it as a whole, apart from the TextViews it may contain.
   */
  @NonNull
  public final LinearLayout totalLayoutPluckerReport;

  /**
   * First of five Count fields, one each for EarlyMorning, Evening, Extra, Morning and Noon.
   */
  @NonNull
  public final TextView tvPluckerReportCountEarlyMorning;

  @NonNull
  public final TextView tvPluckerReportCountEvening;

  @NonNull
  public final TextView tvPluckerReportCountExtra;

  @NonNull
  public final TextView tvPluckerReportCountMorning;

  @NonNull
  public final TextView tvPluckerReportCountNoon;

  /**
   * First of seven Label fields: the same five suffixes as the Count fields plus EmpId and Total.
   */
  @NonNull
  public final TextView tvPluckerReportLabelEarlyMorning;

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
   * First of six fields whose names start with tvPluckerReportSum: the five suffixes used by the
   * Count fields, plus LabelTotalW.
   */
  @NonNull
  public final TextView tvPluckerReportSumEarlyMorning;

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

  /**
   * Its name starts with tvSum rather than tvPluckerReport because it mirrors its ID,
   * tv_sum_pluckerReport_total. Searching for the tvPluckerReportSum prefix therefore misses it.
   */
  @NonNull
  public final TextView tvSumPluckerReportTotal;

  /**
   * Twenty of the twenty-two child parameters are TextViews, so the compiler cannot catch two of
   * them swapped at the call in bind. The argument order must follow the field order exactly.
   */
  private FragmentWeightReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPluckerReportDate, @NonNull RecyclerView rvPluckerReport,
      @NonNull LinearLayout totalLayoutPluckerReport,
      @NonNull TextView tvPluckerReportCountEarlyMorning,
      @NonNull TextView tvPluckerReportCountEvening,
      @NonNull TextView tvPluckerReportCountExtra, @NonNull TextView tvPluckerReportCountMorning,
      @NonNull TextView tvPluckerReportCountNoon,
      @NonNull TextView tvPluckerReportLabelEarlyMorning,
      @NonNull TextView tvPluckerReportLabelEmpId,
      @NonNull TextView tvPluckerReportLabelEvening, @NonNull TextView tvPluckerReportLabelExtra,
      @NonNull TextView tvPluckerReportLabelMorning, @NonNull TextView tvPluckerReportLabelNoon,
      @NonNull TextView tvPluckerReportLabelTotal,
      @NonNull TextView tvPluckerReportSumEarlyMorning,
      @NonNull TextView tvPluckerReportSumEvening, @NonNull TextView tvPluckerReportSumExtra,
      @NonNull TextView tvPluckerReportSumLabelTotalW,
      @NonNull TextView tvPluckerReportSumMorning, @NonNull TextView tvPluckerReportSumNoon,
      @NonNull TextView tvSumPluckerReportTotal) {
    // Assignment is all the constructor does; it performs no null or type checks, so only the
    // lookups in bind guarantee the @NonNull annotations.
    this.rootView = rootView;
    this.btnPluckerReportDate = btnPluckerReportDate;
    this.rvPluckerReport = rvPluckerReport;
    this.totalLayoutPluckerReport = totalLayoutPluckerReport;
    this.tvPluckerReportCountEarlyMorning = tvPluckerReportCountEarlyMorning;
    this.tvPluckerReportCountEvening = tvPluckerReportCountEvening;
    this.tvPluckerReportCountExtra = tvPluckerReportCountExtra;
    this.tvPluckerReportCountMorning = tvPluckerReportCountMorning;
    this.tvPluckerReportCountNoon = tvPluckerReportCountNoon;
    this.tvPluckerReportLabelEarlyMorning = tvPluckerReportLabelEarlyMorning;
    this.tvPluckerReportLabelEmpId = tvPluckerReportLabelEmpId;
    this.tvPluckerReportLabelEvening = tvPluckerReportLabelEvening;
    this.tvPluckerReportLabelExtra = tvPluckerReportLabelExtra;
    this.tvPluckerReportLabelMorning = tvPluckerReportLabelMorning;
    this.tvPluckerReportLabelNoon = tvPluckerReportLabelNoon;
    this.tvPluckerReportLabelTotal = tvPluckerReportLabelTotal;
    this.tvPluckerReportSumEarlyMorning = tvPluckerReportSumEarlyMorning;
    this.tvPluckerReportSumEvening = tvPluckerReportSumEvening;
    this.tvPluckerReportSumExtra = tvPluckerReportSumExtra;
    this.tvPluckerReportSumLabelTotalW = tvPluckerReportSumLabelTotalW;
    this.tvPluckerReportSumMorning = tvPluckerReportSumMorning;
    this.tvPluckerReportSumNoon = tvPluckerReportSumNoon;
    this.tvSumPluckerReportTotal = tvSumPluckerReportTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeightReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no container LayoutParams until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeightReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root and never parent;
    // parent only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_weight_report, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here, after inflation
      // has already run.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeightReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the alphabetical order of the field names: btn, rv, totalLayout, then the
    // Count, Label and Sum groups, then tvSum. When several views are missing, the one reported is
    // the first in this sequence.
    missingId: {
      id = R.id.btn_pluckerReport_date;
      Button btnPluckerReportDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPluckerReportDate == null) {
        break missingId;
      }

      id = R.id.rv_pluckerReport;
      RecyclerView rvPluckerReport = ViewBindings.findChildViewById(rootView, id);
      if (rvPluckerReport == null) {
        break missingId;
      }

      // Finding this nested LinearLayout does not mean the TextViews checked next are inside it;
      // each lookup searches beneath rootView on its own.
      id = R.id.total_layout_pluckerReport;
      LinearLayout totalLayoutPluckerReport = ViewBindings.findChildViewById(rootView, id);
      if (totalLayoutPluckerReport == null) {
        break missingId;
      }

      // Each of the nineteen TextView lookups from here down follows the same pattern: set id
      // first, then break on null, so id always names the view that was not found.
      id = R.id.tv_pluckerReport_countEarlyMorning;
      TextView tvPluckerReportCountEarlyMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportCountEarlyMorning == null) {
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

      id = R.id.tv_pluckerReport_labelEarlyMorning;
      TextView tvPluckerReportLabelEarlyMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportLabelEarlyMorning == null) {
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

      id = R.id.tv_pluckerReport_sumEarlyMorning;
      TextView tvPluckerReportSumEarlyMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerReportSumEarlyMorning == null) {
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

      // If this ID and tv_pluckerReport_sumNoon were both missing, this lookup breaks first, so
      // only tv_pluckerReport_sumLabelTotalW would be reported.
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

      // This is the last lookup, so reaching the return below means all twenty-two IDs were found
      // beneath rootView.
      id = R.id.tv_sum_pluckerReport_total;
      TextView tvSumPluckerReportTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSumPluckerReportTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout. This happens only after every
      // lookup has succeeded, so a wrong root type is reported here rather than as a missing view.
      return new FragmentWeightReportBinding((LinearLayout) rootView, btnPluckerReportDate,
          rvPluckerReport, totalLayoutPluckerReport, tvPluckerReportCountEarlyMorning,
          tvPluckerReportCountEvening, tvPluckerReportCountExtra, tvPluckerReportCountMorning,
          tvPluckerReportCountNoon, tvPluckerReportLabelEarlyMorning, tvPluckerReportLabelEmpId,
          tvPluckerReportLabelEvening, tvPluckerReportLabelExtra, tvPluckerReportLabelMorning,
          tvPluckerReportLabelNoon, tvPluckerReportLabelTotal, tvPluckerReportSumEarlyMorning,
          tvPluckerReportSumEvening, tvPluckerReportSumExtra, tvPluckerReportSumLabelTotalW,
          tvPluckerReportSumMorning, tvPluckerReportSumNoon, tvSumPluckerReportTotal);
    }
    // id holds the failed lookup's ID; the message carries its full resource name of the form
    // package:id/entry, for example one ending in id/tv_pluckerReport_countNoon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
