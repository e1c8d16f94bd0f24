/*
 * Binds one vehicle loading list row: a root LinearLayout holding an image and two text views. The
 * inflate overloads create the row and hand it to bind, which fetches the three children by ID. If
 * any child is absent, bind throws rather than return a binding with a null field.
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

public final class VehicleLoadingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView kilo;

  @NonNull
  public final TextView uid;

  private VehicleLoadingListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView kilo, @NonNull TextView uid) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.kilo = kilo;
    this.uid = uid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleLoadingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleLoadingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_loading_list_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleLoadingListItemBinding bind(@NonNull View rootView) {
    int id;
    // Tries imageView, then kilo, then uid. id keeps whichever lookup failed, so the exception
    // names the first missing view. For example, a row lacking kilo reports kilo even if uid is
    // also missing.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.kilo;
      TextView kilo = ViewBindings.findChildViewById(rootView, id);
      if (kilo == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      // Fails with ClassCastException if the row's root is not a LinearLayout.
      return new VehicleLoadingListItemBinding((LinearLayout) rootView, imageView, kilo, uid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
