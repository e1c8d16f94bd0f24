/*
 * Binds the rv_completed_tasks layout to typed fields: two LinearLayout containers, a RadioGroup
 * with two RadioButtons, two Spinners and a TextView. Both inflate overloads inflate
 * R.layout.rv_completed_tasks and hand the result to bind. bind checks eight ids in order and
 * throws if one is absent, so a returned binding has every field set.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class RvCompletedTasksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkOutType;

  @NonNull
  public final LinearLayout radioCard;

  @NonNull
  public final RadioButton rbComplete;

  @NonNull
  public final RadioButton rbIncomplete;

  @NonNull
  public final RadioGroup rgStatus;

  @NonNull
  public final Spinner spNotCompletedName;

  @NonNull
  public final Spinner spNotCompletedReason;

  @NonNull
  public final TextView tvRvCompletedTaskTaskName;

  private RvCompletedTasksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkOutType, @NonNull LinearLayout radioCard,
      @NonNull RadioButton rbComplete, @NonNull RadioButton rbIncomplete,
      @NonNull RadioGroup rgStatus, @NonNull Spinner spNotCompletedName,
      @NonNull Spinner spNotCompletedReason, @NonNull TextView tvRvCompletedTaskTaskName) {
    this.rootView = rootView;
    this.checkOutType = checkOutType;
    this.radioCard = radioCard;
    this.rbComplete = rbComplete;
    this.rbIncomplete = rbIncomplete;
    this.rgStatus = rgStatus;
    this.spNotCompletedName = spNotCompletedName;
    this.spNotCompletedReason = spNotCompletedReason;
    this.tvRvCompletedTaskTaskName = tvRvCompletedTaskTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvCompletedTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvCompletedTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only for layout params. Attaching is done on the next lines so
    // that the new root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.rv_completed_tasks, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvCompletedTasksBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked from checkOut_type to tv_rvCompletedTask_taskName. The first one missing is
    // the one reported, because id is overwritten before each lookup.
    missingId: {
      id = R.id.checkOut_type;
      LinearLayout checkOutType = ViewBindings.findChildViewById(rootView, id);
      if (checkOutType == null) {
        break missingId;
      }

      id = R.id.radio_card;
      LinearLayout radioCard = ViewBindings.findChildViewById(rootView, id);
      if (radioCard == null) {
        break missingId;
      }

      id = R.id.rb_complete;
      RadioButton rbComplete = ViewBindings.findChildViewById(rootView, id);
      if (rbComplete == null) {
        break missingId;
      }

      id = R.id.rb_incomplete;
      RadioButton rbIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (rbIncomplete == null) {
        break missingId;
      }

      id = R.id.rg_status;
      // Each view, including rgStatus and its buttons, is found by id from rootView, independent
      // of where it sits in the tree.
      RadioGroup rgStatus = ViewBindings.findChildViewById(rootView, id);
      if (rgStatus == null) {
        break missingId;
      }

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

      id = R.id.tv_rvCompletedTask_taskName;
      TextView tvRvCompletedTaskTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvRvCompletedTaskTaskName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new RvCompletedTasksBinding((LinearLayout) rootView, checkOutType, radioCard,
          rbComplete, rbIncomplete, rgStatus, spNotCompletedName, spNotCompletedReason,
          tvRvCompletedTaskTaskName);
    }
    // Reached only through a break. id then holds the missing view's id, which is turned into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
