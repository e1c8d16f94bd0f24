/*
 * Gives typed access to the views of the activity_date_selection layout. inflate builds the view
 * tree, and bind looks up thirty children by id and passes them, with the root LinearLayout, to
 * the private constructor, which only stores them. Lookups run in a fixed order: nine image views,
 * then scroll, the date button and the date text, then nine TextViews with tv_upload_sync ids and
 * nine with tv_upload_toSync ids. The first lookup that comes back null stops the search and
 * becomes a NullPointerException carrying that view's resource name, so a binding object exists
 * only when every child was found. The root is exposed twice, through getRoot and through the root
 * field.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityDateSelectionBinding implements ViewBinding {
  /**
   * Top-level view of the layout; it holds the same object as the public root field, because bind
   * fills both from its own argument.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of nine ImageViews with iv_upload_ ids. Their suffixes are all, attendance, collection,
   * extra_hours, plucker, progress, session, sundry and sundry_summary, and the same suffixes
   * recur in both TextView groups below.
   */
  @NonNull
  public final ImageView ivUploadAll;

  @NonNull
  public final ImageView ivUploadAttendance;

  @NonNull
  public final ImageView ivUploadCollection;

  @NonNull
  public final ImageView ivUploadExtraHours;

  @NonNull
  public final ImageView ivUploadPlucker;

  @NonNull
  public final ImageView ivUploadProgress;

  @NonNull
  public final ImageView ivUploadSession;

  @NonNull
  public final ImageView ivUploadSundry;

  @NonNull
  public final ImageView ivUploadSundrySummary;

  /**
   * Same reference as rootView, not a separate child; bind fills it by casting its argument
   * instead of searching for it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ScrollView scroll;

  /**
   * Found by the camel-case id selectDateButton, unlike the snake-case ids used for the upload
   * views.
   */
  @NonNull
  public final Button selectDateButton;

  @NonNull
  public final TextView selectedDateText;

  /**
   * First of nine TextViews matched by tv_upload_sync_ ids; field names drop the underscores, so
   * tv_upload_sync_extra_hours lands in tvUploadSyncExtraHours.
   */
  @NonNull
  public final TextView tvUploadSyncAll;

  @NonNull
  public final TextView tvUploadSyncAttendance;

  @NonNull
  public final TextView tvUploadSyncCollection;

  @NonNull
  public final TextView tvUploadSyncExtraHours;

  @NonNull
  public final TextView tvUploadSyncPlucker;

  @NonNull
  public final TextView tvUploadSyncProgress;

  @NonNull
  public final TextView tvUploadSyncSession;

  @NonNull
  public final TextView tvUploadSyncSundry;

  @NonNull
  public final TextView tvUploadSyncSundrySummary;

  /**
   * First of nine TextViews matched by tv_upload_toSync_ ids; the mixed-case toSync part becomes
   * ToSync in the field name, as tv_upload_toSync_all becomes tvUploadToSyncAll.
   */
  @NonNull
  public final TextView tvUploadToSyncAll;

  @NonNull
  public final TextView tvUploadToSyncAttendance;

  @NonNull
  public final TextView tvUploadToSyncCollection;

  @NonNull
  public final TextView tvUploadToSyncExtraHours;

  @NonNull
  public final TextView tvUploadToSyncPlucker;

  @NonNull
  public final TextView tvUploadToSyncProgress;

  @NonNull
  public final TextView tvUploadToSyncSession;

  @NonNull
  public final TextView tvUploadToSyncSundry;

  @NonNull
  public final TextView tvUploadToSyncSundrySummary;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the call at the end of bind: many parameters share a type, so
   * swapping two would still compile and would bind the wrong view.
   */
  private ActivityDateSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUploadAll, @NonNull ImageView ivUploadAttendance,
      @NonNull ImageView ivUploadCollection, @NonNull ImageView ivUploadExtraHours,
      @NonNull ImageView ivUploadPlucker, @NonNull ImageView ivUploadProgress,
      @NonNull ImageView ivUploadSession, @NonNull ImageView ivUploadSundry,
      @NonNull ImageView ivUploadSundrySummary, @NonNull LinearLayout root,
      @NonNull ScrollView scroll, @NonNull Button selectDateButton,
      @NonNull TextView selectedDateText, @NonNull TextView tvUploadSyncAll,
      @NonNull TextView tvUploadSyncAttendance, @NonNull TextView tvUploadSyncCollection,
      @NonNull TextView tvUploadSyncExtraHours, @NonNull TextView tvUploadSyncPlucker,
      @NonNull TextView tvUploadSyncProgress, @NonNull TextView tvUploadSyncSession,
      @NonNull TextView tvUploadSyncSundry, @NonNull TextView tvUploadSyncSundrySummary,
      @NonNull TextView tvUploadToSyncAll, @NonNull TextView tvUploadToSyncAttendance,
      @NonNull TextView tvUploadToSyncCollection, @NonNull TextView tvUploadToSyncExtraHours,
      @NonNull TextView tvUploadToSyncPlucker, @NonNull TextView tvUploadToSyncProgress,
      @NonNull TextView tvUploadToSyncSession, @NonNull TextView tvUploadToSyncSundry,
      @NonNull TextView tvUploadToSyncSundrySummary) {
    this.rootView = rootView;
    this.ivUploadAll = ivUploadAll;
    this.ivUploadAttendance = ivUploadAttendance;
    this.ivUploadCollection = ivUploadCollection;
    this.ivUploadExtraHours = ivUploadExtraHours;
    this.ivUploadPlucker = ivUploadPlucker;
    this.ivUploadProgress = ivUploadProgress;
    this.ivUploadSession = ivUploadSession;
    this.ivUploadSundry = ivUploadSundry;
    this.ivUploadSundrySummary = ivUploadSundrySummary;
    this.root = root;
    this.scroll = scroll;
    this.selectDateButton = selectDateButton;
    this.selectedDateText = selectedDateText;
    this.tvUploadSyncAll = tvUploadSyncAll;
    this.tvUploadSyncAttendance = tvUploadSyncAttendance;
    this.tvUploadSyncCollection = tvUploadSyncCollection;
    this.tvUploadSyncExtraHours = tvUploadSyncExtraHours;
    this.tvUploadSyncPlucker = tvUploadSyncPlucker;
    this.tvUploadSyncProgress = tvUploadSyncProgress;
    this.tvUploadSyncSession = tvUploadSyncSession;
    this.tvUploadSyncSundry = tvUploadSyncSundry;
    this.tvUploadSyncSundrySummary = tvUploadSyncSundrySummary;
    this.tvUploadToSyncAll = tvUploadToSyncAll;
    this.tvUploadToSyncAttendance = tvUploadToSyncAttendance;
    this.tvUploadToSyncCollection = tvUploadToSyncCollection;
    this.tvUploadToSyncExtraHours = tvUploadToSyncExtraHours;
    this.tvUploadToSyncPlucker = tvUploadToSyncPlucker;
    this.tvUploadToSyncProgress = tvUploadToSyncProgress;
    this.tvUploadToSyncSession = tvUploadToSyncSession;
    this.tvUploadToSyncSundry = tvUploadToSyncSundry;
    this.tvUploadToSyncSundrySummary = tvUploadToSyncSundrySummary;
  }

  /**
   * Returns the same LinearLayout held in root; the return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the tree is inflated without parent layout params and stays
   * detached.
   */
  @NonNull
  public static ActivityDateSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDateSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is the layout's own root even
    // when a parent is given; in that case the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_date_selection, parent, false);
    // Attaching happens here by hand, after inflation; parent is dereferenced directly, so it must
    // be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDateSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: each failed lookup breaks out with id still set to the id it tried. That is
    // why id is assigned before every search and declared outside the block.
    missingId: {
      // findChildViewById searches beneath rootView, and null means no view with this id is there.
      // The result is cast to the declared type, so a view with the right id but another class
      // throws ClassCastException rather than the missing-id error.
      id = R.id.iv_upload_all;
      ImageView ivUploadAll = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadAll == null) {
        break missingId;
      }

      id = R.id.iv_upload_attendance;
      ImageView ivUploadAttendance = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadAttendance == null) {
        break missingId;
      }

      id = R.id.iv_upload_collection;
      ImageView ivUploadCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadCollection == null) {
        break missingId;
      }

      id = R.id.iv_upload_extra_hours;
      ImageView ivUploadExtraHours = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadExtraHours == null) {
        break missingId;
      }

      id = R.id.iv_upload_plucker;
      ImageView ivUploadPlucker = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadPlucker == null) {
        break missingId;
      }

      id = R.id.iv_upload_progress;
      ImageView ivUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadProgress == null) {
        break missingId;
      }

      id = R.id.iv_upload_session;
      ImageView ivUploadSession = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadSession == null) {
        break missingId;
      }

      id = R.id.iv_upload_sundry;
      ImageView ivUploadSundry = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadSundry == null) {
        break missingId;
      }

      id = R.id.iv_upload_sundry_summary;
      ImageView ivUploadSundrySummary = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadSundrySummary == null) {
        break missingId;
      }

      // No lookup and no id assignment here: root is the argument cast to LinearLayout, so a root
      // of another class throws ClassCastException before any later lookup runs.
      LinearLayout root = (LinearLayout) rootView;

      // Lookups resume after the image views. If both scroll and a later view were absent, the
      // exception would name only scroll, because the first miss ends the block.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.selectDateButton;
      Button selectDateButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDateButton == null) {
        break missingId;
      }

      id = R.id.selectedDateText;
      TextView selectedDateText = ViewBindings.findChildViewById(rootView, id);
      if (selectedDateText == null) {
        break missingId;
      }

      // The nine sync TextViews follow, in the same suffix order as the image views, from all
      // through sundry_summary.
      id = R.id.tv_upload_sync_all;
      TextView tvUploadSyncAll = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncAll == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_attendance;
      TextView tvUploadSyncAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncAttendance == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_collection;
      TextView tvUploadSyncCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncCollection == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_extra_hours;
      TextView tvUploadSyncExtraHours = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncExtraHours == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_plucker;
      TextView tvUploadSyncPlucker = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncPlucker == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_progress;
      TextView tvUploadSyncProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncProgress == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_session;
      TextView tvUploadSyncSession = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncSession == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_sundry;
      TextView tvUploadSyncSundry = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncSundry == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_sundry_summary;
      TextView tvUploadSyncSundrySummary = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncSundrySummary == null) {
        break missingId;
      }

      // The nine toSync TextViews follow, again in the same suffix order; these ids put camel-case
      // toSync inside otherwise snake-case names.
      id = R.id.tv_upload_toSync_all;
      TextView tvUploadToSyncAll = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncAll == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_attendance;
      TextView tvUploadToSyncAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncAttendance == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_collection;
      TextView tvUploadToSyncCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncCollection == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_extra_hours;
      TextView tvUploadToSyncExtraHours = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncExtraHours == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_plucker;
      TextView tvUploadToSyncPlucker = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncPlucker == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_progress;
      TextView tvUploadToSyncProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncProgress == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_session;
      TextView tvUploadToSyncSession = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncSession == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_sundry;
      TextView tvUploadToSyncSundry = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncSundry == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all thirty searches succeeded.
      id = R.id.tv_upload_toSync_sundry_summary;
      TextView tvUploadToSyncSundrySummary = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncSundrySummary == null) {
        break missingId;
      }

      // rootView and root are the same object, so the root reaches the constructor twice; the
      // argument order mirrors the constructor's parameter list exactly.
      return new ActivityDateSelectionBinding((LinearLayout) rootView, ivUploadAll,
          ivUploadAttendance, ivUploadCollection, ivUploadExtraHours, ivUploadPlucker,
          ivUploadProgress, ivUploadSession, ivUploadSundry, ivUploadSundrySummary, root, scroll,
          selectDateButton, selectedDateText, tvUploadSyncAll, tvUploadSyncAttendance,
          tvUploadSyncCollection, tvUploadSyncExtraHours, tvUploadSyncPlucker, tvUploadSyncProgress,
          tvUploadSyncSession, tvUploadSyncSundry, tvUploadSyncSundrySummary, tvUploadToSyncAll,
          tvUploadToSyncAttendance, tvUploadToSyncCollection, tvUploadToSyncExtraHours,
          tvUploadToSyncPlucker, tvUploadToSyncProgress, tvUploadToSyncSession, tvUploadToSyncSundry,
          tvUploadToSyncSundrySummary);
    }
    // Reached only through a break. getResourceName turns the failed integer id into a
    // package:id/name string, for example one ending in id/scroll, and throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type signals that a required child came back null; the message joins the fixed
    // prefix with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
