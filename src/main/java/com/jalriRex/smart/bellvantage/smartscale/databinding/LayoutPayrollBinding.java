/*
 * Gives typed access to the payroll layout's spinner and two text views. Both inflate methods
 * build the view tree and pass its root to bind, which looks up each child in a fixed order and
 * either returns an instance holding all of them or throws naming the first id it could not find.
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

public final class LayoutPayrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spPayrollName;

  @NonNull
  public final TextView tvPayrollEmpName;

  @NonNull
  public final TextView tvPayrollEmpNo;

  /**
   * Private, so every instance comes from bind after each view has been checked non-null.
   */
  private LayoutPayrollBinding(@NonNull LinearLayout rootView, @NonNull Spinner spPayrollName,
      @NonNull TextView tvPayrollEmpName, @NonNull TextView tvPayrollEmpNo) {
    this.rootView = rootView;
    this.spPayrollName = spPayrollName;
    this.tvPayrollEmpName = tvPayrollEmpName;
    this.tvPayrollEmpNo = tvPayrollEmpNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params while the returned view stays the
    // layout's own root; attaching here would return parent instead, and bind would search and
    // cast the wrong view. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_payroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayrollBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.sp_payroll_name;
      Spinner spPayrollName = ViewBindings.findChildViewById(rootView, id);
      if (spPayrollName == null) {
        break missingId;
      }

      id = R.id.tv_payroll_empName;
      TextView tvPayrollEmpName = ViewBindings.findChildViewById(rootView, id);
      if (tvPayrollEmpName == null) {
        break missingId;
      }

      id = R.id.tv_payroll_empNo;
      TextView tvPayrollEmpNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPayrollEmpNo == null) {
        break missingId;
      }

      // Needs the layout root to be a LinearLayout, else this cast throws ClassCastException.
      return new LayoutPayrollBinding((LinearLayout) rootView, spPayrollName, tvPayrollEmpName,
          tvPayrollEmpNo);
    }
    // If both text views are absent, the lookup stops at tv_payroll_empName, so only that name
    // reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
