/*
 * Holds references to the views of the dialog_assign_scale layout beneath a LinearLayout root:
 * three Spinners, a RecyclerView, a Button, two inner LinearLayouts and four TextViews. The delete
 * button and the two tv_rvChosenField text views are looked up from the same root as everything
 * else, so bind succeeds only if they are found among rootView's descendants. Either inflate
 * overload inflates the layout and hands the root to bind. bind checks eleven ids in a fixed order
 * and throws, naming the first one absent. Nothing here sets adapters, text or listeners.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class DialogAssignScaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRvChosenFieldDelete;

  /**
   * Both LinearLayout fields are children found by id, distinct from rootView, which is the
   * layout's top view.
   */
  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearAssignedScalesChosenFields;

  /**
   * Only the reference is held; the caller supplies its layout manager and adapter.
   */
  @NonNull
  public final RecyclerView rvAssignScaleChosenFields;

  /**
   * Uses the same id, sp_assignScale_division, as DialogAddFieldBinding's division Spinner; each
   * binding searches only its own root, so the two never collide.
   */
  @NonNull
  public final Spinner spAssignScaleDivision;

  @NonNull
  public final Spinner spAssignScaleScale;

  @NonNull
  public final Spinner spAssignScaleUser;

  /**
   * The id textView1 is used by other layouts in this package too; the lookups stay apart because
   * each bind searches its own root.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView tvAssignScaleField;

  @NonNull
  public final TextView tvRvChosenFieldDivision;

  @NonNull
  public final TextView tvRvChosenFieldField;

  /**
   * Private; bind calls it only after every lookup has succeeded, passing the arguments in the
   * same alphabetical order as the fields.
   */
  private DialogAssignScaleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRvChosenFieldDelete, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearAssignedScalesChosenFields,
      @NonNull RecyclerView rvAssignScaleChosenFields, @NonNull Spinner spAssignScaleDivision,
      @NonNull Spinner spAssignScaleScale, @NonNull Spinner spAssignScaleUser,
      @NonNull TextView textView1, @NonNull TextView tvAssignScaleField,
      @NonNull TextView tvRvChosenFieldDivision, @NonNull TextView tvRvChosenFieldField) {
    this.rootView = rootView;
    this.btnRvChosenFieldDelete = btnRvChosenFieldDelete;
    this.linear = linear;
    this.linearAssignedScalesChosenFields = linearAssignedScalesChosenFields;
    this.rvAssignScaleChosenFields = rvAssignScaleChosenFields;
    this.spAssignScaleDivision = spAssignScaleDivision;
    this.spAssignScaleScale = spAssignScaleScale;
    this.spAssignScaleUser = spAssignScaleUser;
    this.textView1 = textView1;
    this.tvAssignScaleField = tvAssignScaleField;
    this.tvRvChosenFieldDivision = tvRvChosenFieldDivision;
    this.tvRvChosenFieldField = tvRvChosenFieldField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssignScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssignScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater does not attach; parent only provides LayoutParams, and addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_assign_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssignScaleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Lookups run in field order; for example, a layout without sp_assignScale_user passes the
    // first six checks and leaves id at that seventh id for the error.
    missingId: {
      id = R.id.btn_rvChosenField_delete;
      Button btnRvChosenFieldDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnRvChosenFieldDelete == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_assignedScales_chosenFields;
      LinearLayout linearAssignedScalesChosenFields = ViewBindings.findChildViewById(rootView, id);
      if (linearAssignedScalesChosenFields == null) {
        break missingId;
      }

      id = R.id.rv_assignScale_chosenFields;
      RecyclerView rvAssignScaleChosenFields = ViewBindings.findChildViewById(rootView, id);
      if (rvAssignScaleChosenFields == null) {
        break missingId;
      }

      id = R.id.sp_assignScale_division;
      Spinner spAssignScaleDivision = ViewBindings.findChildViewById(rootView, id);
      if (spAssignScaleDivision == null) {
        break missingId;
      }

      id = R.id.sp_assignScale_scale;
      Spinner spAssignScaleScale = ViewBindings.findChildViewById(rootView, id);
      if (spAssignScaleScale == null) {
        break missingId;
      }

      id = R.id.sp_assignScale_user;
      Spinner spAssignScaleUser = ViewBindings.findChildViewById(rootView, id);
      if (spAssignScaleUser == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.tv_assignScale_field;
      TextView tvAssignScaleField = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignScaleField == null) {
        break missingId;
      }

      id = R.id.tv_rvChosenField_division;
      TextView tvRvChosenFieldDivision = ViewBindings.findChildViewById(rootView, id);
      if (tvRvChosenFieldDivision == null) {
        break missingId;
      }

      id = R.id.tv_rvChosenField_field;
      TextView tvRvChosenFieldField = ViewBindings.findChildViewById(rootView, id);
      if (tvRvChosenFieldField == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when the root is another kind of view.
      return new DialogAssignScaleBinding((LinearLayout) rootView, btnRvChosenFieldDelete, linear,
          linearAssignedScalesChosenFields, rvAssignScaleChosenFields, spAssignScaleDivision,
          spAssignScaleScale, spAssignScaleUser, textView1, tvAssignScaleField,
          tvRvChosenFieldDivision, tvRvChosenFieldField);
    }
    // Reached only through a break; getResourceName gives the package:id/name form of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
