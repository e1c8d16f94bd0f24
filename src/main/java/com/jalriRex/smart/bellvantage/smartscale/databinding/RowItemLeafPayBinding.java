/*
 * Binds a leaf payment list row and exposes its eight children: three check boxes, three linear
 * layouts and two text views. inflate builds the row without attaching it, adds it to a parent
 * only when asked, and passes the root to bind. bind checks every child in order and creates the
 * binding only once all are found, so each field is non-null. The first missing child stops the
 * search and is reported by name in a NullPointerException.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class RowItemLeafPayBinding implements ViewBinding {
  /**
   * Row root returned by getRoot; the cast in bind fixes it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final CheckBox checkFullName;

  @NonNull
  public final CheckBox checkHalfName;

  @NonNull
  public final CheckBox checkNoName;

  @NonNull
  public final LinearLayout contains;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final TextView txtEmployName;

  @NonNull
  public final TextView txtLeafWeight;

  /**
   * Private, so instances are built only by bind after each of the eight references has been
   * found.
   */
  private RowItemLeafPayBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actions,
      @NonNull CheckBox checkFullName, @NonNull CheckBox checkHalfName,
      @NonNull CheckBox checkNoName, @NonNull LinearLayout contains, @NonNull LinearLayout details,
      @NonNull TextView txtEmployName, @NonNull TextView txtLeafWeight) {
    this.rootView = rootView;
    this.actions = actions;
    this.checkFullName = checkFullName;
    this.checkHalfName = checkHalfName;
    this.checkNoName = checkNoName;
    this.contains = contains;
    this.details = details;
    this.txtEmployName = txtEmployName;
    this.txtLeafWeight = txtLeafWeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the row with no parent and leaves attaching it to the caller.
   */
  @NonNull
  public static RowItemLeafPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowItemLeafPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row rather than the parent, which is what bind
    // expects to receive.
    View root = inflater.inflate(R.layout.row_item_leaf_pay, parent, false);
    // With true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemLeafPayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and break on the first miss; for example, if checkHalfName
    // is absent, checkNoName and the five lookups after it are skipped and checkHalfName is named.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.checkFullName;
      CheckBox checkFullName = ViewBindings.findChildViewById(rootView, id);
      if (checkFullName == null) {
        break missingId;
      }

      id = R.id.checkHalfName;
      CheckBox checkHalfName = ViewBindings.findChildViewById(rootView, id);
      if (checkHalfName == null) {
        break missingId;
      }

      id = R.id.checkNoName;
      CheckBox checkNoName = ViewBindings.findChildViewById(rootView, id);
      if (checkNoName == null) {
        break missingId;
      }

      // The profile picture upload row looks up the same contains and details ids; each search is
      // limited to its own rootView.
      id = R.id.contains;
      LinearLayout contains = ViewBindings.findChildViewById(rootView, id);
      if (contains == null) {
        break missingId;
      }

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.txt_employ_name;
      TextView txtEmployName = ViewBindings.findChildViewById(rootView, id);
      if (txtEmployName == null) {
        break missingId;
      }

      id = R.id.txt_leaf_weight;
      TextView txtLeafWeight = ViewBindings.findChildViewById(rootView, id);
      if (txtLeafWeight == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException for any other root type, even when every
      // child was found.
      return new RowItemLeafPayBinding((RelativeLayout) rootView, actions, checkFullName,
          checkHalfName, checkNoName, contains, details, txtEmployName, txtLeafWeight);
    }
    // Expands the saved id to a package:id/entry string for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
