/*
 * Holds direct references to the child views of R.layout.activity_upload_options. Instances come
 * through the same inflate-then-bind path as the upload binding: inflate builds the layout, and
 * bind checks each required id in turn, throwing with the resource name of the first one missing.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityUploadOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSendEmail;

  @NonNull
  public final Button btnSendWhatsapp;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final ImageView emailLayoutIcon;

  @NonNull
  public final LinearLayout whatsappLayout;

  /**
   * Private, so instances come only from bind, which passes references it has already checked
   * against null.
   */
  private ActivityUploadOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSendEmail, @NonNull Button btnSendWhatsapp,
      @NonNull LinearLayout emailLayout, @NonNull ImageView emailLayoutIcon,
      @NonNull LinearLayout whatsappLayout) {
    this.rootView = rootView;
    this.btnSendEmail = btnSendEmail;
    this.btnSendWhatsapp = btnSendWhatsapp;
    this.emailLayout = emailLayout;
    this.emailLayoutIcon = emailLayoutIcon;
    this.whatsappLayout = whatsappLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout's own root, then adds it
   * to parent only if asked. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityUploadOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upload_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadOptionsBinding bind(@NonNull View rootView) {
    int id;
    // As in the larger binding, id is set before each lookup, so a break leaves it naming the view
    // that was not found. The return at the block's end is the only way to skip the throw.
    missingId: {
      id = R.id.btn_send_email;
      Button btnSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSendEmail == null) {
        break missingId;
      }

      id = R.id.btn_send_whatsapp;
      Button btnSendWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnSendWhatsapp == null) {
        break missingId;
      }

      id = R.id.email_layout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.email_layoutIcon;
      ImageView emailLayoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailLayoutIcon == null) {
        break missingId;
      }

      id = R.id.whatsapp_layout;
      LinearLayout whatsappLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatsappLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all five children are found, so a different
      // root type fails here with a ClassCastException.
      return new ActivityUploadOptionsBinding((RelativeLayout) rootView, btnSendEmail,
          btnSendWhatsapp, emailLayout, emailLayoutIcon, whatsappLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
