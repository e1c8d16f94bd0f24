/*
 * Gives typed access to the scan-card layout's image, label and text-entry field. Inflation feeds
 * the new root to bind, which resolves the three children in order and throws on the first one
 * absent, so a returned instance always holds all three.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class LayoutScanCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView layScanCardImage;

  @NonNull
  public final TextView textView1;

  /**
   * Typed as EditText rather than TextView, giving callers the EditText API.
   */
  @NonNull
  public final EditText tvLayScanCard;

  private LayoutScanCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView layScanCardImage,
      @NonNull TextView textView1, @NonNull EditText tvLayScanCard) {
    this.rootView = rootView;
    this.layScanCardImage = layScanCardImage;
    this.textView1 = textView1;
    this.tvLayScanCard = tvLayScanCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScanCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScanCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; adding the view is done separately below so
    // that bind always receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.layout_scan_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScanCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layScanCard_image;
      ImageView layScanCardImage = ViewBindings.findChildViewById(rootView, id);
      if (layScanCardImage == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.tv_layScanCard;
      EditText tvLayScanCard = ViewBindings.findChildViewById(rootView, id);
      if (tvLayScanCard == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutScanCardBinding((LinearLayout) rootView, layScanCardImage, textView1,
          tvLayScanCard);
    }
    // getResourceName turns the int id into its full name; a missing image reports
    // layScanCard_image before textView1 or tv_layScanCard is even looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
