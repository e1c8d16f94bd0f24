/*
 * Binds the layout_for_progress layout. inflate loads it and passes the root to bind, which finds
 * the Button btnCloseStatus, the ProgressBar pbStatus and the TextViews textView35 and tvStatus.
 * It returns a holder in which all four are non-null and getRoot gives the LinearLayout root. If
 * any of the four IDs is absent, bind throws instead of returning a partial holder.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class LayoutForProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCloseStatus;

  @NonNull
  public final ProgressBar pbStatus;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView tvStatus;

  /**
   * Only stores the four children and the root; the private constructor is reached solely from
   * bind, after every lookup has succeeded.
   */
  private LayoutForProgressBinding(@NonNull LinearLayout rootView, @NonNull Button btnCloseStatus,
      @NonNull ProgressBar pbStatus, @NonNull TextView textView35, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnCloseStatus = btnCloseStatus;
    this.pbStatus = pbStatus;
    this.textView35 = textView35;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutForProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment; the caller must place the returned root in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutForProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the returned View is the layout root; parent, if given, only shapes
    // its LayoutParams.
    View root = inflater.inflate(R.layout.layout_for_progress, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutForProgressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_close_status;
      Button btnCloseStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseStatus == null) {
        break missingId;
      }

      // Checked after btn_close_status, so with both missing only btn_close_status is named in the
      // error.
      id = R.id.pb_status;
      ProgressBar pbStatus = ViewBindings.findChildViewById(rootView, id);
      if (pbStatus == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new LayoutForProgressBinding((LinearLayout) rootView, btnCloseStatus, pbStatus,
          textView35, tvStatus);
    }
    // id still names the lookup that failed, turned into a full resource name such as one ending
    // in id/tv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
