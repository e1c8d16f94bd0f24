/*
 * Binds the settings_mac_address_layout layout to typed fields: a LinearLayout root holding a
 * Spinner, spinnerMac, and a TextView, textView1. inflate creates the tree and passes it to bind.
 * bind takes the root as layoutRoot and then looks up the two children, throwing with the name of
 * the first missing one. getRoot() and layoutRoot return the same view.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class SettingsMacAddressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final Spinner spinnerMac;

  @NonNull
  public final TextView textView1;

  private SettingsMacAddressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutRoot, @NonNull Spinner spinnerMac,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.spinnerMac = spinnerMac;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMacAddressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated unattached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMacAddressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the new root. parent only contributes
    // layout params, unless addView runs below.
    View root = inflater.inflate(R.layout.settings_mac_address_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMacAddressLayoutBinding bind(@NonNull View rootView) {
    // Left unset until the first lookup. No break can occur before it is assigned, so the error
    // path always has an id to name.
    int id;
    missingId: {
      // The root view itself serves as layoutRoot.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      // The root cast just above runs before any lookup, so a root that is not a LinearLayout
      // throws ClassCastException before any id is checked.
      id = R.id.spinner_mac;
      Spinner spinnerMac = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMac == null) {
        break missingId;
      }

      // Uses the same R.id.textView1 constant as the deduct-weight layout. The lookup only
      // searches within rootView, so the two do not clash.
      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new SettingsMacAddressLayoutBinding((LinearLayout) rootView, layoutRoot, spinnerMac,
          textView1);
    }
    // Reached only through a break; the message names the missing id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
