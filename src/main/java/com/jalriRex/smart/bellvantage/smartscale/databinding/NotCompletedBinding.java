/*
 * Gives typed access to a layout with two spinners and three text views. The inflate methods
 * create the tree and pass its root to bind, which looks up the five children in declaration order
 * and throws on the first missing one, naming its id. Every constructed instance therefore holds
 * five non-null views plus the LinearLayout root.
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

public final class NotCompletedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two Spinner fields come first, so they are also the first views bind checks.
   */
  @NonNull
  public final Spinner spNotCompletedName;

  @NonNull
  public final Spinner spNotCompletedReason;

  /**
   * R.id.textView1 is the same app-wide constant LayoutScanCardBinding looks up; each binding
   * searches only under its own root, so the two layouts do not conflict.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  private NotCompletedBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spNotCompletedName, @NonNull Spinner spNotCompletedReason,
      @NonNull TextView textView1, @NonNull TextView textView31, @NonNull TextView textView32) {
    this.rootView = rootView;
    this.spNotCompletedName = spNotCompletedName;
    this.spNotCompletedReason = spNotCompletedReason;
    this.textView1 = textView1;
    this.textView31 = textView31;
    this.textView32 = textView32;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds afterwards so bind always gets the layout root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.not_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotCompletedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.sp_notCompleted_name;
      Spinner spNotCompletedName = ViewBindings.findChildViewById(rootView, id);
      if (spNotCompletedName == null) {
        break missingId;
      }

      id = R.id.sp_notCompleted_reason;
      Spinner spNotCompletedReason = ViewBindings.findChildViewById(rootView, id);
      if (spNotCompletedReason == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // textView31 and textView32 are checked after textView1: if textView1 and textView32 are
      // both absent, the message names textView1.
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

      // The root must be a LinearLayout for this cast to succeed.
      return new NotCompletedBinding((LinearLayout) rootView, spNotCompletedName,
          spNotCompletedReason, textView1, textView31, textView32);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
