/*
 * Holds the two Spinners and the one TextView of the dialog_add_field layout, whose root is a
 * LinearLayout. Either inflate overload inflates the layout and passes its root to bind. bind
 * finds each view by id in a fixed order and throws, naming the first absent one.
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

public final class DialogAddFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Spinner references only; callers supply the items, adapters and selection listeners.
   */
  @NonNull
  public final Spinner spAssignScaleDivision;

  @NonNull
  public final Spinner spAssignScaleField;

  @NonNull
  public final TextView textView1;

  /**
   * Called only by bind, once all three lookups have returned non-null.
   */
  private DialogAddFieldBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spAssignScaleDivision, @NonNull Spinner spAssignScaleField,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.spAssignScaleDivision = spAssignScaleDivision;
    this.spAssignScaleField = spAssignScaleField;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent, if any, only supplies the root's LayoutParams, and
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_add_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFieldBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // The order is division, then field, then textView1; with both spinners missing, the error
    // names sp_assignScale_division.
    missingId: {
      id = R.id.sp_assignScale_division;
      Spinner spAssignScaleDivision = ViewBindings.findChildViewById(rootView, id);
      if (spAssignScaleDivision == null) {
        break missingId;
      }

      id = R.id.sp_assignScale_field;
      Spinner spAssignScaleField = ViewBindings.findChildViewById(rootView, id);
      if (spAssignScaleField == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a root that is not a LinearLayout.
      return new DialogAddFieldBinding((LinearLayout) rootView, spAssignScaleDivision,
          spAssignScaleField, textView1);
    }
    // Only reached through a break, so id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
