/*
 * Gives typed access to the dialog_view_image layout: an image view and a text view under a
 * LinearLayout root that is also exposed as layoutRoot. inflate creates the view tree and passes
 * it to bind, which resolves the two children by id and throws a NullPointerException naming the
 * first one it cannot find.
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

public final class DialogViewImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivComplainImage;

  /**
   * Refers to the same LinearLayout as rootView, not to a separate child.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView textView1;

  private DialogViewImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivComplainImage, @NonNull LinearLayout layoutRoot,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.ivComplainImage = ivComplainImage;
    this.layoutRoot = layoutRoot;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is left to the step below.
    View root = inflater.inflate(R.layout.dialog_view_image, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The last id tried stays in id, so the error after the block can name the exact missing view.
    missingId: {
      id = R.id.iv_complainImage;
      ImageView ivComplainImage = ViewBindings.findChildViewById(rootView, id);
      if (ivComplainImage == null) {
        break missingId;
      }

      // Taken from the root by cast, so this step has no missing-id case; a root of another type
      // throws ClassCastException.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new DialogViewImageBinding((LinearLayout) rootView, ivComplainImage, layoutRoot,
          textView1);
    }
    // For example, a layout without iv_complainImage gives a message ending in
    // package:id/iv_complainImage, and textView1 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
