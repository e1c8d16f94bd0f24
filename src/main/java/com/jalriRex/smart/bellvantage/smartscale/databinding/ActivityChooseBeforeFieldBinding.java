/*
 * Gives typed, non-null access to a RelativeLayout-rooted layout with a Button, a RadioGroup,
 * three RadioButtons, a Spinner and a status TextView. inflate builds the tree and passes it to
 * bind. bind looks up each ID under the root in a fixed order and throws naming the first absent
 * one.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityChooseBeforeFieldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChoose;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbEvening;

  @NonNull
  public final RadioButton rbMorning;

  @NonNull
  public final RadioButton rbNoon;

  @NonNull
  public final Spinner spinnerField;

  @NonNull
  public final TextView tvFieldStatus;

  /**
   * Reached only from bind once all seven views are found; it stores them without further checks.
   */
  private ActivityChooseBeforeFieldBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChoose, @NonNull RadioGroup radioGroup, @NonNull RadioButton rbEvening,
      @NonNull RadioButton rbMorning, @NonNull RadioButton rbNoon, @NonNull Spinner spinnerField,
      @NonNull TextView tvFieldStatus) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.radioGroup = radioGroup;
    this.rbEvening = rbEvening;
    this.rbMorning = rbMorning;
    this.rbNoon = rbNoon;
    this.spinnerField = spinnerField;
    this.tvFieldStatus = tvFieldStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseBeforeFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseBeforeFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through the addView below, not the inflater, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_before_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseBeforeFieldBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the search, so a break leaves id on the view that was
    // not found and skips the remaining lookups.
    missingId: {
      id = R.id.btn_choose;
      Button btnChoose = ViewBindings.findChildViewById(rootView, R.id.btn_choose);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, R.id.radio_group);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_evening;
      RadioButton rbEvening = ViewBindings.findChildViewById(rootView, R.id.rb_evening);
      if (rbEvening == null) {
        break missingId;
      }

      id = R.id.rb_morning;
      RadioButton rbMorning = ViewBindings.findChildViewById(rootView, R.id.rb_morning);
      if (rbMorning == null) {
        break missingId;
      }

      id = R.id.rb_noon;
      RadioButton rbNoon = ViewBindings.findChildViewById(rootView, R.id.rb_noon);
      if (rbNoon == null) {
        break missingId;
      }

      // Compared with ActivityChooseBeforeFactoryBinding, spinner_field is the one extra required
      // view. If it alone is missing, the error names spinner_field.
      id = R.id.spinner_field;
      Spinner spinnerField = ViewBindings.findChildViewById(rootView, R.id.spinner_field);
      if (spinnerField == null) {
        break missingId;
      }

      id = R.id.tv_field_status;
      TextView tvFieldStatus = ViewBindings.findChildViewById(rootView, R.id.tv_field_status);
      if (tvFieldStatus == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all seven lookups succeed, so a root of another
      // type throws ClassCastException instead of the missing-ID error.
      return new ActivityChooseBeforeFieldBinding((RelativeLayout) rootView, btnChoose,
          radioGroup, rbEvening, rbMorning, rbNoon, spinnerField, tvFieldStatus);
    }
    // For example, if the first six views are present and tv_field_status is absent, id holds
    // R.id.tv_field_status and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
