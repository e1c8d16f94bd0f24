/*
 * Gives typed access to the activity_leaf_collection_payment layout: 2 buttons, a header and
 * footer layout, a ListView and an appcompat Toolbar. inflate builds the layout and passes its
 * root to bind. bind can also be given a root that was already inflated. bind finds all 6 views by
 * id beneath the root and constructs the binding only when none is missing. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityLeafCollectionPaymentBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts the view it receives to that type before
   * storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeafCollectionSubmit;

  @NonNull
  public final Button btnNormAdjustmentDate;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ListView listCollectionsNameAdded;

  /**
   * The view with this id must be the androidx.appcompat Toolbar. The generic lookup's result is
   * cast to this type on assignment, so a platform Toolbar with the same id would fail with
   * ClassCastException inside bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so instances exist only after bind has confirmed that all 6 views
   * are non-null.
   */
  private ActivityLeafCollectionPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLeafCollectionSubmit, @NonNull Button btnNormAdjustmentDate,
      @NonNull LinearLayout footer, @NonNull LinearLayout header,
      @NonNull ListView listCollectionsNameAdded, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnLeafCollectionSubmit = btnLeafCollectionSubmit;
    this.btnNormAdjustmentDate = btnNormAdjustmentDate;
    this.footer = footer;
    this.header = header;
    this.listCollectionsNameAdded = listCollectionsNameAdded;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeafCollectionPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies LayoutParams during inflation. The root is added to it
   * afterwards, and only if attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityLeafCollectionPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_leaf_collection_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are looked up in a fixed order, and that order decides which id the error names when
   * more than one is missing. For example, with both footer and toolbar absent, footer is
   * reported.
   */
  @NonNull
  public static ActivityLeafCollectionPaymentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.btnLeafCollectionSubmit;
      Button btnLeafCollectionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnLeafCollectionSubmit == null) {
        break missingId;
      }

      id = R.id.btn_normAdjustmentDate;
      Button btnNormAdjustmentDate = ViewBindings.findChildViewById(rootView, id);
      if (btnNormAdjustmentDate == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listCollectionsNameAdded;
      ListView listCollectionsNameAdded = ViewBindings.findChildViewById(rootView, id);
      if (listCollectionsNameAdded == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This point is reached only once all 6 lookups succeed. The LinearLayout cast of rootView
      // is the one unchecked step left.
      return new ActivityLeafCollectionPaymentBinding((LinearLayout) rootView,
          btnLeafCollectionSubmit, btnNormAdjustmentDate, footer, header, listCollectionsNameAdded,
          toolbar);
    }
    // This line is reached only by a break, with id still set to the failed lookup. The integer is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
