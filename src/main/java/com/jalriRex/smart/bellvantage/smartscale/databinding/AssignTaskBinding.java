/*
 * Binds three views of the assign_task layout under a LinearLayout root: a search EditText, a
 * RecyclerView and a TextView. inflate creates the layout and passes its root to bind, which
 * returns a binding only when all three are found and otherwise throws naming the first missing
 * id.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class AssignTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAssignTaskSearch;

  @NonNull
  public final RecyclerView rvTaskList;

  @NonNull
  public final TextView textView1;

  private AssignTaskBinding(@NonNull LinearLayout rootView, @NonNull EditText etAssignTaskSearch,
      @NonNull RecyclerView rvTaskList, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.etAssignTaskSearch = etAssignTaskSearch;
    this.rvTaskList = rvTaskList;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's root and not parent;
    // attaching follows only when asked.
    View root = inflater.inflate(R.layout.assign_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignTaskBinding bind(@NonNull View rootView) {
    // Leaving the block early means a view was not found; id then holds its resource id.
    int id;
    // Checks et_assignTask_search, then rv_taskList, then textView1; if the first two exist and
    // textView1 does not, the exception names textView1.
    missingId: {
      id = R.id.et_assignTask_search;
      EditText etAssignTaskSearch = ViewBindings.findChildViewById(rootView, id);
      if (etAssignTaskSearch == null) {
        break missingId;
      }

      id = R.id.rv_taskList;
      RecyclerView rvTaskList = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskList == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException
      // after all three lookups pass.
      return new AssignTaskBinding((LinearLayout) rootView, etAssignTaskSearch, rvTaskList,
          textView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
