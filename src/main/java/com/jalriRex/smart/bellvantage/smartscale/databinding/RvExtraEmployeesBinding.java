/*
 * Binds the rv_extra_employees layout, whose LinearLayout root holds a single required TextView,
 * tvRvExtraEmp. Each inflate path ends in bind, which finds that one view or throws with its
 * resource name.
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

public final class RvExtraEmployeesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRvExtraEmp;

  private RvExtraEmployeesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRvExtraEmp) {
    this.rootView = rootView;
    this.tvRvExtraEmp = tvRvExtraEmp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvExtraEmployeesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvExtraEmployeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so the returned view is the new root. A given parent only supplies
    // layout params, and addView attaches the root when asked.
    View root = inflater.inflate(R.layout.rv_extra_employees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvExtraEmployeesBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break here can only mean tv_rvExtraEmp is absent.
    missingId: {
      id = R.id.tv_rvExtraEmp;
      TextView tvRvExtraEmp = ViewBindings.findChildViewById(rootView, id);
      if (tvRvExtraEmp == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new RvExtraEmployeesBinding((LinearLayout) rootView, tvRvExtraEmp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
