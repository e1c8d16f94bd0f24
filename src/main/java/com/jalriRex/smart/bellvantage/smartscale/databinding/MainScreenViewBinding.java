/*
 * Gives typed access to the main screen's 28 required views: a floating action button, a battery
 * image, two LinearLayouts named lay01 and lay02, eleven linear_* containers, six menu icons, six
 * menu titles and a status text. Both inflate methods create the tree and pass the root to bind,
 * which resolves every view in the same order its fields are declared. The first null lookup ends
 * the search and produces a NullPointerException naming that id, so a returned binding never
 * contains a null view. The instance keeps only these references and the root, all fixed at
 * construction.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalriRex.smart.bellvantage.smartscale.R;

public final class MainScreenViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type is narrowed to LinearLayout so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById returns its result through an unchecked generic cast, so if the element with
   * this id is not a FloatingActionButton the assignment in bind throws ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final LinearLayout lay01;

  @NonNull
  public final LinearLayout lay02;

  /**
   * The eleven linear_* fields are all LinearLayout, so the compiler cannot catch two of them
   * being swapped; each field name is its id with the underscore removed and the next letter
   * capitalised, e.g. linear_loginFactory becomes linearLoginFactory.
   */
  @NonNull
  public final LinearLayout linearAttendance;

  @NonNull
  public final LinearLayout linearDashboard;

  @NonNull
  public final LinearLayout linearFactory;

  @NonNull
  public final LinearLayout linearLoginFactory;

  @NonNull
  public final LinearLayout linearLoginPlucker;

  @NonNull
  public final LinearLayout linearLoginSundry;

  @NonNull
  public final LinearLayout linearLogout;

  @NonNull
  public final LinearLayout linearPayroll;

  @NonNull
  public final LinearLayout linearPlucker;

  @NonNull
  public final LinearLayout linearReport;

  @NonNull
  public final LinearLayout linearSundry;

  /**
   * tvMenuIcon1 to tvMenuIcon6 are ImageViews; the matching tvMenuTitle fields below are
   * TextViews, and icon n pairs with title n only by the number in their ids.
   */
  @NonNull
  public final ImageView tvMenuIcon1;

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

  @NonNull
  public final TextView tvMenuTitle1;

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
   * Field name drops the underscore of its id tvStatus_main.
   */
  @NonNull
  public final TextView tvStatusMain;

  /**
   * Takes 29 arguments, 14 of them LinearLayout counting the root, so the call in bind must list
   * them in exactly this order; swapping two same-typed arguments compiles but binds the wrong
   * views.
   */
  private MainScreenViewBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ImageView ivBattery, @NonNull LinearLayout lay01,
      @NonNull LinearLayout lay02, @NonNull LinearLayout linearAttendance,
      @NonNull LinearLayout linearDashboard, @NonNull LinearLayout linearFactory,
      @NonNull LinearLayout linearLoginFactory, @NonNull LinearLayout linearLoginPlucker,
      @NonNull LinearLayout linearLoginSundry, @NonNull LinearLayout linearLogout,
      @NonNull LinearLayout linearPayroll, @NonNull LinearLayout linearPlucker,
      @NonNull LinearLayout linearReport, @NonNull LinearLayout linearSundry,
      @NonNull ImageView tvMenuIcon1, @NonNull ImageView tvMenuIcon2,
      @NonNull ImageView tvMenuIcon3, @NonNull ImageView tvMenuIcon4,
      @NonNull ImageView tvMenuIcon5, @NonNull ImageView tvMenuIcon6,
      @NonNull TextView tvMenuTitle1, @NonNull TextView tvMenuTitle2, @NonNull TextView tvMenuTitle3,
      @NonNull TextView tvMenuTitle4, @NonNull TextView tvMenuTitle5,
      @NonNull TextView tvMenuTitle6, @NonNull TextView tvStatusMain) {
    // Each field is final, so this is the only place it is set.
    this.rootView = rootView;
    this.fab = fab;
    this.ivBattery = ivBattery;
    this.lay01 = lay01;
    this.lay02 = lay02;
    this.linearAttendance = linearAttendance;
    this.linearDashboard = linearDashboard;
    this.linearFactory = linearFactory;
    this.linearLoginFactory = linearLoginFactory;
    this.linearLoginPlucker = linearLoginPlucker;
    this.linearLoginSundry = linearLoginSundry;
    this.linearLogout = linearLogout;
    this.linearPayroll = linearPayroll;
    this.linearPlucker = linearPlucker;
    this.linearReport = linearReport;
    this.linearSundry = linearSundry;
    this.tvMenuIcon1 = tvMenuIcon1;
    this.tvMenuIcon2 = tvMenuIcon2;
    this.tvMenuIcon3 = tvMenuIcon3;
    this.tvMenuIcon4 = tvMenuIcon4;
    this.tvMenuIcon5 = tvMenuIcon5;
    this.tvMenuIcon6 = tvMenuIcon6;
    this.tvMenuTitle1 = tvMenuTitle1;
    this.tvMenuTitle2 = tvMenuTitle2;
    this.tvMenuTitle3 = tvMenuTitle3;
    this.tvMenuTitle4 = tvMenuTitle4;
    this.tvMenuTitle5 = tvMenuTitle5;
    this.tvMenuTitle6 = tvMenuTitle6;
    this.tvStatusMain = tvStatusMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root is built without a container's
    // layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of inflate so the returned view is the layout root; with
    // attachToParent true here the inflater would return parent instead, and bind would then cast
    // parent to LinearLayout. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.main_screen_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order; id is reassigned before each one so that, on a break, it still
      // holds the id that failed.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      // lay01 and lay02 are checked after the battery image and before every linear_* container,
      // which fixes which name is reported when several are absent.
      id = R.id.lay01;
      LinearLayout lay01 = ViewBindings.findChildViewById(rootView, id);
      if (lay01 == null) {
        break missingId;
      }

      id = R.id.lay02;
      LinearLayout lay02 = ViewBindings.findChildViewById(rootView, id);
      if (lay02 == null) {
        break missingId;
      }

      id = R.id.linear_attendance;
      LinearLayout linearAttendance = ViewBindings.findChildViewById(rootView, id);
      if (linearAttendance == null) {
        break missingId;
      }

      id = R.id.linear_dashboard;
      LinearLayout linearDashboard = ViewBindings.findChildViewById(rootView, id);
      if (linearDashboard == null) {
        break missingId;
      }

      id = R.id.linear_factory;
      LinearLayout linearFactory = ViewBindings.findChildViewById(rootView, id);
      if (linearFactory == null) {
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

      id = R.id.linear_logout;
      LinearLayout linearLogout = ViewBindings.findChildViewById(rootView, id);
      if (linearLogout == null) {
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

      // Icons are all checked before any title: if tvMenuIcon4 and tvMenuTitle2 are both absent,
      // the message names tvMenuIcon4.
      id = R.id.tvMenuIcon1;
      ImageView tvMenuIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuIcon1 == null) {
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

      // Last lookup; reaching the return below means all 28 views were found.
      id = R.id.tvStatus_main;
      TextView tvStatusMain = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusMain == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; a different root type
      // throws ClassCastException here rather than a missing-view error.
      return new MainScreenViewBinding((LinearLayout) rootView, fab, ivBattery, lay01, lay02,
          linearAttendance, linearDashboard, linearFactory, linearLoginFactory, linearLoginPlucker,
          linearLoginSundry, linearLogout, linearPayroll, linearPlucker, linearReport, linearSundry,
          tvMenuIcon1, tvMenuIcon2, tvMenuIcon3, tvMenuIcon4, tvMenuIcon5, tvMenuIcon6,
          tvMenuTitle1, tvMenuTitle2, tvMenuTitle3, tvMenuTitle4, tvMenuTitle5, tvMenuTitle6,
          tvStatusMain);
    }
    // The failed int id is turned into its package:id/name form so the message shows the layout id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
