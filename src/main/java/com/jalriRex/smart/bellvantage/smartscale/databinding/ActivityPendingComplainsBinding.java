/*
 * Binds the activity_pending_complains layout, whose root is a LinearLayout, to a single
 * RecyclerView field. inflate builds the layout and hands its root to bind. bind finds
 * rv_pendingComplains under that root and throws NullPointerException naming that id if it is
 * absent.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityPendingComplainsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPendingComplains;

  private ActivityPendingComplainsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPendingComplains) {
    this.rootView = rootView;
    this.rvPendingComplains = rvPendingComplains;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPendingComplainsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPendingComplainsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is the new layout view; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_pending_complains, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Has a single lookup, so rv_pendingComplains is the only id that can ever be reported; rootView
   * must be a LinearLayout for the cast on success.
   */
  @NonNull
  public static ActivityPendingComplainsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.rv_pendingComplains;
      RecyclerView rvPendingComplains = ViewBindings.findChildViewById(rootView, id);
      if (rvPendingComplains == null) {
        break missingId;
      }

      return new ActivityPendingComplainsBinding((LinearLayout) rootView, rvPendingComplains);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
