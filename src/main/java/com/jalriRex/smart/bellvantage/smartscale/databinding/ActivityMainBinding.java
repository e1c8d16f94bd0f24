/*
 * Binds the views of the activity_main layout to typed final fields, so callers reach them without
 * repeated lookups. inflate builds R.layout.activity_main and hands its root view to bind. bind
 * looks up each of the 42 child ids in turn under that root, and calls the private constructor
 * only when all of them are found; the constructor just stores them. A binding holds no other
 * state, and its fields never change once it is built.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalriRex.smart.bellvantage.smartscale.R;

/**
 * Holds the root LinearLayout and one public field for each child view of activity_main that has
 * an id; instances come only from bind, since the constructor is private.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts whatever view it receives to LinearLayout, so the layout's
   * root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Six floating action buttons; like every public field here, each is found by id in bind and is
   * non-null once the binding exists.
   */
  @NonNull
  public final FloatingActionButton fabMainCamera;

  @NonNull
  public final FloatingActionButton fabMainComplain;

  @NonNull
  public final FloatingActionButton fabMainDataUploadServer;

  @NonNull
  public final FloatingActionButton fabMainDocumentsSend;

  @NonNull
  public final FloatingActionButton fabMainLogout;

  @NonNull
  public final FloatingActionButton fabMainSync;

  @NonNull
  public final ImageView ivBattery;

  /**
   * The only RelativeLayout field, bound from R.id.lay02.
   */
  @NonNull
  public final RelativeLayout lay02;

  /**
   * Seventeen LinearLayout fields follow, from linearAttendance to linearSundry, each tied to one
   * linear_ id in bind.
   */
  @NonNull
  public final LinearLayout linearAttendance;

  @NonNull
  public final LinearLayout linearBlockPlucking;

  @NonNull
  public final LinearLayout linearDashboard;

  /**
   * linearEmployeePhotos and linearEmployeephotos come from two distinct ids,
   * linear_employee_photos and linear_employeephotos; the layout needs both, or bind fails on the
   * first absent one.
   */
  @NonNull
  public final LinearLayout linearEmployeePhotos;

  /**
   * Separate view from linearEmployeePhotos above, despite the near-identical name.
   */
  @NonNull
  public final LinearLayout linearEmployeephotos;

  @NonNull
  public final LinearLayout linearFactory;

  @NonNull
  public final LinearLayout linearLeafCollection;

  @NonNull
  public final LinearLayout linearLoginAddedPayment;

  @NonNull
  public final LinearLayout linearLoginFactory;

  @NonNull
  public final LinearLayout linearLoginPlucker;

  @NonNull
  public final LinearLayout linearLoginSundry;

  @NonNull
  public final LinearLayout linearMainReports;

  @NonNull
  public final LinearLayout linearMainSelections;

  @NonNull
  public final LinearLayout linearPayroll;

  @NonNull
  public final LinearLayout linearPlucker;

  @NonNull
  public final LinearLayout linearReport;

  @NonNull
  public final LinearLayout linearSundry;

  /**
   * The tvMenuIcon fields are ImageViews, not TextViews; they are numbered 1 to 6, 16 and 17, the
   * same numbers the tvMenuTitle fields use.
   */
  @NonNull
  public final ImageView tvMenuIcon1;

  @NonNull
  public final ImageView tvMenuIcon16;

  @NonNull
  public final ImageView tvMenuIcon17;

  @NonNull
  public final ImageView tvMenuIcon2;

  @NonNull
  public final ImageView tvMenuIcon3;

  @NonNull
  public final ImageView tvMenuIcon4;

  @NonNull
  public final ImageView tvMenuIcon5;

  @NonNull
  public final ImageView tvMenuIcon6;

  /**
   * Eight TextView title fields, bound from ids of the form tvMenuTitleN.
   */
  @NonNull
  public final TextView tvMenuTitle1;

  @NonNull
  public final TextView tvMenuTitle16;

  @NonNull
  public final TextView tvMenuTitle17;

  @NonNull
  public final TextView tvMenuTitle2;

  @NonNull
  public final TextView tvMenuTitle3;

  @NonNull
  public final TextView tvMenuTitle4;

  @NonNull
  public final TextView tvMenuTitle5;

  @NonNull
  public final TextView tvMenuTitle6;

  /**
   * Bound from R.id.tvStatus_main, the last view bind looks up, so it is also the last id that can
   * be reported as absent.
   */
  @NonNull
  public final TextView tvStatusMain;

  /**
   * Only stores the views and does no lookups or checks. bind must therefore pass every argument
   * non-null and in this parameter order; runs of same-typed neighbours, such as the ImageView and
   * TextView groups, could be swapped without a compile error.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton fabMainCamera, @NonNull FloatingActionButton fabMainComplain,
      @NonNull FloatingActionButton fabMainDataUploadServer,
      @NonNull FloatingActionButton fabMainDocumentsSend,
      @NonNull FloatingActionButton fabMainLogout, @NonNull FloatingActionButton fabMainSync,
      @NonNull ImageView ivBattery, @NonNull RelativeLayout lay02,
      @NonNull LinearLayout linearAttendance, @NonNull LinearLayout linearBlockPlucking,
      @NonNull LinearLayout linearDashboard, @NonNull LinearLayout linearEmployeePhotos,
      @NonNull LinearLayout linearEmployeephotos, @NonNull LinearLayout linearFactory,
      @NonNull LinearLayout linearLeafCollection, @NonNull LinearLayout linearLoginAddedPayment,
      @NonNull LinearLayout linearLoginFactory, @NonNull LinearLayout linearLoginPlucker,
      @NonNull LinearLayout linearLoginSundry, @NonNull LinearLayout linearMainReports,
      @NonNull LinearLayout linearMainSelections, @NonNull LinearLayout linearPayroll,
      @NonNull LinearLayout linearPlucker, @NonNull LinearLayout linearReport,
      @NonNull LinearLayout linearSundry, @NonNull ImageView tvMenuIcon1,
      @NonNull ImageView tvMenuIcon16, @NonNull ImageView tvMenuIcon17,
      @NonNull ImageView tvMenuIcon2, @NonNull ImageView tvMenuIcon3, @NonNull ImageView tvMenuIcon4,
      @NonNull ImageView tvMenuIcon5, @NonNull ImageView tvMenuIcon6, @NonNull TextView tvMenuTitle1,
      @NonNull TextView tvMenuTitle16, @NonNull TextView tvMenuTitle17,
      @NonNull TextView tvMenuTitle2, @NonNull TextView tvMenuTitle3, @NonNull TextView tvMenuTitle4,
      @NonNull TextView tvMenuTitle5, @NonNull TextView tvMenuTitle6, @NonNull TextView tvStatusMain) {
    this.rootView = rootView;
    this.fabMainCamera = fabMainCamera;
    this.fabMainComplain = fabMainComplain;
    this.fabMainDataUploadServer = fabMainDataUploadServer;
    this.fabMainDocumentsSend = fabMainDocumentsSend;
    this.fabMainLogout = fabMainLogout;
    this.fabMainSync = fabMainSync;
    this.ivBattery = ivBattery;
    this.lay02 = lay02;
    this.linearAttendance = linearAttendance;
    this.linearBlockPlucking = linearBlockPlucking;
    this.linearDashboard = linearDashboard;
    this.linearEmployeePhotos = linearEmployeePhotos;
    this.linearEmployeephotos = linearEmployeephotos;
    this.linearFactory = linearFactory;
    this.linearLeafCollection = linearLeafCollection;
    this.linearLoginAddedPayment = linearLoginAddedPayment;
    this.linearLoginFactory = linearLoginFactory;
    this.linearLoginPlucker = linearLoginPlucker;
    this.linearLoginSundry = linearLoginSundry;
    this.linearMainReports = linearMainReports;
    this.linearMainSelections = linearMainSelections;
    this.linearPayroll = linearPayroll;
    this.linearPlucker = linearPlucker;
    this.linearReport = linearReport;
    this.linearSundry = linearSundry;
    this.tvMenuIcon1 = tvMenuIcon1;
    this.tvMenuIcon16 = tvMenuIcon16;
    this.tvMenuIcon17 = tvMenuIcon17;
    this.tvMenuIcon2 = tvMenuIcon2;
    this.tvMenuIcon3 = tvMenuIcon3;
    this.tvMenuIcon4 = tvMenuIcon4;
    this.tvMenuIcon5 = tvMenuIcon5;
    this.tvMenuIcon6 = tvMenuIcon6;
    this.tvMenuTitle1 = tvMenuTitle1;
    this.tvMenuTitle16 = tvMenuTitle16;
    this.tvMenuTitle17 = tvMenuTitle17;
    this.tvMenuTitle2 = tvMenuTitle2;
    this.tvMenuTitle3 = tvMenuTitle3;
    this.tvMenuTitle4 = tvMenuTitle4;
    this.tvMenuTitle5 = tvMenuTitle5;
    this.tvMenuTitle6 = tvMenuTitle6;
    this.tvStatusMain = tvStatusMain;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the layout is built with no parent, so its root
   * gets no LayoutParams from a container and stays detached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds activity_main and binds it; parent may be null only when attachToParent is false,
   * because attaching calls parent.addView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent; parent, when given, still supplies the LayoutParams the root receives.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching after inflation rather than inside inflate keeps root pointing at the new layout
    // view, which is what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws NullPointerException from bind if the inflated layout lacks any of the 42 required
    // ids.
    return bind(root);
  }

  /**
   * Looks up all 42 child views by id under rootView in a fixed order and returns a binding only
   * if each one is found. For example, if tvMenuIcon3 and tvStatus_main are both absent, id holds
   * R.id.tvMenuIcon3 at the break, and that is the name reported. rootView must itself be a
   * LinearLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still names the view that was just
      // not found.
      id = R.id.fab_main_camera;
      FloatingActionButton fabMainCamera = ViewBindings.findChildViewById(rootView, id);
      if (fabMainCamera == null) {
        break missingId;
      }

      id = R.id.fab_main_complain;
      FloatingActionButton fabMainComplain = ViewBindings.findChildViewById(rootView, id);
      if (fabMainComplain == null) {
        break missingId;
      }

      id = R.id.fab_main_dataUploadServer;
      FloatingActionButton fabMainDataUploadServer = ViewBindings.findChildViewById(rootView, id);
      if (fabMainDataUploadServer == null) {
        break missingId;
      }

      id = R.id.fab_main_documentsSend;
      FloatingActionButton fabMainDocumentsSend = ViewBindings.findChildViewById(rootView, id);
      if (fabMainDocumentsSend == null) {
        break missingId;
      }

      id = R.id.fab_main_logout;
      FloatingActionButton fabMainLogout = ViewBindings.findChildViewById(rootView, id);
      if (fabMainLogout == null) {
        break missingId;
      }

      id = R.id.fab_main_sync;
      FloatingActionButton fabMainSync = ViewBindings.findChildViewById(rootView, id);
      if (fabMainSync == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.lay02;
      RelativeLayout lay02 = ViewBindings.findChildViewById(rootView, id);
      if (lay02 == null) {
        break missingId;
      }

      id = R.id.linear_attendance;
      LinearLayout linearAttendance = ViewBindings.findChildViewById(rootView, id);
      if (linearAttendance == null) {
        break missingId;
      }

      id = R.id.linear_blockPlucking;
      LinearLayout linearBlockPlucking = ViewBindings.findChildViewById(rootView, id);
      if (linearBlockPlucking == null) {
        break missingId;
      }

      id = R.id.linear_dashboard;
      LinearLayout linearDashboard = ViewBindings.findChildViewById(rootView, id);
      if (linearDashboard == null) {
        break missingId;
      }

      // This id and linear_employeephotos in the next step are separate lookups; one being present
      // does not satisfy the other.
      id = R.id.linear_employee_photos;
      LinearLayout linearEmployeePhotos = ViewBindings.findChildViewById(rootView, id);
      if (linearEmployeePhotos == null) {
        break missingId;
      }

      id = R.id.linear_employeephotos;
      LinearLayout linearEmployeephotos = ViewBindings.findChildViewById(rootView, id);
      if (linearEmployeephotos == null) {
        break missingId;
      }

      id = R.id.linear_factory;
      LinearLayout linearFactory = ViewBindings.findChildViewById(rootView, id);
      if (linearFactory == null) {
        break missingId;
      }

      id = R.id.linear_leafCollection;
      LinearLayout linearLeafCollection = ViewBindings.findChildViewById(rootView, id);
      if (linearLeafCollection == null) {
        break missingId;
      }

      id = R.id.linear_loginAddedPayment;
      LinearLayout linearLoginAddedPayment = ViewBindings.findChildViewById(rootView, id);
      if (linearLoginAddedPayment == null) {
        break missingId;
      }

      id = R.id.linear_loginFactory;
      LinearLayout linearLoginFactory = ViewBindings.findChildViewById(rootView, id);
      if (linearLoginFactory == null) {
        break missingId;
      }

      id = R.id.linear_loginPlucker;
      LinearLayout linearLoginPlucker = ViewBindings.findChildViewById(rootView, id);
      if (linearLoginPlucker == null) {
        break missingId;
      }

      id = R.id.linear_loginSundry;
      LinearLayout linearLoginSundry = ViewBindings.findChildViewById(rootView, id);
      if (linearLoginSundry == null) {
        break missingId;
      }

      id = R.id.linear_main_reports;
      LinearLayout linearMainReports = ViewBindings.findChildViewById(rootView, id);
      if (linearMainReports == null) {
        break missingId;
      }

      id = R.id.linear_main_selections;
      LinearLayout linearMainSelections = ViewBindings.findChildViewById(rootView, id);
      if (linearMainSelections == null) {
        break missingId;
      }

      id = R.id.linear_payroll;
      LinearLayout linearPayroll = ViewBindings.findChildViewById(rootView, id);
      if (linearPayroll == null) {
        break missingId;
      }

      id = R.id.linear_plucker;
      LinearLayout linearPlucker = ViewBindings.findChildViewById(rootView, id);
      if (linearPlucker == null) {
        break missingId;
      }

      id = R.id.linear_report;
      LinearLayout linearReport = ViewBindings.findChildViewById(rootView, id);
      if (linearReport == null) {
        break missingId;
      }

      id = R.id.linear_sundry;
      LinearLayout linearSundry = ViewBindings.findChildViewById(rootView, id);
      if (linearSundry == null) {
        break missingId;
      }

      // findChildViewById is generic and returns whatever type the variable asks for, so a view of
      // another class under this id fails here with ClassCastException rather than returning null.
      id = R.id.tvMenuIcon1;
      ImageView tvMenuIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuIcon1 == null) {
        break missingId;
      }

      id = R.id.tvMenuIcon16;
      ImageView tvMenuIcon16 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuIcon16 == null) {
        break missingId;
      }

      id = R.id.tvMenuIcon17;
      ImageView tvMenuIcon17 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuIcon17 == null) {
        break missingId;
      }

      id = R.id.tvMenuIcon2;
      ImageView tvMenuIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuIcon2 == null) {
        break missingId;
      }

      id = R.id.tvMenuIcon3;
      ImageView tvMenuIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuIcon3 == null) {
        break missingId;
      }

      id = R.id.tvMenuIcon4;
      ImageView tvMenuIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuIcon4 == null) {
        break missingId;
      }

      id = R.id.tvMenuIcon5;
      ImageView tvMenuIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuIcon5 == null) {
        break missingId;
      }

      id = R.id.tvMenuIcon6;
      ImageView tvMenuIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuIcon6 == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle1;
      TextView tvMenuTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle1 == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle16;
      TextView tvMenuTitle16 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle16 == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle17;
      TextView tvMenuTitle17 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle17 == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle2;
      TextView tvMenuTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle2 == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle3;
      TextView tvMenuTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle3 == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle4;
      TextView tvMenuTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle4 == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle5;
      TextView tvMenuTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle5 == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle6;
      TextView tvMenuTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle6 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 42 views were found.
      id = R.id.tvStatus_main;
      TextView tvStatusMain = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusMain == null) {
        break missingId;
      }

      // The cast is the only check on the root's type; every other argument is a local already
      // known to be non-null at this point.
      return new ActivityMainBinding((LinearLayout) rootView, fabMainCamera, fabMainComplain,
          fabMainDataUploadServer, fabMainDocumentsSend, fabMainLogout, fabMainSync, ivBattery,
          lay02, linearAttendance, linearBlockPlucking, linearDashboard, linearEmployeePhotos,
          linearEmployeephotos, linearFactory, linearLeafCollection, linearLoginAddedPayment,
          linearLoginFactory, linearLoginPlucker, linearLoginSundry, linearMainReports,
          linearMainSelections, linearPayroll, linearPlucker, linearReport, linearSundry,
          tvMenuIcon1, tvMenuIcon16, tvMenuIcon17, tvMenuIcon2, tvMenuIcon3, tvMenuIcon4,
          tvMenuIcon5, tvMenuIcon6, tvMenuTitle1, tvMenuTitle16, tvMenuTitle17, tvMenuTitle2,
          tvMenuTitle3, tvMenuTitle4, tvMenuTitle5, tvMenuTitle6, tvStatusMain);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without a required view fails here at bind time instead of leaving a null field in
    // the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
