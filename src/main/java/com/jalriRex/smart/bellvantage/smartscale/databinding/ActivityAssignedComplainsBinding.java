/*
 * Gives typed access to a ConstraintLayout-rooted layout that exposes no child views, so the
 * binding holds nothing but its root. The inflate overloads create the view and end in bind, which
 * only null-checks it and casts it.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityAssignedComplainsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityAssignedComplainsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssignedComplainsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssignedComplainsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below rather than the inflater, so attachToParent true
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_assigned_complains, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssignedComplainsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no child lookups, so the only failure left is a ClassCastException for a root of
    // another type.
    return new ActivityAssignedComplainsBinding((ConstraintLayout) rootView);
  }
}
