/*
 * Binds the rv_set_tasks layout to typed fields: a LinearLayout root holding linearSetTask, a
 * LinearLayout, and a TextView for the task name. inflate creates the views and passes them to
 * bind. bind looks up the two ids in order and either builds the binding or throws naming the
 * first missing id.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class RvSetTasksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearSetTask;

  @NonNull
  public final TextView tvRvSetTasksTaskName;

  private RvSetTasksBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearSetTask,
      @NonNull TextView tvRvSetTasksTaskName) {
    this.rootView = rootView;
    this.linearSetTask = linearSetTask;
    this.tvRvSetTasksTaskName = tvRvSetTasksTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvSetTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root lacks container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvSetTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the new root rather than parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.rv_set_tasks, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvSetTasksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both views are missing the error names linear_setTask.
      id = R.id.linear_setTask;
      LinearLayout linearSetTask = ViewBindings.findChildViewById(rootView, id);
      if (linearSetTask == null) {
        break missingId;
      }

      id = R.id.tv_rvSetTasks_taskName;
      TextView tvRvSetTasksTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvRvSetTasksTaskName == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; a root of another type throws ClassCastException.
      return new RvSetTasksBinding((LinearLayout) rootView, linearSetTask, tvRvSetTasksTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
