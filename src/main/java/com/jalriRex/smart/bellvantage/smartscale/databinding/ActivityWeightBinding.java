/*
 * Binds the views of the activity_weight layout to typed fields under a LinearLayout root. The
 * one-argument inflate delegates to the three-argument one, which inflates the layout, optionally
 * adds it to a parent, and passes the root to bind. bind looks up twenty-seven child views by id
 * in a fixed order and reaches the private constructor only when every lookup returns a view.
 * Otherwise it throws a NullPointerException naming the first id not found, so callers either get
 * a complete binding or none at all.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

/**
 * Instances exist only through bind, and every field is final, so the views a caller sees are
 * fixed for the binding's lifetime and never null.
 */
public final class ActivityWeightBinding implements ViewBinding {
  /**
   * The root passed to bind after its cast to LinearLayout; getRoot hands back this exact object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.bSubmitted; the field and id share the same spelling.
   */
  @NonNull
  public final Button bSubmitted;

  @NonNull
  public final Button btnSingleWeightEnd;

  /**
   * lay01 through lay04 are four separate required lookups, so the layout must define all four ids
   * for bind to succeed.
   */
  @NonNull
  public final LinearLayout lay01;

  @NonNull
  public final LinearLayout lay02;

  @NonNull
  public final LinearLayout lay03;

  @NonNull
  public final LinearLayout lay04;

  @NonNull
  public final LinearLayout linlayWeight;

  @NonNull
  public final LinearLayout llWeightGang;

  /**
   * Bound from R.id.radio_group_plucking_method; rbHandPlucking and rbMachinePlucking are found by
   * their own ids under the root, not through this group.
   */
  @NonNull
  public final RadioGroup radioGroupPluckingMethod;

  @NonNull
  public final RadioButton rbHandPlucking;

  @NonNull
  public final RadioButton rbMachinePlucking;

  /**
   * Bound from R.id.tvAW1; the tvAW, tvDW, tvNW and tvTW fields each come as a 1 and 2 pair, and
   * all eight are separate required lookups.
   */
  @NonNull
  public final TextView tvAW1;

  @NonNull
  public final TextView tvAW2;

  @NonNull
  public final TextView tvDW1;

  @NonNull
  public final TextView tvDW2;

  @NonNull
  public final TextView tvNW1;

  @NonNull
  public final TextView tvNW2;

  @NonNull
  public final TextView tvPluckerWeightChosenDivision;

  @NonNull
  public final TextView tvPluckerWeightChosenField;

  @NonNull
  public final TextView tvPluckerWeightChosenPluckingType;

  @NonNull
  public final TextView tvPluckerWeightGangName;

  @NonNull
  public final TextView tvPluckerWeightSession;

  @NonNull
  public final TextView tvSingleWeightChoosePluckingMethod;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTW1;

  @NonNull
  public final TextView tvTW2;

  @NonNull
  public final TextView tvWeightCurrentSession;

  /**
   * Called only from the end of bind with twenty-eight arguments in this exact order; most are
   * TextViews, so reordering parameters without matching the call would bind views to the wrong
   * fields without any compile error.
   */
  private ActivityWeightBinding(@NonNull LinearLayout rootView, @NonNull Button bSubmitted,
      @NonNull Button btnSingleWeightEnd, @NonNull LinearLayout lay01, @NonNull LinearLayout lay02,
      @NonNull LinearLayout lay03, @NonNull LinearLayout lay04, @NonNull LinearLayout linlayWeight,
      @NonNull LinearLayout llWeightGang, @NonNull RadioGroup radioGroupPluckingMethod,
      @NonNull RadioButton rbHandPlucking, @NonNull RadioButton rbMachinePlucking,
      @NonNull TextView tvAW1, @NonNull TextView tvAW2, @NonNull TextView tvDW1,
      @NonNull TextView tvDW2, @NonNull TextView tvNW1, @NonNull TextView tvNW2,
      @NonNull TextView tvPluckerWeightChosenDivision,
      @NonNull TextView tvPluckerWeightChosenField,
      @NonNull TextView tvPluckerWeightChosenPluckingType,
      @NonNull TextView tvPluckerWeightGangName, @NonNull TextView tvPluckerWeightSession,
      @NonNull TextView tvSingleWeightChoosePluckingMethod, @NonNull TextView tvStatus,
      @NonNull TextView tvTW1, @NonNull TextView tvTW2, @NonNull TextView tvWeightCurrentSession) {
    this.rootView = rootView;
    this.bSubmitted = bSubmitted;
    this.btnSingleWeightEnd = btnSingleWeightEnd;
    this.lay01 = lay01;
    this.lay02 = lay02;
    this.lay03 = lay03;
    this.lay04 = lay04;
    this.linlayWeight = linlayWeight;
    this.llWeightGang = llWeightGang;
    this.radioGroupPluckingMethod = radioGroupPluckingMethod;
    this.rbHandPlucking = rbHandPlucking;
    this.rbMachinePlucking = rbMachinePlucking;
    this.tvAW1 = tvAW1;
    this.tvAW2 = tvAW2;
    this.tvDW1 = tvDW1;
    this.tvDW2 = tvDW2;
    this.tvNW1 = tvNW1;
    this.tvNW2 = tvNW2;
    this.tvPluckerWeightChosenDivision = tvPluckerWeightChosenDivision;
    this.tvPluckerWeightChosenField = tvPluckerWeightChosenField;
    this.tvPluckerWeightChosenPluckingType = tvPluckerWeightChosenPluckingType;
    this.tvPluckerWeightGangName = tvPluckerWeightGangName;
    this.tvPluckerWeightSession = tvPluckerWeightSession;
    this.tvSingleWeightChoosePluckingMethod = tvSingleWeightChoosePluckingMethod;
    this.tvStatus = tvStatus;
    this.tvTW1 = tvTW1;
    this.tvTW2 = tvTW2;
    this.tvWeightCurrentSession = tvWeightCurrentSession;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root object stored by the constructor, typed as LinearLayout to match the cast
    // in bind.
    return rootView;
  }

  @NonNull
  public static ActivityWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent-specific LayoutParams and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; with true it would
    // return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_weight, parent, false);
    if (attachToParent) {
      // Attaching is manual and only on request, and it dereferences parent, so a null parent with
      // attachToParent true fails with NullPointerException.
      parent.addView(root);
    }
    // Both overloads end in bind, so a layout lacking any required id fails at inflate time rather
    // than later when a field is first used.
    return bind(root);
  }

  @NonNull
  public static ActivityWeightBinding bind(@NonNull View rootView) {
    // Leaving the block early means a view was not found; id then holds its resource id.
    int id;
    // The twenty-seven lookups run top to bottom, and the id variable is updated before each one
    // so it always names the view currently being searched for.
    missingId: {
      id = R.id.bSubmitted;
      // findChildViewById yields null for an id not present beneath the root, and that null is the
      // only thing that sends control to the error path.
      Button bSubmitted = ViewBindings.findChildViewById(rootView, id);
      if (bSubmitted == null) {
        break missingId;
      }

      id = R.id.btn_singleWeight_end;
      Button btnSingleWeightEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnSingleWeightEnd == null) {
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

      id = R.id.linlay_weight;
      LinearLayout linlayWeight = ViewBindings.findChildViewById(rootView, id);
      if (linlayWeight == null) {
        break missingId;
      }

      id = R.id.ll_weight_gang;
      LinearLayout llWeightGang = ViewBindings.findChildViewById(rootView, id);
      if (llWeightGang == null) {
        break missingId;
      }

      id = R.id.radio_group_plucking_method;
      RadioGroup radioGroupPluckingMethod = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPluckingMethod == null) {
        break missingId;
      }

      id = R.id.rb_handPlucking;
      RadioButton rbHandPlucking = ViewBindings.findChildViewById(rootView, id);
      if (rbHandPlucking == null) {
        break missingId;
      }

      id = R.id.rb_machinePlucking;
      RadioButton rbMachinePlucking = ViewBindings.findChildViewById(rootView, id);
      if (rbMachinePlucking == null) {
        break missingId;
      }

      id = R.id.tvAW1;
      TextView tvAW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAW1 == null) {
        break missingId;
      }

      id = R.id.tvAW2;
      TextView tvAW2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAW2 == null) {
        break missingId;
      }

      id = R.id.tvDW1;
      TextView tvDW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDW1 == null) {
        break missingId;
      }

      id = R.id.tvDW2;
      TextView tvDW2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDW2 == null) {
        break missingId;
      }

      id = R.id.tvNW1;
      TextView tvNW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNW1 == null) {
        break missingId;
      }

      id = R.id.tvNW2;
      TextView tvNW2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNW2 == null) {
        break missingId;
      }

      id = R.id.tv_pluckerWeight_chosenDivision;
      TextView tvPluckerWeightChosenDivision = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerWeightChosenDivision == null) {
        break missingId;
      }

      id = R.id.tv_pluckerWeight_chosenField;
      TextView tvPluckerWeightChosenField = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerWeightChosenField == null) {
        break missingId;
      }

      id = R.id.tv_pluckerWeight_chosenPluckingType;
      TextView tvPluckerWeightChosenPluckingType = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerWeightChosenPluckingType == null) {
        break missingId;
      }

      id = R.id.tv_pluckerWeight_gangName;
      TextView tvPluckerWeightGangName = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerWeightGangName == null) {
        break missingId;
      }

      id = R.id.tv_pluckerWeight_session;
      TextView tvPluckerWeightSession = ViewBindings.findChildViewById(rootView, id);
      if (tvPluckerWeightSession == null) {
        break missingId;
      }

      id = R.id.tv_singleWeight_choosePluckingMethod;
      TextView tvSingleWeightChoosePluckingMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleWeightChoosePluckingMethod == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTW1;
      TextView tvTW1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTW1 == null) {
        break missingId;
      }

      id = R.id.tvTW2;
      TextView tvTW2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTW2 == null) {
        break missingId;
      }

      id = R.id.tv_weight_currentSession;
      TextView tvWeightCurrentSession = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightCurrentSession == null) {
        break missingId;
      }

      // Reached only when all twenty-seven views were found; the cast throws ClassCastException if
      // the root view is not a LinearLayout.
      return new ActivityWeightBinding((LinearLayout) rootView, bSubmitted, btnSingleWeightEnd,
          lay01, lay02, lay03, lay04, linlayWeight, llWeightGang, radioGroupPluckingMethod,
          rbHandPlucking, rbMachinePlucking, tvAW1, tvAW2, tvDW1, tvDW2, tvNW1, tvNW2,
          tvPluckerWeightChosenDivision, tvPluckerWeightChosenField, tvPluckerWeightChosenPluckingType,
          tvPluckerWeightGangName, tvPluckerWeightSession, tvSingleWeightChoosePluckingMethod,
          tvStatus, tvTW1, tvTW2, tvWeightCurrentSession);
    }
    // For example, if the first twenty-six lookups succeed but tv_weight_currentSession is
    // missing, id holds R.id.tv_weight_currentSession and that resource name is what goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException with the resource name appended, so the
    // message points straight at the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
