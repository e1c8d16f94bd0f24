/*
 * Holds references to the ImageView and the TextView of the checkroll_photo layout under a
 * LinearLayout root. inflate creates the view tree and passes it to bind, which finds both
 * children by id or throws, naming the missing one.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class CheckrollPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckrollPhoto;

  @NonNull
  public final TextView textView1;

  /**
   * Private, reached only from bind after both lookups have succeeded.
   */
  private CheckrollPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckrollPhoto, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.ivCheckrollPhoto = ivCheckrollPhoto;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckrollPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckrollPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; parent only shapes the root's LayoutParams, and
    // attaching on request uses addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.checkroll_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckrollPhotoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // The image is checked before the text, so if both ids are absent the exception names
    // ivCheckroll_photo.
    missingId: {
      id = R.id.ivCheckroll_photo;
      ImageView ivCheckrollPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckrollPhoto == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new CheckrollPhotoBinding((LinearLayout) rootView, ivCheckrollPhoto, textView1);
    }
    // Only reached by a break, so id still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
