/*
 * Binds the request access popup layout and exposes two buttons and two text inputs as final
 * fields. Callers inflate it, which builds a detached view tree and may attach it to a parent, or
 * call bind on an existing root. bind finds all four children in a fixed order and returns a
 * binding only when all exist. Otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class RequestAccessPopupBinding implements ViewBinding {
  /**
   * Popup root returned by getRoot; bind casts to RelativeLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final EditText etUsername;

  /**
   * Reached only from bind, so all four widget references are non-null.
   */
  private RequestAccessPopupBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull EditText etReason, @NonNull EditText etUsername) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.etReason = etReason;
    this.etUsername = etUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment; the caller must place getRoot() somewhere.
   */
  @NonNull
  public static RequestAccessPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestAccessPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root stays the popup view; attachment, if asked for,
    // follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.request_access_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestAccessPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A missing button stops the lookups before either text field is checked, and only its id is
    // reported.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etReason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      return new RequestAccessPopupBinding((RelativeLayout) rootView, btnCancel, btnSubmit, etReason,
          etUsername);
    }
    // The failing id becomes a package:id/entry name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
