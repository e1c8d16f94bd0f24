/*
 * Gives typed access to the views of the fragment_complain_history layout: three Buttons, a nested
 * LinearLayout, a RecyclerView and a TextView, plus the root LinearLayout stored under a second
 * field. Both inflate overloads create the tree and pass it to bind. bind looks up six children by
 * ID in a fixed order and either builds the binding or throws a NullPointerException naming the
 * first one missing. svComplainHistory is not looked up at all; bind takes it from the root, so it
 * cannot cause a failure.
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

public final class FragmentComplainHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnComplainHistoryFromDate;

  @NonNull
  public final Button btnComplainHistoryGet;

  @NonNull
  public final Button btnComplainHistoryToDate;

  @NonNull
  public final LinearLayout linearComplainHistoryDateRange;

  @NonNull
  public final RecyclerView rvComplainHistory;

  /**
   * Holds the same object as rootView, so svComplainHistory and getRoot() return one view, not
   * two.
   */
  @NonNull
  public final LinearLayout svComplainHistory;

  @NonNull
  public final TextView tvNoRecordsFound;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private FragmentComplainHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnComplainHistoryFromDate, @NonNull Button btnComplainHistoryGet,
      @NonNull Button btnComplainHistoryToDate,
      @NonNull LinearLayout linearComplainHistoryDateRange,
      @NonNull RecyclerView rvComplainHistory, @NonNull LinearLayout svComplainHistory,
      @NonNull TextView tvNoRecordsFound) {
    this.rootView = rootView;
    this.btnComplainHistoryFromDate = btnComplainHistoryFromDate;
    this.btnComplainHistoryGet = btnComplainHistoryGet;
    this.btnComplainHistoryToDate = btnComplainHistoryToDate;
    this.linearComplainHistoryDateRange = linearComplainHistoryDateRange;
    this.rvComplainHistory = rvComplainHistory;
    this.svComplainHistory = svComplainHistory;
    this.tvNoRecordsFound = tvNoRecordsFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is returned detached and without layout params from a container.
   */
  @NonNull
  public static FragmentComplainHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComplainHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root, which bind
    // needs. The caller attaches it by hand, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_complain_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches below rootView only, which is why the root is assigned to
   * svComplainHistory directly instead of being looked up.
   */
  @NonNull
  public static FragmentComplainHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id keeps the ID of the lookup in progress, so a break reports that one. Example: if
    // rv_complainHistory is missing, the four earlier lookups pass, the break fires with id =
    // R.id.rv_complainHistory, and tv_noRecordsFound is never searched.
    missingId: {
      id = R.id.btn_complainHistory_fromDate;
      Button btnComplainHistoryFromDate = ViewBindings.findChildViewById(rootView, id);
      if (btnComplainHistoryFromDate == null) {
        break missingId;
      }

      id = R.id.btn_complainHistory_get;
      Button btnComplainHistoryGet = ViewBindings.findChildViewById(rootView, id);
      if (btnComplainHistoryGet == null) {
        break missingId;
      }

      id = R.id.btn_complainHistory_toDate;
      Button btnComplainHistoryToDate = ViewBindings.findChildViewById(rootView, id);
      if (btnComplainHistoryToDate == null) {
        break missingId;
      }

      id = R.id.linear_complainHistory_dateRange;
      LinearLayout linearComplainHistoryDateRange = ViewBindings.findChildViewById(rootView, id);
      if (linearComplainHistoryDateRange == null) {
        break missingId;
      }

      id = R.id.rv_complainHistory;
      RecyclerView rvComplainHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvComplainHistory == null) {
        break missingId;
      }

      // A cast instead of a lookup: no id is set and no break is possible here. A root that is not
      // a LinearLayout throws ClassCastException at this point, before tv_noRecordsFound is
      // searched.
      LinearLayout svComplainHistory = (LinearLayout) rootView;

      id = R.id.tv_noRecordsFound;
      TextView tvNoRecordsFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecordsFound == null) {
        break missingId;
      }

      return new FragmentComplainHistoryBinding((LinearLayout) rootView, btnComplainHistoryFromDate,
          btnComplainHistoryGet, btnComplainHistoryToDate, linearComplainHistoryDateRange,
          rvComplainHistory, svComplainHistory, tvNoRecordsFound);
    }
    // Yields the package:type/entry name, e.g. "<package>:id/rv_complainHistory", which is added
    // to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
