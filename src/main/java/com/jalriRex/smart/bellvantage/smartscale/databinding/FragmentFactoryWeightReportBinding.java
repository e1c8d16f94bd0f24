/*
 * Gives typed, non-null access to the views of the fragment_factory_weight_report layout: a
 * Button, a RecyclerView, an inner LinearLayout and ten TextViews under a LinearLayout root.
 * Either inflate overload inflates that layout and passes the root to bind. bind resolves all 13
 * child ids in a fixed order and calls the private constructor only after every one is found. A
 * gap stops the sequence at the first missing id and ends in a NullPointerException naming it, so
 * no half-filled instance exists. Instances keep only these view references and expose the root
 * through getRoot.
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
 * Every field is final and set once by bind through the private constructor; nothing here clears
 * or replaces them.
 */
public final class FragmentFactoryWeightReportBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts the passed view to LinearLayout only after
   * all lookups succeed, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFactoryReportDate;

  @NonNull
  public final RecyclerView rvFactoryReport;

  /**
   * A LinearLayout inside the root, separate from rootView; lookups search below rootView, so the
   * root's own id never satisfies this or any other field.
   */
  @NonNull
  public final LinearLayout totalLayoutFactoryReport;

  @NonNull
  public final TextView tvFactoryReportLabelEvening;

  @NonNull
  public final TextView tvFactoryReportLabelFieldId;

  @NonNull
  public final TextView tvFactoryReportLabelMorning;

  @NonNull
  public final TextView tvFactoryReportLabelNoon;

  @NonNull
  public final TextView tvFactoryReportLabelSeq;

  @NonNull
  public final TextView tvFactoryReportSumEvening;

  @NonNull
  public final TextView tvFactoryReportSumLabelTotalW;

  @NonNull
  public final TextView tvFactoryReportSumMorning;

  @NonNull
  public final TextView tvFactoryReportSumNoon;

  @NonNull
  public final TextView tvSumFactoryReportTotal;

  /**
   * Stores the references as passed and checks nothing; ten parameters share the TextView type, so
   * swapping two in the call from bind still compiles but binds each field to the other's view.
   */
  private FragmentFactoryWeightReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFactoryReportDate, @NonNull RecyclerView rvFactoryReport,
      @NonNull LinearLayout totalLayoutFactoryReport, @NonNull TextView tvFactoryReportLabelEvening,
      @NonNull TextView tvFactoryReportLabelFieldId, @NonNull TextView tvFactoryReportLabelMorning,
      @NonNull TextView tvFactoryReportLabelNoon, @NonNull TextView tvFactoryReportLabelSeq,
      @NonNull TextView tvFactoryReportSumEvening, @NonNull TextView tvFactoryReportSumLabelTotalW,
      @NonNull TextView tvFactoryReportSumMorning, @NonNull TextView tvFactoryReportSumNoon,
      @NonNull TextView tvSumFactoryReportTotal) {
    this.rootView = rootView;
    this.btnFactoryReportDate = btnFactoryReportDate;
    this.rvFactoryReport = rvFactoryReport;
    this.totalLayoutFactoryReport = totalLayoutFactoryReport;
    this.tvFactoryReportLabelEvening = tvFactoryReportLabelEvening;
    this.tvFactoryReportLabelFieldId = tvFactoryReportLabelFieldId;
    this.tvFactoryReportLabelMorning = tvFactoryReportLabelMorning;
    this.tvFactoryReportLabelNoon = tvFactoryReportLabelNoon;
    this.tvFactoryReportLabelSeq = tvFactoryReportLabelSeq;
    this.tvFactoryReportSumEvening = tvFactoryReportSumEvening;
    this.tvFactoryReportSumLabelTotalW = tvFactoryReportSumLabelTotalW;
    this.tvFactoryReportSumMorning = tvFactoryReportSumMorning;
    this.tvFactoryReportSumNoon = tvFactoryReportSumNoon;
    this.tvSumFactoryReportTotal = tvSumFactoryReportTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent: the inflater has no container to build layout
   * params from, and the root is returned detached.
   */
  @NonNull
  public static FragmentFactoryWeightReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFactoryWeightReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets layout params of the parent's type; passing false
    // keeps the inflater returning the layout's own root, whereas true would make it return
    // parent, which bind would then search and cast.
    View root = inflater.inflate(R.layout.fragment_factory_weight_report, parent, false);
    // A true attachToParent needs a non-null parent, since parent.addView on null throws
    // NullPointerException; attaching happens before bind, so a missing id still throws with the
    // root already added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing id in this order decides the message: if rv_factoryReport and
   * tv_factoryReport_labelSeq are both absent, the second lookup breaks out and only
   * rv_factoryReport is reported.
   */
  @NonNull
  public static FragmentFactoryWeightReportBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The label and the String missingId below share a name legally, since Java keeps labels in a
    // separate namespace; break missingId skips the return and lands on the throw with id still
    // holding the failed lookup.
    missingId: {
      id = R.id.btn_factoryReport_date;
      // findChildViewById returns the declared type, so a view with this id but another class
      // throws ClassCastException on assignment instead of counting as missing.
      Button btnFactoryReportDate = ViewBindings.findChildViewById(rootView, id);
      if (btnFactoryReportDate == null) {
        break missingId;
      }

      id = R.id.rv_factoryReport;
      RecyclerView rvFactoryReport = ViewBindings.findChildViewById(rootView, id);
      if (rvFactoryReport == null) {
        break missingId;
      }

      id = R.id.total_layout_factoryReport;
      LinearLayout totalLayoutFactoryReport = ViewBindings.findChildViewById(rootView, id);
      if (totalLayoutFactoryReport == null) {
        break missingId;
      }

      id = R.id.tv_factoryReport_labelEvening;
      TextView tvFactoryReportLabelEvening = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReportLabelEvening == null) {
        break missingId;
      }

      id = R.id.tv_factoryReport_labelFieldId;
      TextView tvFactoryReportLabelFieldId = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReportLabelFieldId == null) {
        break missingId;
      }

      id = R.id.tv_factoryReport_labelMorning;
      TextView tvFactoryReportLabelMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReportLabelMorning == null) {
        break missingId;
      }

      id = R.id.tv_factoryReport_labelNoon;
      TextView tvFactoryReportLabelNoon = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReportLabelNoon == null) {
        break missingId;
      }

      id = R.id.tv_factoryReport_labelSeq;
      TextView tvFactoryReportLabelSeq = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReportLabelSeq == null) {
        break missingId;
      }

      id = R.id.tv_factoryReport_sumEvening;
      TextView tvFactoryReportSumEvening = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReportSumEvening == null) {
        break missingId;
      }

      id = R.id.tv_factoryReport_sumLabelTotalW;
      TextView tvFactoryReportSumLabelTotalW = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReportSumLabelTotalW == null) {
        break missingId;
      }

      id = R.id.tv_factoryReport_sumMorning;
      TextView tvFactoryReportSumMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReportSumMorning == null) {
        break missingId;
      }

      id = R.id.tv_factoryReport_sumNoon;
      TextView tvFactoryReportSumNoon = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReportSumNoon == null) {
        break missingId;
      }

      id = R.id.tv_sum_factoryReport_total;
      TextView tvSumFactoryReportTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSumFactoryReportTotal == null) {
        break missingId;
      }

      return new FragmentFactoryWeightReportBinding((LinearLayout) rootView, btnFactoryReportDate,
          rvFactoryReport, totalLayoutFactoryReport, tvFactoryReportLabelEvening,
          tvFactoryReportLabelFieldId, tvFactoryReportLabelMorning, tvFactoryReportLabelNoon,
          tvFactoryReportLabelSeq, tvFactoryReportSumEvening, tvFactoryReportSumLabelTotalW,
          tvFactoryReportSumMorning, tvFactoryReportSumNoon, tvSumFactoryReportTotal);
    }
    // getResourceName returns the full package:type/entry form, so a missing date button gives a
    // message ending in :id/btn_factoryReport_date.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and both inflate methods never see
    // a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
