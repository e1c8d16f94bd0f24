/*
 * Gives typed access to the views of the factory_submit_data_auto layout: four EditText weight
 * fields, TextViews for the employee number, the division and a countdown, and seven further
 * TextViews. Both inflate overloads build the tree and pass it to bind. bind looks up fourteen
 * child IDs in the order the fields are declared. It then either constructs an instance with every
 * reference filled or throws a NullPointerException naming the first ID it could not find. The
 * fields are final and assigned once in the private constructor, so a binding never switches to
 * another tree.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class FactorySubmitDataAutoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etActualWeight;

  @NonNull
  public final EditText etBoxWeight;

  @NonNull
  public final EditText etDeductedWeight;

  /**
   * Declared as TextView even though its ID begins with et_. An EditText under this ID still
   * binds, since EditText extends TextView, but EditText-specific calls would need a cast.
   */
  @NonNull
  public final TextView etEmpNo;

  @NonNull
  public final EditText etNetWeight;

  @NonNull
  public final TextView facAutoSubmitDivision;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvCountdown;

  /**
   * Reachable only from bind, after every lookup has returned a non-null view.
   */
  private FactorySubmitDataAutoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etActualWeight, @NonNull EditText etBoxWeight,
      @NonNull EditText etDeductedWeight, @NonNull TextView etEmpNo,
      @NonNull EditText etNetWeight, @NonNull TextView facAutoSubmitDivision,
      @NonNull TextView textView1, @NonNull TextView textView3, @NonNull TextView textView31,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView tvCountdown) {
    this.rootView = rootView;
    this.etActualWeight = etActualWeight;
    this.etBoxWeight = etBoxWeight;
    this.etDeductedWeight = etDeductedWeight;
    this.etEmpNo = etEmpNo;
    this.etNetWeight = etNetWeight;
    this.facAutoSubmitDivision = facAutoSubmitDivision;
    this.textView1 = textView1;
    this.textView3 = textView3;
    this.textView31 = textView31;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.tvCountdown = tvCountdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout params come from the layout alone and the view is
   * returned unattached.
   */
  @NonNull
  public static FactorySubmitDataAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, so callers that attach must supply
   * the container.
   */
  @NonNull
  public static FactorySubmitDataAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root rather than parent,
    // and bind always gets the view it expects. Passing parent still lets matching layout params
    // be created before the manual addView.
    View root = inflater.inflate(R.layout.factory_submit_data_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups skip rootView itself and search only its descendants. Callers must pass the root of
   * this layout, not a child of it.
   */
  @NonNull
  public static FactorySubmitDataAutoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each step sets id before searching, and a null result breaks out with that id kept. Example:
    // if only tvCountdown is absent, all thirteen earlier lookups succeed, the break fires with id
    // = R.id.tvCountdown, and no instance is built.
    missingId: {
      id = R.id.etActualWeight;
      EditText etActualWeight = ViewBindings.findChildViewById(rootView, id);
      if (etActualWeight == null) {
        break missingId;
      }

      id = R.id.etBoxWeight;
      EditText etBoxWeight = ViewBindings.findChildViewById(rootView, id);
      if (etBoxWeight == null) {
        break missingId;
      }

      id = R.id.etDeductedWeight;
      EditText etDeductedWeight = ViewBindings.findChildViewById(rootView, id);
      if (etDeductedWeight == null) {
        break missingId;
      }

      id = R.id.et_emp_no;
      TextView etEmpNo = ViewBindings.findChildViewById(rootView, id);
      if (etEmpNo == null) {
        break missingId;
      }

      id = R.id.etNetWeight;
      EditText etNetWeight = ViewBindings.findChildViewById(rootView, id);
      if (etNetWeight == null) {
        break missingId;
      }

      id = R.id.fac_autoSubmit_division;
      TextView facAutoSubmitDivision = ViewBindings.findChildViewById(rootView, id);
      if (facAutoSubmitDivision == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a LinearLayout. This is
      // checked only after all fourteen children have been found.
      return new FactorySubmitDataAutoBinding((LinearLayout) rootView, etActualWeight, etBoxWeight,
          etDeductedWeight, etEmpNo, etNetWeight, facAutoSubmitDivision, textView1, textView3,
          textView31, textView4, textView5, textView6, textView7, tvCountdown);
    }
    // The name comes back in package:type/entry form, e.g. "<package>:id/tvCountdown", so the
    // exception names the exact layout ID that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
