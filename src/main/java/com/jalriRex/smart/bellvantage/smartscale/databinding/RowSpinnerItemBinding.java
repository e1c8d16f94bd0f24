/*
 * Binds a spinner row layout whose root is a LinearLayout holding one required TextView. inflate
 * builds the row, attaches it to a parent only when asked, and passes the root to bind. With a
 * single child, bind checks it directly instead of tracking ids through a labeled block.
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

public final class RowSpinnerItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to LinearLayout, so the layout root must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView4;

  private RowSpinnerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller places the row.
   */
  @NonNull
  public static RowSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the row view; attaching with true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.row_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSpinnerItemBinding bind(@NonNull View rootView) {
    // Searches the root's descendants for the only required child; null means the layout lacks it.
    TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.textView4);
    if (textView4 == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.textView4);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The binding is built only after the null check, and a root of any other type throws
    // ClassCastException here.
    return new RowSpinnerItemBinding((LinearLayout) rootView, textView4);
  }
}
