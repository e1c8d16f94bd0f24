/*
 * Holds the two Spinners and the one TextView of the dialog_before_block_plucking layout under a
 * LinearLayout root. inflate creates the tree and passes its root to bind, which looks each view
 * up by id. bind throws, naming the first missing one, so any binding it returns has all three.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class DialogBeforeBlockPluckingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only references are held; callers set the Spinner items and listeners.
   */
  @NonNull
  public final Spinner spBeforeBlockBlock;

  @NonNull
  public final Spinner spBeforeBlockField;

  @NonNull
  public final TextView textView1;

  /**
   * Private, so bind is the only path that builds an instance.
   */
  private DialogBeforeBlockPluckingBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spBeforeBlockBlock, @NonNull Spinner spBeforeBlockField,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.spBeforeBlockBlock = spBeforeBlockBlock;
    this.spBeforeBlockField = spBeforeBlockField;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBeforeBlockPluckingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBeforeBlockPluckingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes the root's LayoutParams, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_before_block_plucking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBeforeBlockPluckingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // The block spinner is checked first, then field, then textView1; if all are missing, the
    // error names sp_beforeBlock_block.
    missingId: {
      id = R.id.sp_beforeBlock_block;
      Spinner spBeforeBlockBlock = ViewBindings.findChildViewById(rootView, id);
      if (spBeforeBlockBlock == null) {
        break missingId;
      }

      id = R.id.sp_beforeBlock_field;
      Spinner spBeforeBlockField = ViewBindings.findChildViewById(rootView, id);
      if (spBeforeBlockField == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new DialogBeforeBlockPluckingBinding((LinearLayout) rootView, spBeforeBlockBlock,
          spBeforeBlockField, textView1);
    }
    // Only reached by a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
