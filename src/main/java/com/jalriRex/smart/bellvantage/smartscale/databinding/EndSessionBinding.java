/*
 * Gives typed access to the end_session layout: two edit texts, a radio group with yes and no
 * buttons, a spinner and four text views under a LinearLayout root. inflate creates the view tree
 * and hands it to bind; bind looks up the ten children one by one in a fixed order. The first id
 * with no matching view stops the search and raises a NullPointerException that names its
 * resource, so a binding is only ever built with all ten present. The fields are final references
 * to the views, and the binding holds no state of its own.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class EndSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEndSessionOtherPlucked;

  @NonNull
  public final EditText etEndSessionPlucked;

  /**
   * rbNo and rbYes are bound by their own ids, not reached through rgEndSession, so the group and
   * both buttons each get a separate check in bind.
   */
  @NonNull
  public final RadioButton rbNo;

  @NonNull
  public final RadioButton rbYes;

  @NonNull
  public final RadioGroup rgEndSession;

  /**
   * Holds the spinner view itself; its items come from whatever adapter is set on it elsewhere.
   */
  @NonNull
  public final Spinner spEndSessionField;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  private EndSessionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEndSessionOtherPlucked, @NonNull EditText etEndSessionPlucked,
      @NonNull RadioButton rbNo, @NonNull RadioButton rbYes, @NonNull RadioGroup rgEndSession,
      @NonNull Spinner spEndSessionField, @NonNull TextView textView1, @NonNull TextView textView31,
      @NonNull TextView textView32, @NonNull TextView textView33) {
    this.rootView = rootView;
    this.etEndSessionOtherPlucked = etEndSessionOtherPlucked;
    this.etEndSessionPlucked = etEndSessionPlucked;
    this.rbNo = rbNo;
    this.rbYes = rbYes;
    this.rgEndSession = rgEndSession;
    this.spEndSessionField = spEndSessionField;
    this.textView1 = textView1;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EndSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so that attaching happens only in the step below, after
    // the parent's layout params have been applied.
    View root = inflater.inflate(R.layout.end_session, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndSessionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the lookups below decides which id is reported when several views are missing:
    // the first in this order wins.
    missingId: {
      id = R.id.et_endSession_otherPlucked;
      EditText etEndSessionOtherPlucked = ViewBindings.findChildViewById(rootView, id);
      if (etEndSessionOtherPlucked == null) {
        break missingId;
      }

      id = R.id.et_endSession_plucked;
      EditText etEndSessionPlucked = ViewBindings.findChildViewById(rootView, id);
      if (etEndSessionPlucked == null) {
        break missingId;
      }

      id = R.id.rb_no;
      RadioButton rbNo = ViewBindings.findChildViewById(rootView, id);
      if (rbNo == null) {
        break missingId;
      }

      id = R.id.rb_yes;
      RadioButton rbYes = ViewBindings.findChildViewById(rootView, id);
      if (rbYes == null) {
        break missingId;
      }

      // The group is looked up after both of its buttons, so a layout missing the group and a
      // button reports the button.
      id = R.id.rg_endSession;
      RadioGroup rgEndSession = ViewBindings.findChildViewById(rootView, id);
      if (rgEndSession == null) {
        break missingId;
      }

      id = R.id.sp_endSession_field;
      Spinner spEndSessionField = ViewBindings.findChildViewById(rootView, id);
      if (spEndSessionField == null) {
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

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      // Arguments follow the constructor order; the two EditTexts, the two RadioButtons and the
      // four TextViews could each be swapped among themselves without a compile error, so this
      // order matters.
      return new EndSessionBinding((LinearLayout) rootView, etEndSessionOtherPlucked,
          etEndSessionPlucked, rbNo, rbYes, rgEndSession, spEndSessionField, textView1, textView31,
          textView32, textView33);
    }
    // For example, with rg_endSession absent id holds R.id.rg_endSession, and the message ends in
    // package:id/rg_endSession.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
