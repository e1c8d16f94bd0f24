/*
 * Binds the settings_deduct_weight_layout layout to typed fields: a RelativeLayout root holding an
 * EditText, etDeWeight, and a TextView, textView1. The inflate methods inflate the layout and pass
 * it to bind, which looks up the two children and throws on the first one missing. layoutRoot is
 * not looked up: it is the root view itself, so getRoot() and layoutRoot return the same object.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class SettingsDeductWeightLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etDeWeight;

  /**
   * Same object as rootView, exposed under its own name as well as through getRoot.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView textView1;

  private SettingsDeductWeightLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etDeWeight, @NonNull RelativeLayout layoutRoot,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.etDeWeight = etDeWeight;
    this.layoutRoot = layoutRoot;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeductWeightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeductWeightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the new root rather than parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.settings_deduct_weight_layout, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDeductWeightLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First check; if it fails, id still names et_de_weight.
      id = R.id.et_de_weight;
      EditText etDeWeight = ViewBindings.findChildViewById(rootView, id);
      if (etDeWeight == null) {
        break missingId;
      }

      // The root view itself serves as layoutRoot.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      // id only moves on after layoutRoot is taken, since that step needs no lookup and cannot
      // report a missing id.
      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as layoutRoot. A root that is not a
      // RelativeLayout would already have thrown ClassCastException at the layoutRoot cast.
      return new SettingsDeductWeightLayoutBinding((RelativeLayout) rootView, etDeWeight,
          layoutRoot, textView1);
    }
    // Reached only through a break; id holds the missing view's id, named here in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
