/*
 * Binds the activity_field_weight layout to typed fields: 2 buttons, 5 linear layouts and 9 text
 * views. inflate creates the view tree and passes its root to bind. bind can also be called
 * directly on a root that was already inflated. bind checks 16 ids in declaration order and
 * constructs the binding only when every view is present. Otherwise it throws a
 * NullPointerException that names the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityFieldWeightBinding implements ViewBinding {
  /**
   * This root is returned by getRoot. It must be a LinearLayout, because bind casts the view it is
   * given to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * These are final fields set only by the private constructor. bind null-checks each one first,
   * so every field is usable from the moment the binding exists.
   */
  @NonNull
  public final Button btnFieldSubmit;

  @NonNull
  public final Button btnFieldWeightEnd;

  @NonNull
  public final LinearLayout lay01;

  @NonNull
  public final LinearLayout lay02;

  @NonNull
  public final LinearLayout lay03;

  @NonNull
  public final LinearLayout lay04;

  @NonNull
  public final LinearLayout linlayField;

  @NonNull
  public final TextView tvAW1;

  @NonNull
  public final TextView tvDW1;

  @NonNull
  public final TextView tvFieldActual;

  @NonNull
  public final TextView tvFieldDeducted;

  @NonNull
  public final TextView tvFieldNet;

  @NonNull
  public final TextView tvFieldStatus;

  @NonNull
  public final TextView tvFieldWeightGangName;

  @NonNull
  public final TextView tvFieldWeightSession;

  @NonNull
  public final TextView tvNW1;

  /**
   * The constructor is private, so the only way to get an instance is through bind or inflate,
   * both of which run the full set of lookups.
   */
  private ActivityFieldWeightBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFieldSubmit, @NonNull Button btnFieldWeightEnd,
      @NonNull LinearLayout lay01, @NonNull LinearLayout lay02, @NonNull LinearLayout lay03,
      @NonNull LinearLayout lay04, @NonNull LinearLayout linlayField, @NonNull TextView tvAW1,
      @NonNull TextView tvDW1, @NonNull TextView tvFieldActual, @NonNull TextView tvFieldDeducted,
      @NonNull TextView tvFieldNet, @NonNull TextView tvFieldStatus,
      @NonNull TextView tvFieldWeightGangName, @NonNull TextView tvFieldWeightSession,
      @NonNull TextView tvNW1) {
    this.rootView = rootView;
    this.btnFieldSubmit = btnFieldSubmit;
    this.btnFieldWeightEnd = btnFieldWeightEnd;
    this.lay01 = lay01;
    this.lay02 = lay02;
    this.lay03 = lay03;
    this.lay04 = lay04;
    this.linlayField = linlayField;
    this.tvAW1 = tvAW1;
    this.tvDW1 = tvDW1;
    this.tvFieldActual = tvFieldActual;
    this.tvFieldDeducted = tvFieldDeducted;
    this.tvFieldNet = tvFieldNet;
    this.tvFieldStatus = tvFieldStatus;
    this.tvFieldWeightGangName = tvFieldWeightGangName;
    this.tvFieldWeightSession = tvFieldWeightSession;
    this.tvNW1 = tvNW1;
  }

  /**
   * Returns the stored root typed as LinearLayout, not as the plain View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root gets no LayoutParams from a container until some
   * caller adds it to one.
   */
  @NonNull
  public static ActivityFieldWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFieldWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive matching LayoutParams. The false flag
    // keeps the inflater from attaching, which leaves the decision to the next step.
    View root = inflater.inflate(R.layout.activity_field_weight, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is resolved beneath rootView in the same order as the fields. When several views are
   * missing, only the first one in this order is reported. For example, if both tv_field_net and
   * tvNW1 are absent, the message names tv_field_net.
   */
  @NonNull
  public static ActivityFieldWeightBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Each step stores the id in the shared local before searching, so a break leaves id holding
      // the lookup that failed.
      id = R.id.btn_field_submit;
      Button btnFieldSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnFieldSubmit == null) {
        break missingId;
      }

      id = R.id.btn_fieldWeight_end;
      Button btnFieldWeightEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnFieldWeightEnd == null) {
        break missingId;
      }

      id = R.id.lay01;
      LinearLayout lay01 = ViewBindings.findChildViewById(rootView, id);
      if (lay01 == null) {
        break missingId;
      }

      id = R.id.lay02;
      LinearLayout lay02 = ViewBindings.findChildViewById(rootView, id);
      if (lay02 == null) {
        break missingId;
      }

      id = R.id.lay03;
      LinearLayout lay03 = ViewBindings.findChildViewById(rootView, id);
      if (lay03 == null) {
        break missingId;
      }

      id = R.id.lay04;
      LinearLayout lay04 = ViewBindings.findChildViewById(rootView, id);
      if (lay04 == null) {
        break missingId;
      }

      id = R.id.linlay_field;
      LinearLayout linlayField = ViewBindings.findChildViewById(rootView, id);
      if (linlayField == null) {
        break missingId;
      }

      id = R.id.tvAW1;
      TextView tvAW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAW1 == null) {
        break missingId;
      }

      id = R.id.tvDW1;
      TextView tvDW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDW1 == null) {
        break missingId;
      }

      id = R.id.tv_field_actual;
      TextView tvFieldActual = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldActual == null) {
        break missingId;
      }

      id = R.id.tv_field_deducted;
      TextView tvFieldDeducted = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldDeducted == null) {
        break missingId;
      }

      id = R.id.tv_field_net;
      TextView tvFieldNet = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldNet == null) {
        break missingId;
      }

      id = R.id.tv_field_status;
      TextView tvFieldStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldStatus == null) {
        break missingId;
      }

      id = R.id.tv_fieldWeight_gangName;
      TextView tvFieldWeightGangName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldWeightGangName == null) {
        break missingId;
      }

      id = R.id.tv_fieldWeight_session;
      TextView tvFieldWeightSession = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldWeightSession == null) {
        break missingId;
      }

      id = R.id.tvNW1;
      TextView tvNW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNW1 == null) {
        break missingId;
      }

      // This point is reached only after all 16 lookups have returned non-null. The cast of
      // rootView to LinearLayout is not protected by any lookup.
      return new ActivityFieldWeightBinding((LinearLayout) rootView, btnFieldSubmit,
          btnFieldWeightEnd, lay01, lay02, lay03, lay04, linlayField, tvAW1, tvDW1, tvFieldActual,
          tvFieldDeducted, tvFieldNet, tvFieldStatus, tvFieldWeightGangName, tvFieldWeightSession,
          tvNW1);
    }
    // This line is reached only through a break. It converts the failed integer id into its
    // resource name so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
