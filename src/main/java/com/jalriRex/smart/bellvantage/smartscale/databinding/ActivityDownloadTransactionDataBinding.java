/*
 * Maps the activity_download_transaction_data layout onto typed view fields. inflate builds the
 * view tree and hands its root to bind, which looks up each required child by id and casts the
 * root to RelativeLayout. The binding holds one Button and one ScrollView. It also holds seven
 * rows named All, Attendance, NameAdjustment, Session, Sundry, VehicleLoad and Weight, each with
 * one ImageView and three TextViews named local, server and sync. Every field is final and set
 * once by the private constructor, so instances come only from inflate or bind. A layout missing
 * any looked-up id makes bind throw instead of returning a partly filled object.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

/**
 * Holds references found once at bind time, so callers reach views through fields rather than
 * repeated lookups.
 */
public final class ActivityDownloadTransactionDataBinding implements ViewBinding {
  /**
   * The view passed to bind, kept under its RelativeLayout type after the cast there; it is
   * private and reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.btnContinue, the first id bind checks, so it is the one reported when it is
   * missing along with others.
   */
  @NonNull
  public final Button btnContinue;

  /**
   * First of seven ImageViews, one per row; only this one uses an id without an underscore, while
   * the other six come from iv_ ids such as R.id.iv_attendance feeding ivAttendance.
   */
  @NonNull
  public final ImageView ivAll;

  @NonNull
  public final ImageView ivAttendance;

  @NonNull
  public final ImageView ivNameAdjustment;

  @NonNull
  public final ImageView ivSession;

  @NonNull
  public final ImageView ivSundry;

  @NonNull
  public final ImageView ivVehicleLoad;

  @NonNull
  public final ImageView ivWeight;

  /**
   * The ScrollView is found among rootView's children like the other views; it is never the root,
   * which stays the RelativeLayout.
   */
  @NonNull
  public final ScrollView scroll;

  /**
   * First of seven local-data TextViews; apart from this one, their ids carry an underscore, so
   * R.id.tvLocalData_Weight feeds tvLocalDataWeight, and renaming an id means renaming the lookup
   * in bind as well.
   */
  @NonNull
  public final TextView tvLocalDataAll;

  @NonNull
  public final TextView tvLocalDataAttendance;

  @NonNull
  public final TextView tvLocalDataNameAdjustment;

  @NonNull
  public final TextView tvLocalDataSession;

  @NonNull
  public final TextView tvLocalDataSundry;

  @NonNull
  public final TextView tvLocalDataVehicleLoad;

  @NonNull
  public final TextView tvLocalDataWeight;

  /**
   * Server-data TextViews follow the same pattern as the local ones: R.id.tvServerDataAll has no
   * underscore, while R.id.tvServerData_Sundry feeds tvServerDataSundry.
   */
  @NonNull
  public final TextView tvServerDataAll;

  @NonNull
  public final TextView tvServerDataAttendance;

  @NonNull
  public final TextView tvServerDataNameAdjustment;

  @NonNull
  public final TextView tvServerDataSession;

  @NonNull
  public final TextView tvServerDataSundry;

  @NonNull
  public final TextView tvServerDataVehicleLoad;

  @NonNull
  public final TextView tvServerDataWeight;

  /**
   * Sync TextViews come from tv_sync_ ids: R.id.tv_sync_all, all lower case, feeds tvSyncAll,
   * while R.id.tv_sync_VehicleLoad keeps mixed case and feeds tvSyncVehicleLoad; each id must
   * match the layout exactly or bind throws.
   */
  @NonNull
  public final TextView tvSyncAll;

  @NonNull
  public final TextView tvSyncAttendance;

  @NonNull
  public final TextView tvSyncNameAdjustment;

  @NonNull
  public final TextView tvSyncSession;

  @NonNull
  public final TextView tvSyncSundry;

  @NonNull
  public final TextView tvSyncVehicleLoad;

  @NonNull
  public final TextView tvSyncWeight;

  /**
   * Private and called only from bind once all thirty lookups have returned non-null, so no field
   * is ever null. The arguments are positional and many share the TextView type, so reordering
   * them would still compile but bind views to the wrong fields.
   */
  private ActivityDownloadTransactionDataBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnContinue, @NonNull ImageView ivAll, @NonNull ImageView ivAttendance,
      @NonNull ImageView ivNameAdjustment, @NonNull ImageView ivSession,
      @NonNull ImageView ivSundry, @NonNull ImageView ivVehicleLoad, @NonNull ImageView ivWeight,
      @NonNull ScrollView scroll, @NonNull TextView tvLocalDataAll,
      @NonNull TextView tvLocalDataAttendance, @NonNull TextView tvLocalDataNameAdjustment,
      @NonNull TextView tvLocalDataSession, @NonNull TextView tvLocalDataSundry,
      @NonNull TextView tvLocalDataVehicleLoad, @NonNull TextView tvLocalDataWeight,
      @NonNull TextView tvServerDataAll, @NonNull TextView tvServerDataAttendance,
      @NonNull TextView tvServerDataNameAdjustment, @NonNull TextView tvServerDataSession,
      @NonNull TextView tvServerDataSundry, @NonNull TextView tvServerDataVehicleLoad,
      @NonNull TextView tvServerDataWeight, @NonNull TextView tvSyncAll,
      @NonNull TextView tvSyncAttendance, @NonNull TextView tvSyncNameAdjustment,
      @NonNull TextView tvSyncSession, @NonNull TextView tvSyncSundry,
      @NonNull TextView tvSyncVehicleLoad, @NonNull TextView tvSyncWeight) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.ivAll = ivAll;
    this.ivAttendance = ivAttendance;
    this.ivNameAdjustment = ivNameAdjustment;
    this.ivSession = ivSession;
    this.ivSundry = ivSundry;
    this.ivVehicleLoad = ivVehicleLoad;
    this.ivWeight = ivWeight;
    this.scroll = scroll;
    this.tvLocalDataAll = tvLocalDataAll;
    this.tvLocalDataAttendance = tvLocalDataAttendance;
    this.tvLocalDataNameAdjustment = tvLocalDataNameAdjustment;
    this.tvLocalDataSession = tvLocalDataSession;
    this.tvLocalDataSundry = tvLocalDataSundry;
    this.tvLocalDataVehicleLoad = tvLocalDataVehicleLoad;
    this.tvLocalDataWeight = tvLocalDataWeight;
    this.tvServerDataAll = tvServerDataAll;
    this.tvServerDataAttendance = tvServerDataAttendance;
    this.tvServerDataNameAdjustment = tvServerDataNameAdjustment;
    this.tvServerDataSession = tvServerDataSession;
    this.tvServerDataSundry = tvServerDataSundry;
    this.tvServerDataVehicleLoad = tvServerDataVehicleLoad;
    this.tvServerDataWeight = tvServerDataWeight;
    this.tvSyncAll = tvSyncAll;
    this.tvSyncAttendance = tvSyncAttendance;
    this.tvSyncNameAdjustment = tvSyncNameAdjustment;
    this.tvSyncSession = tvSyncSession;
    this.tvSyncSundry = tvSyncSundry;
    this.tvSyncVehicleLoad = tvSyncVehicleLoad;
    this.tvSyncWeight = tvSyncWeight;
  }

  /**
   * Meets the ViewBinding contract with a RelativeLayout return type, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no LayoutParams derived from a container
   * and is attached nowhere.
   */
  @NonNull
  public static ActivityDownloadTransactionDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadTransactionDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent; bind
    // needs that root to search its children and to cast it to RelativeLayout. Passing parent
    // still lets the inflater build LayoutParams suited to it.
    View root = inflater.inflate(R.layout.activity_download_transaction_data, parent, false);
    // A true attachToParent requires a non-null parent, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree. It throws NullPointerException naming the first missing
   * id, and ClassCastException at the constructor call if rootView is not a RelativeLayout.
   */
  @NonNull
  public static ActivityDownloadTransactionDataBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in a fixed order: button, the seven images, scroll, then the local, server and
      // sync rows. When several ids are missing, only the earliest is reported. For example, if
      // both btnContinue and tv_sync_Weight are absent, the message names btnContinue.
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ivAll;
      ImageView ivAll = ViewBindings.findChildViewById(rootView, id);
      if (ivAll == null) {
        break missingId;
      }

      id = R.id.iv_attendance;
      ImageView ivAttendance = ViewBindings.findChildViewById(rootView, id);
      if (ivAttendance == null) {
        break missingId;
      }

      id = R.id.iv_NameAdjustment;
      ImageView ivNameAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (ivNameAdjustment == null) {
        break missingId;
      }

      id = R.id.iv_Session;
      ImageView ivSession = ViewBindings.findChildViewById(rootView, id);
      if (ivSession == null) {
        break missingId;
      }

      id = R.id.iv_Sundry;
      ImageView ivSundry = ViewBindings.findChildViewById(rootView, id);
      if (ivSundry == null) {
        break missingId;
      }

      id = R.id.iv_VehicleLoad;
      ImageView ivVehicleLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleLoad == null) {
        break missingId;
      }

      id = R.id.iv_Weight;
      ImageView ivWeight = ViewBindings.findChildViewById(rootView, id);
      if (ivWeight == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvLocalDataAll;
      TextView tvLocalDataAll = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalDataAll == null) {
        break missingId;
      }

      id = R.id.tvLocalData_attendance;
      TextView tvLocalDataAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalDataAttendance == null) {
        break missingId;
      }

      id = R.id.tvLocalData_NameAdjustment;
      TextView tvLocalDataNameAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalDataNameAdjustment == null) {
        break missingId;
      }

      id = R.id.tvLocalData_Session;
      TextView tvLocalDataSession = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalDataSession == null) {
        break missingId;
      }

      id = R.id.tvLocalData_Sundry;
      TextView tvLocalDataSundry = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalDataSundry == null) {
        break missingId;
      }

      id = R.id.tvLocalData_VehicleLoad;
      TextView tvLocalDataVehicleLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalDataVehicleLoad == null) {
        break missingId;
      }

      id = R.id.tvLocalData_Weight;
      TextView tvLocalDataWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalDataWeight == null) {
        break missingId;
      }

      id = R.id.tvServerDataAll;
      TextView tvServerDataAll = ViewBindings.findChildViewById(rootView, id);
      if (tvServerDataAll == null) {
        break missingId;
      }

      id = R.id.tvServerData_attendance;
      TextView tvServerDataAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvServerDataAttendance == null) {
        break missingId;
      }

      id = R.id.tvServerData_NameAdjustment;
      TextView tvServerDataNameAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (tvServerDataNameAdjustment == null) {
        break missingId;
      }

      id = R.id.tvServerData_Session;
      TextView tvServerDataSession = ViewBindings.findChildViewById(rootView, id);
      if (tvServerDataSession == null) {
        break missingId;
      }

      id = R.id.tvServerData_Sundry;
      TextView tvServerDataSundry = ViewBindings.findChildViewById(rootView, id);
      if (tvServerDataSundry == null) {
        break missingId;
      }

      id = R.id.tvServerData_VehicleLoad;
      TextView tvServerDataVehicleLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvServerDataVehicleLoad == null) {
        break missingId;
      }

      id = R.id.tvServerData_Weight;
      TextView tvServerDataWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvServerDataWeight == null) {
        break missingId;
      }

      id = R.id.tv_sync_all;
      TextView tvSyncAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncAll == null) {
        break missingId;
      }

      id = R.id.tv_sync_attendance;
      TextView tvSyncAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncAttendance == null) {
        break missingId;
      }

      id = R.id.tv_sync_NameAdjustment;
      TextView tvSyncNameAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncNameAdjustment == null) {
        break missingId;
      }

      id = R.id.tv_sync_Session;
      TextView tvSyncSession = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncSession == null) {
        break missingId;
      }

      id = R.id.tv_sync_Sundry;
      TextView tvSyncSundry = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncSundry == null) {
        break missingId;
      }

      id = R.id.tv_sync_VehicleLoad;
      TextView tvSyncVehicleLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncVehicleLoad == null) {
        break missingId;
      }

      id = R.id.tv_sync_Weight;
      TextView tvSyncWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncWeight == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after every lookup. A layout that has all
      // thirty children but a different root type therefore fails with ClassCastException, not
      // with the missing-view message.
      return new ActivityDownloadTransactionDataBinding((RelativeLayout) rootView, btnContinue,
          ivAll, ivAttendance, ivNameAdjustment, ivSession, ivSundry, ivVehicleLoad, ivWeight,
          scroll, tvLocalDataAll, tvLocalDataAttendance, tvLocalDataNameAdjustment,
          tvLocalDataSession, tvLocalDataSundry, tvLocalDataVehicleLoad, tvLocalDataWeight,
          tvServerDataAll, tvServerDataAttendance, tvServerDataNameAdjustment, tvServerDataSession,
          tvServerDataSundry, tvServerDataVehicleLoad, tvServerDataWeight, tvSyncAll,
          tvSyncAttendance, tvSyncNameAdjustment, tvSyncSession, tvSyncSundry, tvSyncVehicleLoad,
          tvSyncWeight);
    }
    // Reached only through break, with id holding the first id not found. getResourceName returns
    // the package:type/entry form, e.g.
    // "com.jalriRex.smart.bellvantage.smartscale:id/btnContinue".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers declare nothing. Because no object
    // was built, there is no partial binding to fall back on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
