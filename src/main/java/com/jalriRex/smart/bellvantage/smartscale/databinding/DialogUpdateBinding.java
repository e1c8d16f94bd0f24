/*
 * Gives typed access to the dialog_update layout: one button and two text views under a
 * LinearLayout root. Both inflate overloads end in bind, and a caller holding an already inflated
 * view can call bind directly. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so a binding either holds every view or
 * is not created.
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

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView31;

  private DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdate,
      @NonNull TextView textView1, @NonNull TextView textView31) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.textView1 = textView1;
    this.textView31 = textView31;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by hand below, which keeps one path into bind.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, so a caller that asks to attach must
      // supply the container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so after a break id still names the view that was
    // missing.
    missingId: {
      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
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

      // The root is cast, so a layout whose top element is not a LinearLayout throws
      // ClassCastException rather than the missing-id error.
      return new DialogUpdateBinding((LinearLayout) rootView, btnUpdate, textView1, textView31);
    }
    // getResourceName turns the numeric id into text of the form package:id/btn_update for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
