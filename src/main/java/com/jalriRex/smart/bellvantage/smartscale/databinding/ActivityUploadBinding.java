/*
 * Wraps the views of the R.layout.activity_upload layout in one object whose fields hold direct
 * references, so callers reach each view without repeated lookups. An instance can be created in
 * two ways. The inflate methods build the layout from R.layout.activity_upload and hand its root
 * to bind. bind can also be called on a root view that already exists. bind looks up every
 * required child by its R.id constant in a fixed order and stops at the first one that is absent,
 * throwing with that view's resource name. Once built, the object holds no other state, and
 * getRoot returns the same RelativeLayout that bind received.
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

public final class ActivityUploadBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot. bind casts the view it
   * receives to RelativeLayout, so a root element of any other type fails there with a
   * ClassCastException rather than yielding a binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and assigned once in the private constructor. bind passes
   * only references it has already checked against null, so any of them can be read without a null
   * check for the life of the binding.
   */
  @NonNull
  public final Button btnUploadContinue;

  /**
   * Image views found by the iv_upload_ ids; each field name is its id in camel case, for example
   * iv_upload_extra_hours becomes ivUploadExtraHours.
   */
  @NonNull
  public final ImageView ivUploadAll;

  @NonNull
  public final ImageView ivUploadAttendance;

  @NonNull
  public final ImageView ivUploadCollection;

  @NonNull
  public final ImageView ivUploadComplains;

  @NonNull
  public final ImageView ivUploadCrImages;

  @NonNull
  public final ImageView ivUploadEmployeephoto;

  @NonNull
  public final ImageView ivUploadExtraHours;

  @NonNull
  public final ImageView ivUploadFactory;

  @NonNull
  public final ImageView ivUploadPlucker;

  @NonNull
  public final ImageView ivUploadProgress;

  /**
   * Unlike the other images, this one has no matching pair of text fields in this class. bind
   * still requires it, so removing iv_upload_sendZip from the layout makes bind throw.
   */
  @NonNull
  public final ImageView ivUploadSendZip;

  @NonNull
  public final ImageView ivUploadSession;

  @NonNull
  public final ImageView ivUploadSundry;

  @NonNull
  public final ImageView ivUploadSundrySummary;

  @NonNull
  public final ImageView ivUploadVehicleLoading;

  @NonNull
  public final ScrollView scroll;

  /**
   * Text views from the tv_upload_sync_ ids, one for each image field except ivUploadSendZip. The
   * last field in this set follows its id tv_upload_synced_VehicleLoading, so its name reads
   * Synced rather than Sync.
   */
  @NonNull
  public final TextView tvUploadSyncAll;

  @NonNull
  public final TextView tvUploadSyncAttendance;

  @NonNull
  public final TextView tvUploadSyncCollection;

  @NonNull
  public final TextView tvUploadSyncComplains;

  @NonNull
  public final TextView tvUploadSyncCrImages;

  @NonNull
  public final TextView tvUploadSyncEmployeephoto;

  @NonNull
  public final TextView tvUploadSyncExtraHours;

  @NonNull
  public final TextView tvUploadSyncFactory;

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

  @NonNull
  public final TextView tvUploadSyncedVehicleLoading;

  /**
   * Text views from the tv_upload_toSync_ ids, with the same suffixes as the sync set above. Each
   * suffix other than SendZip therefore has one image field and two text fields.
   */
  @NonNull
  public final TextView tvUploadToSyncAll;

  @NonNull
  public final TextView tvUploadToSyncAttendance;

  @NonNull
  public final TextView tvUploadToSyncCollection;

  @NonNull
  public final TextView tvUploadToSyncComplains;

  @NonNull
  public final TextView tvUploadToSyncCrImages;

  @NonNull
  public final TextView tvUploadToSyncEmployeephoto;

  @NonNull
  public final TextView tvUploadToSyncExtraHours;

  @NonNull
  public final TextView tvUploadToSyncFactory;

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

  @NonNull
  public final TextView tvUploadToSyncVehicleLoading;

  /**
   * Private, so an instance can only be obtained through bind or inflate. Many parameters share a
   * type, so swapping two of the same type in the call at the end of bind would still compile but
   * would wire the wrong view to a field.
   */
  private ActivityUploadBinding(@NonNull RelativeLayout rootView, @NonNull Button btnUploadContinue,
      @NonNull ImageView ivUploadAll, @NonNull ImageView ivUploadAttendance,
      @NonNull ImageView ivUploadCollection, @NonNull ImageView ivUploadComplains,
      @NonNull ImageView ivUploadCrImages, @NonNull ImageView ivUploadEmployeephoto,
      @NonNull ImageView ivUploadExtraHours, @NonNull ImageView ivUploadFactory,
      @NonNull ImageView ivUploadPlucker, @NonNull ImageView ivUploadProgress,
      @NonNull ImageView ivUploadSendZip, @NonNull ImageView ivUploadSession,
      @NonNull ImageView ivUploadSundry, @NonNull ImageView ivUploadSundrySummary,
      @NonNull ImageView ivUploadVehicleLoading, @NonNull ScrollView scroll,
      @NonNull TextView tvUploadSyncAll, @NonNull TextView tvUploadSyncAttendance,
      @NonNull TextView tvUploadSyncCollection, @NonNull TextView tvUploadSyncComplains,
      @NonNull TextView tvUploadSyncCrImages, @NonNull TextView tvUploadSyncEmployeephoto,
      @NonNull TextView tvUploadSyncExtraHours, @NonNull TextView tvUploadSyncFactory,
      @NonNull TextView tvUploadSyncPlucker, @NonNull TextView tvUploadSyncProgress,
      @NonNull TextView tvUploadSyncSession, @NonNull TextView tvUploadSyncSundry,
      @NonNull TextView tvUploadSyncSundrySummary, @NonNull TextView tvUploadSyncedVehicleLoading,
      @NonNull TextView tvUploadToSyncAll, @NonNull TextView tvUploadToSyncAttendance,
      @NonNull TextView tvUploadToSyncCollection, @NonNull TextView tvUploadToSyncComplains,
      @NonNull TextView tvUploadToSyncCrImages, @NonNull TextView tvUploadToSyncEmployeephoto,
      @NonNull TextView tvUploadToSyncExtraHours, @NonNull TextView tvUploadToSyncFactory,
      @NonNull TextView tvUploadToSyncPlucker, @NonNull TextView tvUploadToSyncProgress,
      @NonNull TextView tvUploadToSyncSession, @NonNull TextView tvUploadToSyncSundry,
      @NonNull TextView tvUploadToSyncSundrySummary, @NonNull TextView tvUploadToSyncVehicleLoading) {
    // Plain assignments with no checks: the non-null guarantee comes from bind having tested each
    // value before calling here.
    this.rootView = rootView;
    this.btnUploadContinue = btnUploadContinue;
    this.ivUploadAll = ivUploadAll;
    this.ivUploadAttendance = ivUploadAttendance;
    this.ivUploadCollection = ivUploadCollection;
    this.ivUploadComplains = ivUploadComplains;
    this.ivUploadCrImages = ivUploadCrImages;
    this.ivUploadEmployeephoto = ivUploadEmployeephoto;
    this.ivUploadExtraHours = ivUploadExtraHours;
    this.ivUploadFactory = ivUploadFactory;
    this.ivUploadPlucker = ivUploadPlucker;
    this.ivUploadProgress = ivUploadProgress;
    this.ivUploadSendZip = ivUploadSendZip;
    this.ivUploadSession = ivUploadSession;
    this.ivUploadSundry = ivUploadSundry;
    this.ivUploadSundrySummary = ivUploadSundrySummary;
    this.ivUploadVehicleLoading = ivUploadVehicleLoading;
    this.scroll = scroll;
    this.tvUploadSyncAll = tvUploadSyncAll;
    this.tvUploadSyncAttendance = tvUploadSyncAttendance;
    this.tvUploadSyncCollection = tvUploadSyncCollection;
    this.tvUploadSyncComplains = tvUploadSyncComplains;
    this.tvUploadSyncCrImages = tvUploadSyncCrImages;
    this.tvUploadSyncEmployeephoto = tvUploadSyncEmployeephoto;
    this.tvUploadSyncExtraHours = tvUploadSyncExtraHours;
    this.tvUploadSyncFactory = tvUploadSyncFactory;
    this.tvUploadSyncPlucker = tvUploadSyncPlucker;
    this.tvUploadSyncProgress = tvUploadSyncProgress;
    this.tvUploadSyncSession = tvUploadSyncSession;
    this.tvUploadSyncSundry = tvUploadSyncSundry;
    this.tvUploadSyncSundrySummary = tvUploadSyncSundrySummary;
    this.tvUploadSyncedVehicleLoading = tvUploadSyncedVehicleLoading;
    this.tvUploadToSyncAll = tvUploadToSyncAll;
    this.tvUploadToSyncAttendance = tvUploadToSyncAttendance;
    this.tvUploadToSyncCollection = tvUploadToSyncCollection;
    this.tvUploadToSyncComplains = tvUploadToSyncComplains;
    this.tvUploadToSyncCrImages = tvUploadToSyncCrImages;
    this.tvUploadToSyncEmployeephoto = tvUploadToSyncEmployeephoto;
    this.tvUploadToSyncExtraHours = tvUploadToSyncExtraHours;
    this.tvUploadToSyncFactory = tvUploadToSyncFactory;
    this.tvUploadToSyncPlucker = tvUploadToSyncPlucker;
    this.tvUploadToSyncProgress = tvUploadToSyncProgress;
    this.tvUploadToSyncSession = tvUploadToSyncSession;
    this.tvUploadToSyncSundry = tvUploadToSyncSundry;
    this.tvUploadToSyncSundrySummary = tvUploadToSyncSundrySummary;
    this.tvUploadToSyncVehicleLoading = tvUploadToSyncVehicleLoading;
  }

  /**
   * Returns the RelativeLayout stored at construction, narrowing ViewBinding's View return type so
   * callers get the layout type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes are not turned into
   * layout parameters for any container.
   */
  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, because a true flag leads to
   * parent.addView being called.
   */
  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. Passing parent still
    // lets the inflater build layout parameters for the root. With a true flag, inflate would
    // return parent itself, not the layout's own top view that bind must cast to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_upload, parent, false);
    // Attaching happens separately, after inflation and before bind. bind's lookups cover the
    // root's own subtree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required id, bind throws here even though the root may already have
    // been added to parent.
    return bind(root);
  }

  /**
   * Checks every required child against null in a fixed order, then builds the binding. It works
   * on any root, whether that root came from inflate or was inflated elsewhere.
   */
  @NonNull
  public static ActivityUploadBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the failed
    // lookup, which the code after the block turns into a name.
    int id;
    // The labeled block serves as a forward jump: any failed lookup breaks out to the error path.
    // The only normal exit is the return at the block's end, so the throw after the block runs
    // only when a view is missing.
    missingId: {
      // id is set before each lookup, not after, so a break leaves it naming the view that was not
      // found. Example: if btn_upload_continue is found but iv_upload_all is not, id equals
      // R.id.iv_upload_all at the break, and the message names that id.
      id = R.id.btn_upload_continue;
      // findChildViewById returns null when no descendant of rootView has the id. Its generic
      // result is cast to the declared type on assignment, so a view with the right id but the
      // wrong class throws ClassCastException here instead of reaching the null check.
      Button btnUploadContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadContinue == null) {
        break missingId;
      }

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

      id = R.id.iv_upload_complains;
      ImageView ivUploadComplains = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadComplains == null) {
        break missingId;
      }

      id = R.id.iv_upload_crImages;
      ImageView ivUploadCrImages = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadCrImages == null) {
        break missingId;
      }

      id = R.id.iv_upload_employeephoto;
      ImageView ivUploadEmployeephoto = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadEmployeephoto == null) {
        break missingId;
      }

      id = R.id.iv_upload_extra_hours;
      ImageView ivUploadExtraHours = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadExtraHours == null) {
        break missingId;
      }

      id = R.id.iv_upload_factory;
      ImageView ivUploadFactory = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadFactory == null) {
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

      id = R.id.iv_upload_sendZip;
      ImageView ivUploadSendZip = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadSendZip == null) {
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

      // Lookup order decides which id is reported when several are missing: only the first absent
      // one in this sequence is named, so adding it back can expose the next missing one on the
      // following run.
      id = R.id.iv_upload_VehicleLoading;
      ImageView ivUploadVehicleLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadVehicleLoading == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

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

      id = R.id.tv_upload_sync_complains;
      TextView tvUploadSyncComplains = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncComplains == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_crImages;
      TextView tvUploadSyncCrImages = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncCrImages == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_employeephoto;
      TextView tvUploadSyncEmployeephoto = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncEmployeephoto == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_extra_hours;
      TextView tvUploadSyncExtraHours = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncExtraHours == null) {
        break missingId;
      }

      id = R.id.tv_upload_sync_factory;
      TextView tvUploadSyncFactory = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncFactory == null) {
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

      // This lookup uses tv_upload_synced_VehicleLoading, not the tv_upload_sync_ form of its
      // neighbours, so the layout must keep that exact id or bind throws here.
      id = R.id.tv_upload_synced_VehicleLoading;
      TextView tvUploadSyncedVehicleLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSyncedVehicleLoading == null) {
        break missingId;
      }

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

      id = R.id.tv_upload_toSync_complains;
      TextView tvUploadToSyncComplains = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncComplains == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_crImages;
      TextView tvUploadToSyncCrImages = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncCrImages == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_employeephoto;
      TextView tvUploadToSyncEmployeephoto = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncEmployeephoto == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_extra_hours;
      TextView tvUploadToSyncExtraHours = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncExtraHours == null) {
        break missingId;
      }

      id = R.id.tv_upload_toSync_factory;
      TextView tvUploadToSyncFactory = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncFactory == null) {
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

      id = R.id.tv_upload_toSync_sundry_summary;
      TextView tvUploadToSyncSundrySummary = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncSundrySummary == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means every required view was found and
      // is non-null.
      id = R.id.tv_upload_toSync_VehicleLoading;
      TextView tvUploadToSyncVehicleLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToSyncVehicleLoading == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups succeed, so a wrong root type
      // shows up as a ClassCastException only when no child is missing. The arguments must stay in
      // the constructor's parameter order.
      return new ActivityUploadBinding((RelativeLayout) rootView, btnUploadContinue, ivUploadAll,
          ivUploadAttendance, ivUploadCollection, ivUploadComplains, ivUploadCrImages,
          ivUploadEmployeephoto, ivUploadExtraHours, ivUploadFactory, ivUploadPlucker,
          ivUploadProgress, ivUploadSendZip, ivUploadSession, ivUploadSundry, ivUploadSundrySummary,
          ivUploadVehicleLoading, scroll, tvUploadSyncAll, tvUploadSyncAttendance,
          tvUploadSyncCollection, tvUploadSyncComplains, tvUploadSyncCrImages,
          tvUploadSyncEmployeephoto, tvUploadSyncExtraHours, tvUploadSyncFactory,
          tvUploadSyncPlucker, tvUploadSyncProgress, tvUploadSyncSession, tvUploadSyncSundry,
          tvUploadSyncSundrySummary, tvUploadSyncedVehicleLoading, tvUploadToSyncAll,
          tvUploadToSyncAttendance, tvUploadToSyncCollection, tvUploadToSyncComplains,
          tvUploadToSyncCrImages, tvUploadToSyncEmployeephoto, tvUploadToSyncExtraHours,
          tvUploadToSyncFactory, tvUploadToSyncPlucker, tvUploadToSyncProgress,
          tvUploadToSyncSession, tvUploadToSyncSundry, tvUploadToSyncSundrySummary,
          tvUploadToSyncVehicleLoading);
    }
    // Reached only through a break. getResourceName uses the root view's resources to turn the
    // numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull return true in every case. Callers
    // that catch the exception find the missing view's resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
