/*
 * Binds the profile picture upload row and exposes a capture button, two linear layouts and two
 * text views as final fields. inflate builds the row, attaches it to a parent only on request, and
 * defers to bind. bind resolves the five children in a fixed order and creates the binding only
 * when every one is present. Otherwise it throws a NullPointerException naming the first id it
 * could not find.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class RowItemProfilePicUploadBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCapture;

  @NonNull
  public final LinearLayout contains;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final TextView txtEmployDivision;

  @NonNull
  public final TextView txtEmployName;

  /**
   * Private; bind supplies the arguments only after each has been found.
   */
  private RowItemProfilePicUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCapture, @NonNull LinearLayout contains, @NonNull LinearLayout details,
      @NonNull TextView txtEmployDivision, @NonNull TextView txtEmployName) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.contains = contains;
    this.details = details;
    this.txtEmployDivision = txtEmployDivision;
    this.txtEmployName = txtEmployName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment; the caller adds getRoot() itself.
   */
  @NonNull
  public static RowItemProfilePicUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowItemProfilePicUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so root is the row view; a non-null parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.row_item_profile_pic_upload, parent, false);
    // A true flag with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemProfilePicUploadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block breaks at the first absent child with id still set to it. If btn_capture
    // is missing, none of the other four lookups run.
    missingId: {
      id = R.id.btn_capture;
      Button btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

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

      id = R.id.txt_employ_division;
      TextView txtEmployDivision = ViewBindings.findChildViewById(rootView, id);
      if (txtEmployDivision == null) {
        break missingId;
      }

      id = R.id.txt_employ_name;
      TextView txtEmployName = ViewBindings.findChildViewById(rootView, id);
      if (txtEmployName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new RowItemProfilePicUploadBinding((RelativeLayout) rootView, btnCapture, contains,
          details, txtEmployDivision, txtEmployName);
    }
    // The exception message uses the full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
