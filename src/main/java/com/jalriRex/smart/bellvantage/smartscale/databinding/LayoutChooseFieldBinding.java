/*
 * Binds the layout_choose_field layout. inflate loads it and passes the root to bind, which finds
 * the Spinner chooseBeforePluckerField and the TextView textView1 and returns a holder with both
 * fields non-null. getRoot returns the LinearLayout root.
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

public final class LayoutChooseFieldBinding implements ViewBinding {
  /**
   * The View passed to bind, cast to LinearLayout and returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner chooseBeforePluckerField;

  @NonNull
  public final TextView textView1;

  private LayoutChooseFieldBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner chooseBeforePluckerField, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.chooseBeforePluckerField = chooseBeforePluckerField;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChooseFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChooseFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root, not parent; parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.layout_choose_field, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChooseFieldBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The Spinner is checked before textView1, so if both are missing the error names
      // chooseBeforePlucker_field.
      id = R.id.chooseBeforePlucker_field;
      Spinner chooseBeforePluckerField = ViewBindings.findChildViewById(rootView, id);
      if (chooseBeforePluckerField == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though both children
      // were found.
      return new LayoutChooseFieldBinding((LinearLayout) rootView, chooseBeforePluckerField,
          textView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
