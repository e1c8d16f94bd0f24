/*
 * Wraps the sync-before-plucker dialog layout so callers get its root LinearLayout, the sync
 * button and two text views as typed fields. Both inflate overloads lead into bind. bind looks
 * each view up by ID in a fixed order, then either builds the binding or throws an error naming
 * the first ID it could not find.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class SyncDialogBeforePluckerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSync;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView31;

  private SyncDialogBeforePluckerBinding(@NonNull LinearLayout rootView, @NonNull Button btnSync,
      @NonNull TextView textView1, @NonNull TextView textView31) {
    this.rootView = rootView;
    this.btnSync = btnSync;
    this.textView1 = textView1;
    this.textView31 = textView31;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncDialogBeforePluckerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so attributes that need a container are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncDialogBeforePluckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so the layout params still come
    // from parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.sync_dialog_before_plucker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncDialogBeforePluckerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so breaking out of this block leaves the missing ID ready
    // for the error message. For example, if btn_sync is found but textView1 is not, the exception
    // names textView1.
    missingId: {
      id = R.id.btn_sync;
      Button btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type fails this cast.
      return new SyncDialogBeforePluckerBinding((LinearLayout) rootView, btnSync, textView1,
          textView31);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resolves the numeric ID to its resource name so the message is readable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
