/*
 * Gives typed access to the views of the factory_submit_data layout: four EditText weight fields,
 * two Spinners for division and field, and eight TextViews. Both inflate overloads create the tree
 * and pass it to bind. bind finds fourteen children by ID in declaration order and hands them to
 * the private constructor. The first ID that cannot be found stops the process with a
 * NullPointerException naming it. Every field is final, so an instance keeps referring to the same
 * views for its lifetime and must be rebuilt through bind for a new tree.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class FactorySubmitDataBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the same object passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etActualWeight;

  @NonNull
  public final EditText etBoxWeight;

  @NonNull
  public final EditText etDeductedWeight;

  @NonNull
  public final EditText etNetWeight;

  /**
   * The two Spinners are bound only as views. Any adapter or selection state is left for the
   * caller to set up.
   */
  @NonNull
  public final Spinner spFactoryDivision;

  @NonNull
  public final Spinner spFactoryField;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Only bind calls this, so each argument has already been checked for null.
   */
  private FactorySubmitDataBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etActualWeight, @NonNull EditText etBoxWeight,
      @NonNull EditText etDeductedWeight, @NonNull EditText etNetWeight,
      @NonNull Spinner spFactoryDivision, @NonNull Spinner spFactoryField,
      @NonNull TextView textView1, @NonNull TextView textView3, @NonNull TextView textView31,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.etActualWeight = etActualWeight;
    this.etBoxWeight = etBoxWeight;
    this.etDeductedWeight = etDeductedWeight;
    this.etNetWeight = etNetWeight;
    this.spFactoryDivision = spFactoryDivision;
    this.spFactoryField = spFactoryField;
    this.textView1 = textView1;
    this.textView3 = textView3;
    this.textView31 = textView31;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent container, so the root keeps only the layout params its XML can give it and is
   * returned detached.
   */
  @NonNull
  public static FactorySubmitDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is nullable only when attachToParent is false. Passing true with null reaches
   * parent.addView and throws.
   */
  @NonNull
  public static FactorySubmitDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachToRoot true it would return
    // parent. bind needs the layout root, so attaching happens by hand on the next lines.
    View root = inflater.inflate(R.layout.factory_submit_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only descendants of rootView are searched. Passing a view from another layout, or a child of
   * this one, ends in the NullPointerException below.
   */
  @NonNull
  public static FactorySubmitDataBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id records the ID being searched before each lookup, so a break carries the failing ID out
    // of the block. Example: if sp_factory_field is missing, the first five lookups pass, id is
    // R.id.sp_factory_field at the break, and textView1 to textView8 are never searched.
    missingId: {
      id = R.id.etActualWeight;
      EditText etActualWeight = ViewBindings.findChildViewById(rootView, id);
      if (etActualWeight == null) {
        break missingId;
      }

      id = R.id.etBoxWeight;
      EditText etBoxWeight = ViewBindings.findChildViewById(rootView, id);
      if (etBoxWeight == null) {
        break missingId;
      }

      id = R.id.etDeductedWeight;
      EditText etDeductedWeight = ViewBindings.findChildViewById(rootView, id);
      if (etDeductedWeight == null) {
        break missingId;
      }

      id = R.id.etNetWeight;
      EditText etNetWeight = ViewBindings.findChildViewById(rootView, id);
      if (etNetWeight == null) {
        break missingId;
      }

      id = R.id.sp_factory_division;
      Spinner spFactoryDivision = ViewBindings.findChildViewById(rootView, id);
      if (spFactoryDivision == null) {
        break missingId;
      }

      id = R.id.sp_factory_field;
      Spinner spFactoryField = ViewBindings.findChildViewById(rootView, id);
      if (spFactoryField == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout raises ClassCastException here, only after every child
      // lookup has passed.
      return new FactorySubmitDataBinding((LinearLayout) rootView, etActualWeight, etBoxWeight,
          etDeductedWeight, etNetWeight, spFactoryDivision, spFactoryField, textView1, textView3,
          textView31, textView4, textView5, textView6, textView7, textView8);
    }
    // Turns the remembered ID into its full package:type/entry name, e.g.
    // "<package>:id/sp_factory_field", for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
