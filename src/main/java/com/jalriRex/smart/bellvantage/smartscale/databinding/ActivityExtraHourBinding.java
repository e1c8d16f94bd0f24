/*
 * Maps the activity_extra_hour layout onto a Button, a RecyclerView and a TextView found under a
 * RelativeLayout root. inflate builds the tree and passes its root to bind. bind returns a binding
 * only when all three children exist and throws NullPointerException naming the first absent id
 * otherwise.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityExtraHourBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * button and textView take their names from the ids R.id.button and R.id.textView.
   */
  @NonNull
  public final Button button;

  /**
   * Found under R.id.task_list; the binding only holds this reference and sets no adapter or
   * layout manager on it.
   */
  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final TextView textView;

  private ActivityExtraHourBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull RecyclerView taskList, @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.taskList = taskList;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtraHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtraHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself for bind to cast; a true attachToParent
    // needs a non-null parent, since addView runs on it.
    View root = inflater.inflate(R.layout.activity_extra_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtraHourBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Checked in the order button, task_list, textView, so with task_list and textView both
      // absent the message names task_list.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.task_list;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The RelativeLayout cast follows the three lookups, so a wrong root type surfaces here as
      // ClassCastException.
      return new ActivityExtraHourBinding((RelativeLayout) rootView, button, taskList, textView);
    }
    // id holds the failing lookup's value, which getResourceName expands into the name shown in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
