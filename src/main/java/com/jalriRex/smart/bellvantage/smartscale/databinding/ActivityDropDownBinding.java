/*
 * Maps the activity_drop_down layout onto one Button and three Spinners found under a
 * RelativeLayout root. inflate builds the tree and passes its root to bind. bind either returns a
 * binding whose four views are all non-null or throws NullPointerException naming the first id it
 * could not find.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityDropDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDrop;

  @NonNull
  public final Spinner spinnerDropCompany;

  @NonNull
  public final Spinner spinnerDropDivision;

  @NonNull
  public final Spinner spinnerDropEstate;

  /**
   * Private and called only from bind after all four lookups succeed. The three Spinner parameters
   * share a type, so swapping their order would compile but bind the wrong spinners.
   */
  private ActivityDropDownBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDrop,
      @NonNull Spinner spinnerDropCompany, @NonNull Spinner spinnerDropDivision,
      @NonNull Spinner spinnerDropEstate) {
    this.rootView = rootView;
    this.btnDrop = btnDrop;
    this.spinnerDropCompany = spinnerDropCompany;
    this.spinnerDropDivision = spinnerDropDivision;
    this.spinnerDropEstate = spinnerDropEstate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root that bind casts to RelativeLayout.
    // Any parent given is still used to build matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_drop_down, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDropDownBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Checked in the order btn_drop, spinner_drop_company, spinner_drop_division,
      // spinner_drop_estate. If the division and estate spinners are both absent, the message
      // names spinner_drop_division.
      id = R.id.btn_drop;
      Button btnDrop = ViewBindings.findChildViewById(rootView, id);
      if (btnDrop == null) {
        break missingId;
      }

      id = R.id.spinner_drop_company;
      Spinner spinnerDropCompany = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDropCompany == null) {
        break missingId;
      }

      id = R.id.spinner_drop_division;
      Spinner spinnerDropDivision = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDropDivision == null) {
        break missingId;
      }

      id = R.id.spinner_drop_estate;
      Spinner spinnerDropEstate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDropEstate == null) {
        break missingId;
      }

      return new ActivityDropDownBinding((RelativeLayout) rootView, btnDrop, spinnerDropCompany,
          spinnerDropDivision, spinnerDropEstate);
    }
    // id still holds the value of the lookup that failed, and getResourceName turns it into the
    // package:id/name text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
