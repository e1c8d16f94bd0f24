/*
 * Binds the rv_complains layout to typed fields: a LinearLayout root holding three LinearLayout
 * containers and nine TextViews. Callers either inflate the layout with one of the two inflate
 * methods or pass an existing view to bind. Both routes end in bind, which looks up every child id
 * in turn and builds the object through the private constructor. The fields are final and set once
 * at construction, so a binding always refers to the views of the one tree it was built from.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class RvComplainsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearComplainWholeClick;

  @NonNull
  public final LinearLayout linearRvComplainsPhone;

  @NonNull
  public final LinearLayout linearRvComplainsScale;

  @NonNull
  public final TextView tvRvComplainsComplain;

  @NonNull
  public final TextView tvRvComplainsDate;

  @NonNull
  public final TextView tvRvComplainsImei;

  @NonNull
  public final TextView tvRvComplainsName;

  @NonNull
  public final TextView tvRvComplainsNumber;

  @NonNull
  public final TextView tvRvComplainsScaleNumber;

  @NonNull
  public final TextView tvRvComplainsStatusFixed;

  @NonNull
  public final TextView tvRvComplainsStatusInProgress;

  @NonNull
  public final TextView tvRvComplainsStatusPending;

  private RvComplainsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearComplainWholeClick, @NonNull LinearLayout linearRvComplainsPhone,
      @NonNull LinearLayout linearRvComplainsScale, @NonNull TextView tvRvComplainsComplain,
      @NonNull TextView tvRvComplainsDate, @NonNull TextView tvRvComplainsImei,
      @NonNull TextView tvRvComplainsName, @NonNull TextView tvRvComplainsNumber,
      @NonNull TextView tvRvComplainsScaleNumber, @NonNull TextView tvRvComplainsStatusFixed,
      @NonNull TextView tvRvComplainsStatusInProgress,
      @NonNull TextView tvRvComplainsStatusPending) {
    this.rootView = rootView;
    this.linearComplainWholeClick = linearComplainWholeClick;
    this.linearRvComplainsPhone = linearRvComplainsPhone;
    this.linearRvComplainsScale = linearRvComplainsScale;
    this.tvRvComplainsComplain = tvRvComplainsComplain;
    this.tvRvComplainsDate = tvRvComplainsDate;
    this.tvRvComplainsImei = tvRvComplainsImei;
    this.tvRvComplainsName = tvRvComplainsName;
    this.tvRvComplainsNumber = tvRvComplainsNumber;
    this.tvRvComplainsScaleNumber = tvRvComplainsScaleNumber;
    this.tvRvComplainsStatusFixed = tvRvComplainsStatusFixed;
    this.tvRvComplainsStatusInProgress = tvRvComplainsStatusInProgress;
    this.tvRvComplainsStatusPending = tvRvComplainsStatusPending;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvComplainsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvComplainsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the new root rather than parent. A
    // non-null parent still supplies the layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.rv_complains, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvComplainsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names exactly the view that was absent.
    int id;
    // A break skips the return and falls through to the error below. Lookups run in field order,
    // so only the first missing view is reported: if both the date and name views are missing, the
    // date id is named.
    missingId: {
      id = R.id.linear_complain_wholeClick;
      // Searches the views inside rootView. A view with this id but of another type fails at the
      // assignment with a ClassCastException.
      LinearLayout linearComplainWholeClick = ViewBindings.findChildViewById(rootView, id);
      if (linearComplainWholeClick == null) {
        break missingId;
      }

      id = R.id.linear_rvComplains_phone;
      LinearLayout linearRvComplainsPhone = ViewBindings.findChildViewById(rootView, id);
      if (linearRvComplainsPhone == null) {
        break missingId;
      }

      id = R.id.linear_rvComplains_scale;
      LinearLayout linearRvComplainsScale = ViewBindings.findChildViewById(rootView, id);
      if (linearRvComplainsScale == null) {
        break missingId;
      }

      id = R.id.tv_rvComplains_complain;
      TextView tvRvComplainsComplain = ViewBindings.findChildViewById(rootView, id);
      if (tvRvComplainsComplain == null) {
        break missingId;
      }

      id = R.id.tv_rvComplains_date;
      TextView tvRvComplainsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRvComplainsDate == null) {
        break missingId;
      }

      id = R.id.tv_rvComplains_imei;
      TextView tvRvComplainsImei = ViewBindings.findChildViewById(rootView, id);
      if (tvRvComplainsImei == null) {
        break missingId;
      }

      id = R.id.tv_rvComplains_name;
      TextView tvRvComplainsName = ViewBindings.findChildViewById(rootView, id);
      if (tvRvComplainsName == null) {
        break missingId;
      }

      id = R.id.tv_rvComplains_number;
      TextView tvRvComplainsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRvComplainsNumber == null) {
        break missingId;
      }

      id = R.id.tv_rvComplains_scaleNumber;
      TextView tvRvComplainsScaleNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRvComplainsScaleNumber == null) {
        break missingId;
      }

      id = R.id.tv_rvComplains_statusFixed;
      TextView tvRvComplainsStatusFixed = ViewBindings.findChildViewById(rootView, id);
      if (tvRvComplainsStatusFixed == null) {
        break missingId;
      }

      id = R.id.tv_rvComplains_statusInProgress;
      TextView tvRvComplainsStatusInProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRvComplainsStatusInProgress == null) {
        break missingId;
      }

      id = R.id.tv_rvComplains_statusPending;
      TextView tvRvComplainsStatusPending = ViewBindings.findChildViewById(rootView, id);
      if (tvRvComplainsStatusPending == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new RvComplainsBinding((LinearLayout) rootView, linearComplainWholeClick,
          linearRvComplainsPhone, linearRvComplainsScale, tvRvComplainsComplain, tvRvComplainsDate,
          tvRvComplainsImei, tvRvComplainsName, tvRvComplainsNumber, tvRvComplainsScaleNumber,
          tvRvComplainsStatusFixed, tvRvComplainsStatusInProgress, tvRvComplainsStatusPending);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is thrown rather than returned as null, so bind never hands back a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
