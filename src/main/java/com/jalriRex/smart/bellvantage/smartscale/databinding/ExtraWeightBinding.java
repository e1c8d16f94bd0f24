/*
 * Gives typed access to the views of the extra_weight layout: a Spinner, an EditText, a nested
 * LinearLayout, a RecyclerView and six TextViews, held beside the root. Both inflate overloads
 * build the view tree and pass it to bind, and bind can also be called on a tree that was inflated
 * elsewhere. bind looks up ten child IDs in a fixed order. It either builds an instance through
 * the private constructor or throws on the first ID it cannot find. All fields are final and set
 * once, so an instance stays tied to the one tree it was bound to.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ExtraWeightBinding implements ViewBinding {
  /**
   * The inflated root itself, reachable only through getRoot(); bind fills it by casting the view
   * it was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner exWeightEmpId;

  @NonNull
  public final EditText exWeightWeight;

  @NonNull
  public final LinearLayout linearExtraWeight;

  @NonNull
  public final RecyclerView rvExtraWeight;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvExWeight;

  @NonNull
  public final TextView tvExtraWeightListLabel;

  /**
   * Private, so instances come only from bind, which has already checked that none of these views
   * is null.
   */
  private ExtraWeightBinding(@NonNull LinearLayout rootView, @NonNull Spinner exWeightEmpId,
      @NonNull EditText exWeightWeight, @NonNull LinearLayout linearExtraWeight,
      @NonNull RecyclerView rvExtraWeight, @NonNull TextView textView1, @NonNull TextView textView31,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView tvExWeight,
      @NonNull TextView tvExtraWeightListLabel) {
    this.rootView = rootView;
    this.exWeightEmpId = exWeightEmpId;
    this.exWeightWeight = exWeightWeight;
    this.linearExtraWeight = linearExtraWeight;
    this.rvExtraWeight = rvExtraWeight;
    this.textView1 = textView1;
    this.textView31 = textView31;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tvExWeight = tvExWeight;
    this.tvExtraWeightListLabel = tvExtraWeightListLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is returned
   * detached, for the caller to add or set as content.
   */
  @NonNull
  public static ExtraWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is then called on it
   * directly.
   */
  @NonNull
  public static ExtraWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater while attachToRoot is false lets it build layout params for
    // that parent without adding the view. Attaching by hand afterwards means bind receives the
    // layout's own root rather than the parent, which the inflater would return if attachToRoot
    // were true.
    View root = inflater.inflate(R.layout.extra_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the views below rootView, not rootView itself. A non-LinearLayout
   * root only fails with ClassCastException after all ten lookups succeed.
   */
  @NonNull
  public static ExtraWeightBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is overwritten just before each lookup, so after a break it still holds the ID that
    // failed. Example: if exWeight_weight is absent, the spinner lookup passes, the break fires
    // with id = R.id.exWeight_weight, and the remaining eight lookups never run.
    missingId: {
      id = R.id.exWeight_empId;
      Spinner exWeightEmpId = ViewBindings.findChildViewById(rootView, id);
      if (exWeightEmpId == null) {
        break missingId;
      }

      id = R.id.exWeight_weight;
      EditText exWeightWeight = ViewBindings.findChildViewById(rootView, id);
      if (exWeightWeight == null) {
        break missingId;
      }

      id = R.id.linear_extraWeight;
      LinearLayout linearExtraWeight = ViewBindings.findChildViewById(rootView, id);
      if (linearExtraWeight == null) {
        break missingId;
      }

      id = R.id.rv_extraWeight;
      RecyclerView rvExtraWeight = ViewBindings.findChildViewById(rootView, id);
      if (rvExtraWeight == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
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

      id = R.id.tv_exWeight;
      TextView tvExWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvExWeight == null) {
        break missingId;
      }

      id = R.id.tv_extraWeight_listLabel;
      TextView tvExtraWeightListLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraWeightListLabel == null) {
        break missingId;
      }

      return new ExtraWeightBinding((LinearLayout) rootView, exWeightEmpId, exWeightWeight,
          linearExtraWeight, rvExtraWeight, textView1, textView31, textView5, textView6, tvExWeight,
          tvExtraWeightListLabel);
    }
    // getResourceName returns the package:type/entry form, so the message reads "Missing required
    // view with ID: <package>:id/exWeight_weight".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
