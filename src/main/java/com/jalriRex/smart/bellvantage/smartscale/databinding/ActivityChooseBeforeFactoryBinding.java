/*
 * Gives typed, non-null access to a RelativeLayout-rooted layout with a Button, a RadioGroup,
 * three RadioButtons and a status TextView. inflate creates the tree and passes it to bind, which
 * resolves each ID beneath the root and throws naming the first one that is absent. IDs such as
 * btn_choose and radio_group are also used by ActivityChooseBeforeFieldBinding, but each is
 * searched only under the root given here.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityChooseBeforeFactoryBinding implements ViewBinding {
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
  public final TextView tvChooseFactoryStatus;

  private ActivityChooseBeforeFactoryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChoose, @NonNull RadioGroup radioGroup, @NonNull RadioButton rbEvening,
      @NonNull RadioButton rbMorning, @NonNull RadioButton rbNoon,
      @NonNull TextView tvChooseFactoryStatus) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.radioGroup = radioGroup;
    this.rbEvening = rbEvening;
    this.rbMorning = rbMorning;
    this.rbNoon = rbNoon;
    this.tvChooseFactoryStatus = tvChooseFactoryStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseBeforeFactoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseBeforeFactoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the addView below, so attachToParent true with a null
    // parent fails there rather than in the inflater.
    View root = inflater.inflate(R.layout.activity_choose_before_factory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseBeforeFactoryBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up, so a break leaves it on the first missing view in the
    // search order.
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

      id = R.id.tv_chooseFactory_status;
      TextView tvChooseFactoryStatus = ViewBindings.findChildViewById(rootView, R.id.tv_chooseFactory_status);
      if (tvChooseFactoryStatus == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, so a root of another type throws ClassCastException
      // only when all six children were found.
      return new ActivityChooseBeforeFactoryBinding((RelativeLayout) rootView, btnChoose,
          radioGroup, rbEvening, rbMorning, rbNoon, tvChooseFactoryStatus);
    }
    // If both rb_morning and rb_noon are missing, rb_morning is reported because it is searched
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
