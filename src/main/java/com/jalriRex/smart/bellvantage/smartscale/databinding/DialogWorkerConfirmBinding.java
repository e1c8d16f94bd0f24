/*
 * Gives typed access to the dialog_worker_confirm layout: an edit text and three text views under
 * a LinearLayout root. Either inflate overload creates the tree and forwards it to bind; a view
 * inflated elsewhere can go to bind directly. bind resolves the four children in a fixed order
 * and, on the first id with no matching view, throws a NullPointerException carrying that id's
 * resource name, so a returned binding has every field set.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class DialogWorkerConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmpNo;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogWorkerConfirmBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmpNo,
      @NonNull TextView textView32, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etEmpNo = etEmpNo;
    this.textView32 = textView32;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWorkerConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWorkerConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.dialog_worker_confirm, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and a null parent then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWorkerConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor call and falls through to the error after
    // it, with id set to the failed lookup.
    missingId: {
      id = R.id.et_emp_no;
      EditText etEmpNo = ViewBindings.findChildViewById(rootView, id);
      if (etEmpNo == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The four children match the constructor order; etEmpNo is the only EditText, while the
      // three TextViews would accept each other's slots without a compile error.
      return new DialogWorkerConfirmBinding((LinearLayout) rootView, etEmpNo, textView32, tvMessage,
          tvTitle);
    }
    // If tv_message is missing, the message ends in package:id/tv_message, and tv_title is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
