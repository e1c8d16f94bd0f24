/*
 * Holds direct references to the views of the activity_factory layout, so callers can reach its 2
 * buttons, 5 linear layouts and 13 text views without looking each one up by id. An instance comes
 * from inflate, which builds the layout and hands its root to bind, or from bind called directly
 * on a root that was inflated elsewhere. bind resolves every required id under the root in a fixed
 * order and builds the binding only when all of them are found. The first absent view ends the
 * search and is reported by its resource name in a NullPointerException. The fields are final and
 * are assigned once, in the private constructor.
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

public final class ActivityFactoryBinding implements ViewBinding {
  /**
   * This is the top of the bound tree. bind casts whatever root it receives to LinearLayout, so a
   * layout whose top element is another view type fails there with a ClassCastException, not with
   * the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view fields are public and final, so callers read them straight off the binding. Each one
   * is non-null, because bind refuses to build an instance when any lookup fails.
   */
  @NonNull
  public final Button btnFactorySubmit;

  @NonNull
  public final Button btnFactoryWeightEnd;

  @NonNull
  public final LinearLayout lay01;

  @NonNull
  public final LinearLayout lay02;

  @NonNull
  public final LinearLayout lay03;

  @NonNull
  public final LinearLayout lay04;

  @NonNull
  public final LinearLayout linlayFactory;

  @NonNull
  public final TextView tvAW1;

  @NonNull
  public final TextView tvBOX;

  @NonNull
  public final TextView tvDW1;

  @NonNull
  public final TextView tvFactoryActual;

  @NonNull
  public final TextView tvFactoryBoxCount;

  @NonNull
  public final TextView tvFactoryBoxWeight;

  @NonNull
  public final TextView tvFactoryCurrentSession;

  @NonNull
  public final TextView tvFactoryDeducted;

  @NonNull
  public final TextView tvFactoryNet;

  @NonNull
  public final TextView tvFactoryStatus;

  @NonNull
  public final TextView tvFactoryWeightSession;

  @NonNull
  public final TextView tvNW1;

  @NonNull
  public final TextView tvSW;

  /**
   * The constructor is private, so instances come only from bind, which has already null-checked
   * every argument. The constructor stores each argument in the field of the same name.
   */
  private ActivityFactoryBinding(@NonNull LinearLayout rootView, @NonNull Button btnFactorySubmit,
      @NonNull Button btnFactoryWeightEnd, @NonNull LinearLayout lay01,
      @NonNull LinearLayout lay02, @NonNull LinearLayout lay03, @NonNull LinearLayout lay04,
      @NonNull LinearLayout linlayFactory, @NonNull TextView tvAW1, @NonNull TextView tvBOX,
      @NonNull TextView tvDW1, @NonNull TextView tvFactoryActual, @NonNull TextView tvFactoryBoxCount,
      @NonNull TextView tvFactoryBoxWeight, @NonNull TextView tvFactoryCurrentSession,
      @NonNull TextView tvFactoryDeducted, @NonNull TextView tvFactoryNet,
      @NonNull TextView tvFactoryStatus, @NonNull TextView tvFactoryWeightSession,
      @NonNull TextView tvNW1, @NonNull TextView tvSW) {
    this.rootView = rootView;
    this.btnFactorySubmit = btnFactorySubmit;
    this.btnFactoryWeightEnd = btnFactoryWeightEnd;
    this.lay01 = lay01;
    this.lay02 = lay02;
    this.lay03 = lay03;
    this.lay04 = lay04;
    this.linlayFactory = linlayFactory;
    this.tvAW1 = tvAW1;
    this.tvBOX = tvBOX;
    this.tvDW1 = tvDW1;
    this.tvFactoryActual = tvFactoryActual;
    this.tvFactoryBoxCount = tvFactoryBoxCount;
    this.tvFactoryBoxWeight = tvFactoryBoxWeight;
    this.tvFactoryCurrentSession = tvFactoryCurrentSession;
    this.tvFactoryDeducted = tvFactoryDeducted;
    this.tvFactoryNet = tvFactoryNet;
    this.tvFactoryStatus = tvFactoryStatus;
    this.tvFactoryWeightSession = tvFactoryWeightSession;
    this.tvNW1 = tvNW1;
    this.tvSW = tvSW;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so code that uses the root as a
   * LinearLayout needs no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the root. Without a container the inflater has
   * nothing from which to build LayoutParams, so the root's own layout attributes take effect only
   * once the root is added somewhere.
   */
  @NonNull
  public static ActivityFactoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFactoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking not to attach lets the inflater build LayoutParams suited to
    // that parent from the layout's root attributes. Attachment is then done by hand, so the same
    // root object is both added and bound.
    View root = inflater.inflate(R.layout.activity_factory, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true, and in that case parent must be
      // non-null. Attaching before bind does not affect the lookups, because they search beneath
      // root itself.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id beneath rootView in the same order as the fields. The order decides
   * which id is named when several are missing: if both tvBOX and tvSW are absent, the error names
   * tvBOX because it is checked first.
   */
  @NonNull
  public static ActivityFactoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at any break it still holds the id whose view was
      // not found.
      id = R.id.btn_factory_submit;
      Button btnFactorySubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnFactorySubmit == null) {
        break missingId;
      }

      id = R.id.btn_factoryWeight_end;
      Button btnFactoryWeightEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnFactoryWeightEnd == null) {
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

      id = R.id.linlay_factory;
      LinearLayout linlayFactory = ViewBindings.findChildViewById(rootView, id);
      if (linlayFactory == null) {
        break missingId;
      }

      id = R.id.tvAW1;
      TextView tvAW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAW1 == null) {
        break missingId;
      }

      id = R.id.tvBOX;
      TextView tvBOX = ViewBindings.findChildViewById(rootView, id);
      if (tvBOX == null) {
        break missingId;
      }

      id = R.id.tvDW1;
      TextView tvDW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDW1 == null) {
        break missingId;
      }

      id = R.id.tv_factory_actual;
      TextView tvFactoryActual = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryActual == null) {
        break missingId;
      }

      id = R.id.tv_factory_boxCount;
      TextView tvFactoryBoxCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryBoxCount == null) {
        break missingId;
      }

      id = R.id.tv_factory_boxWeight;
      TextView tvFactoryBoxWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryBoxWeight == null) {
        break missingId;
      }

      id = R.id.tv_factory_currentSession;
      TextView tvFactoryCurrentSession = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryCurrentSession == null) {
        break missingId;
      }

      id = R.id.tv_factory_deducted;
      TextView tvFactoryDeducted = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryDeducted == null) {
        break missingId;
      }

      id = R.id.tv_factory_net;
      TextView tvFactoryNet = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryNet == null) {
        break missingId;
      }

      id = R.id.tv_factory_status;
      TextView tvFactoryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryStatus == null) {
        break missingId;
      }

      id = R.id.tv_factoryWeight_session;
      TextView tvFactoryWeightSession = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryWeightSession == null) {
        break missingId;
      }

      id = R.id.tvNW1;
      TextView tvNW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNW1 == null) {
        break missingId;
      }

      id = R.id.tvSW;
      TextView tvSW = ViewBindings.findChildViewById(rootView, id);
      if (tvSW == null) {
        break missingId;
      }

      // This is reached only after all twenty lookups succeed. The cast of rootView is the one
      // step here that no lookup guards.
      return new ActivityFactoryBinding((LinearLayout) rootView, btnFactorySubmit,
          btnFactoryWeightEnd, lay01, lay02, lay03, lay04, linlayFactory, tvAW1, tvBOX, tvDW1,
          tvFactoryActual, tvFactoryBoxCount, tvFactoryBoxWeight, tvFactoryCurrentSession,
          tvFactoryDeducted, tvFactoryNet, tvFactoryStatus, tvFactoryWeightSession, tvNW1, tvSW);
    }
    // Only the break path gets here, with id holding the failed lookup. getResourceName turns that
    // integer into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer, so the missing view can
    // be found in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
