/*
 * Gives typed access to the dialog_vehicle_load_in layout: an edit text, a spinner and three text
 * views under a LinearLayout root, with the root exposed a second time as layoutRoot. inflate
 * builds the view tree and hands it to bind, which checks the children in a fixed order and stops
 * at the first absent one, throwing a NullPointerException that names its resource. All fields are
 * final and set once through the private constructor, so a binding always refers to the one view
 * tree it was built from.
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

public final class DialogVehicleLoadInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDialogVehicleLoadIn;

  /**
   * Same object as rootView and getRoot; bind takes it from the root itself instead of searching
   * the children for it.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final Spinner spDialogVehicleLoadIn;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView tvDialogVehicleLoadInEmpName;

  @NonNull
  public final TextView tvDialogVehicleLoadInEmpNum;

  private DialogVehicleLoadInBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDialogVehicleLoadIn, @NonNull LinearLayout layoutRoot,
      @NonNull Spinner spDialogVehicleLoadIn, @NonNull TextView textView1,
      @NonNull TextView tvDialogVehicleLoadInEmpName, @NonNull TextView tvDialogVehicleLoadInEmpNum) {
    this.rootView = rootView;
    this.etDialogVehicleLoadIn = etDialogVehicleLoadIn;
    this.layoutRoot = layoutRoot;
    this.spDialogVehicleLoadIn = spDialogVehicleLoadIn;
    this.textView1 = textView1;
    this.tvDialogVehicleLoadInEmpName = tvDialogVehicleLoadInEmpName;
    this.tvDialogVehicleLoadInEmpNum = tvDialogVehicleLoadInEmpNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVehicleLoadInBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVehicleLoadInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the inflater only reads the parent's params;
    // attaching, if asked, happens in the next step.
    View root = inflater.inflate(R.layout.dialog_vehicle_load_in, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVehicleLoadInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so when a break leaves the block it holds the id of
    // the view that failed.
    missingId: {
      id = R.id.et_dialogVehicleLoadIn;
      EditText etDialogVehicleLoadIn = ViewBindings.findChildViewById(rootView, id);
      if (etDialogVehicleLoadIn == null) {
        break missingId;
      }

      // No lookup or null check: the root is cast directly, so this step can fail only by
      // ClassCastException, never through the missing-id branch.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.sp_dialogVehicleLoadIn;
      Spinner spDialogVehicleLoadIn = ViewBindings.findChildViewById(rootView, id);
      if (spDialogVehicleLoadIn == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.tv_dialogVehicleLoadIn_empName;
      TextView tvDialogVehicleLoadInEmpName = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogVehicleLoadInEmpName == null) {
        break missingId;
      }

      id = R.id.tv_dialogVehicleLoadIn_empNum;
      TextView tvDialogVehicleLoadInEmpNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogVehicleLoadInEmpNum == null) {
        break missingId;
      }

      return new DialogVehicleLoadInBinding((LinearLayout) rootView, etDialogVehicleLoadIn,
          layoutRoot, spDialogVehicleLoadIn, textView1, tvDialogVehicleLoadInEmpName,
          tvDialogVehicleLoadInEmpNum);
    }
    // If, say, the spinner is absent, id still holds R.id.sp_dialogVehicleLoadIn and the message
    // ends with package:id/sp_dialogVehicleLoadIn; the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
