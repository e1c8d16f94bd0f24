/*
 * Binds the views of the activity_vehicle_loading layout to typed fields so callers reach them
 * without their own lookups. Either inflate overload inflates the layout and hands its root to
 * bind. bind finds each of twenty-two child views by resource id in a fixed order and builds the
 * binding through the private constructor only if all of them are present. The first absent view
 * stops the search and bind throws with that view's resource name, so a partly filled binding is
 * never returned. Fields are final and set once, and the root must be a RelativeLayout.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

/**
 * Holds one reference per required view plus the root; instances come only from bind, so every
 * public field is non-null once a caller has one.
 */
public final class ActivityVehicleLoadingBinding implements ViewBinding {
  /**
   * The same view object given to bind, kept as its RelativeLayout type so getRoot needs no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChoose;

  @NonNull
  public final Button btnSubmit;

  /**
   * Bound from R.id.chooseBeforePlucker_division; each field name here is its id with underscores
   * dropped and the following letter capitalized.
   */
  @NonNull
  public final Spinner chooseBeforePluckerDivision;

  @NonNull
  public final Spinner chooseBeforePluckerField;

  @NonNull
  public final Button floatingActionButton;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout listData;

  /**
   * Bound from R.id.radio_group; rbEvening, rbMorning and rbNoon are looked up on their own under
   * the root, so bind does not check that they sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbEvening;

  @NonNull
  public final RadioButton rbMorning;

  @NonNull
  public final RadioButton rbNoon;

  @NonNull
  public final TextView textAWegth;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView totalB;

  @NonNull
  public final LinearLayout totalLayout;

  @NonNull
  public final TextView totalW;

  @NonNull
  public final TextView tvBeforePluckerChooseDivision;

  @NonNull
  public final TextView tvBeforePluckerChooseField;

  @NonNull
  public final TextView tvBeforePluckerChoosese;

  /**
   * Private so that bind is the only way to build an instance; the parameter order must match the
   * call at the end of bind, since many adjacent parameters share a type and a swap would still
   * compile.
   */
  private ActivityVehicleLoadingBinding(@NonNull RelativeLayout rootView, @NonNull Button btnChoose,
      @NonNull Button btnSubmit, @NonNull Spinner chooseBeforePluckerDivision,
      @NonNull Spinner chooseBeforePluckerField, @NonNull Button floatingActionButton,
      @NonNull LinearLayout info, @NonNull RecyclerView list, @NonNull RelativeLayout listData,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rbEvening, @NonNull RadioButton rbMorning,
      @NonNull RadioButton rbNoon, @NonNull TextView textAWegth, @NonNull TextView textStatus,
      @NonNull TextView textView10, @NonNull LinearLayout top, @NonNull TextView totalB,
      @NonNull LinearLayout totalLayout, @NonNull TextView totalW,
      @NonNull TextView tvBeforePluckerChooseDivision, @NonNull TextView tvBeforePluckerChooseField,
      @NonNull TextView tvBeforePluckerChoosese) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.btnSubmit = btnSubmit;
    this.chooseBeforePluckerDivision = chooseBeforePluckerDivision;
    this.chooseBeforePluckerField = chooseBeforePluckerField;
    this.floatingActionButton = floatingActionButton;
    this.info = info;
    this.list = list;
    this.listData = listData;
    this.radioGroup = radioGroup;
    this.rbEvening = rbEvening;
    this.rbMorning = rbMorning;
    this.rbNoon = rbNoon;
    this.textAWegth = textAWegth;
    this.textStatus = textStatus;
    this.textView10 = textView10;
    this.top = top;
    this.totalB = totalB;
    this.totalLayout = totalLayout;
    this.totalW = totalW;
    this.tvBeforePluckerChooseDivision = tvBeforePluckerChooseDivision;
    this.tvBeforePluckerChooseField = tvBeforePluckerChooseField;
    this.tvBeforePluckerChoosese = tvBeforePluckerChoosese;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the object given to bind, not a copy, so it is the top of the inflated view tree.
    return rootView;
  }

  @NonNull
  public static ActivityVehicleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent LayoutParams are built for the root element and the
    // caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVehicleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams that fit it; attaching is
    // held back with false and done below, so bind receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_vehicle_loading, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent here throws
      // NullPointerException before any view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVehicleLoadingBinding bind(@NonNull View rootView) {
    // Leaving the block early means a view was not found; id then holds its resource id.
    int id;
    // Lookups run in the listed order and stop at the first view not found, so when several views
    // are missing only the earliest one in this list is reported.
    missingId: {
      id = R.id.btn_choose;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null rather
      // than throwing when the id is absent, which lets each check fall through to the error path.
      Button btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.chooseBeforePlucker_division;
      Spinner chooseBeforePluckerDivision = ViewBindings.findChildViewById(rootView, id);
      if (chooseBeforePluckerDivision == null) {
        break missingId;
      }

      id = R.id.chooseBeforePlucker_field;
      Spinner chooseBeforePluckerField = ViewBindings.findChildViewById(rootView, id);
      if (chooseBeforePluckerField == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      Button floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listData;
      RelativeLayout listData = ViewBindings.findChildViewById(rootView, id);
      if (listData == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_evening;
      RadioButton rbEvening = ViewBindings.findChildViewById(rootView, id);
      if (rbEvening == null) {
        break missingId;
      }

      id = R.id.rb_morning;
      RadioButton rbMorning = ViewBindings.findChildViewById(rootView, id);
      if (rbMorning == null) {
        break missingId;
      }

      id = R.id.rb_noon;
      RadioButton rbNoon = ViewBindings.findChildViewById(rootView, id);
      if (rbNoon == null) {
        break missingId;
      }

      id = R.id.text_a_wegth;
      TextView textAWegth = ViewBindings.findChildViewById(rootView, id);
      if (textAWegth == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.total_b;
      TextView totalB = ViewBindings.findChildViewById(rootView, id);
      if (totalB == null) {
        break missingId;
      }

      id = R.id.total_layout;
      LinearLayout totalLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLayout == null) {
        break missingId;
      }

      id = R.id.total_w;
      TextView totalW = ViewBindings.findChildViewById(rootView, id);
      if (totalW == null) {
        break missingId;
      }

      id = R.id.tv_beforePlucker_chooseDivision;
      TextView tvBeforePluckerChooseDivision = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforePluckerChooseDivision == null) {
        break missingId;
      }

      id = R.id.tv_beforePlucker_chooseField;
      TextView tvBeforePluckerChooseField = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforePluckerChooseField == null) {
        break missingId;
      }

      id = R.id.tv_beforePlucker_choosese;
      TextView tvBeforePluckerChoosese = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforePluckerChoosese == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast still throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityVehicleLoadingBinding((RelativeLayout) rootView, btnChoose, btnSubmit,
          chooseBeforePluckerDivision, chooseBeforePluckerField, floatingActionButton, info, list,
          listData, radioGroup, rbEvening, rbMorning, rbNoon, textAWegth, textStatus, textView10,
          top, totalB, totalLayout, totalW, tvBeforePluckerChooseDivision,
          tvBeforePluckerChooseField, tvBeforePluckerChoosese);
    }
    // For example, if btn_choose is present but btn_submit is absent, id still holds
    // R.id.btn_submit and the message names it in the package:id/btn_submit form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning a binding with null fields is what lets callers skip null
    // checks on the public views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
