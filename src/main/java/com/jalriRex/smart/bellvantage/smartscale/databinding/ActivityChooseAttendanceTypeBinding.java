/*
 * Gives typed, non-null access to a LinearLayout-rooted layout with ten required child views: two
 * Buttons, an EditText, two LinearLayouts, a RadioGroup, two RadioButtons and two TextViews.
 * inflate creates the view tree and passes it to bind. bind looks up each ID under the root in a
 * fixed order, then either builds the binding or throws naming the first absent view. The private
 * constructor only stores what bind has already found, so every public field is non-null and fixed
 * for the binding's life.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityChooseAttendanceTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSummary;

  @NonNull
  public final EditText etNfcReader;

  @NonNull
  public final LinearLayout linlayCard;

  @NonNull
  public final LinearLayout linlayQr;

  @NonNull
  public final Button overtime;

  @NonNull
  public final RadioButton rbPlucker;

  @NonNull
  public final RadioButton rbSundry;

  @NonNull
  public final RadioGroup rgAttendance;

  @NonNull
  public final TextView tvChooseAttendanceTypeRfidConnected;

  @NonNull
  public final TextView tvStatusChooseAttendance;

  /**
   * Private, so the only way to get an instance is through bind, after all ten lookups have
   * succeeded.
   */
  private ActivityChooseAttendanceTypeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSummary, @NonNull EditText etNfcReader, @NonNull LinearLayout linlayCard,
      @NonNull LinearLayout linlayQr, @NonNull Button overtime, @NonNull RadioButton rbPlucker,
      @NonNull RadioButton rbSundry, @NonNull RadioGroup rgAttendance,
      @NonNull TextView tvChooseAttendanceTypeRfidConnected,
      @NonNull TextView tvStatusChooseAttendance) {
    this.rootView = rootView;
    this.btnSummary = btnSummary;
    this.etNfcReader = etNfcReader;
    this.linlayCard = linlayCard;
    this.linlayQr = linlayQr;
    this.overtime = overtime;
    this.rbPlucker = rbPlucker;
    this.rbSundry = rbSundry;
    this.rgAttendance = rgAttendance;
    this.tvChooseAttendanceTypeRfidConnected = tvChooseAttendanceTypeRfidConnected;
    this.tvStatusChooseAttendance = tvStatusChooseAttendance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseAttendanceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseAttendanceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the addView below does, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_attendance_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseAttendanceTypeBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is overwritten with the ID about to be tried, so after a break it
    // holds exactly the view that was missing. Later views are not searched.
    missingId: {
      id = R.id.btn_summary;
      Button btnSummary = ViewBindings.findChildViewById(rootView, R.id.btn_summary);
      if (btnSummary == null) {
        break missingId;
      }

      id = R.id.et_nfcReader;
      EditText etNfcReader = ViewBindings.findChildViewById(rootView, R.id.et_nfcReader);
      if (etNfcReader == null) {
        break missingId;
      }

      id = R.id.linlay_card;
      LinearLayout linlayCard = ViewBindings.findChildViewById(rootView, R.id.linlay_card);
      if (linlayCard == null) {
        break missingId;
      }

      id = R.id.linlay_qr;
      LinearLayout linlayQr = ViewBindings.findChildViewById(rootView, R.id.linlay_qr);
      if (linlayQr == null) {
        break missingId;
      }

      id = R.id.overtime;
      Button overtime = ViewBindings.findChildViewById(rootView, R.id.overtime);
      if (overtime == null) {
        break missingId;
      }

      id = R.id.rb_plucker;
      RadioButton rbPlucker = ViewBindings.findChildViewById(rootView, R.id.rb_plucker);
      if (rbPlucker == null) {
        break missingId;
      }

      id = R.id.rb_sundry;
      RadioButton rbSundry = ViewBindings.findChildViewById(rootView, R.id.rb_sundry);
      if (rbSundry == null) {
        break missingId;
      }

      // The RadioGroup and both RadioButtons are each found by ID under the root on their own, and
      // nothing here checks how they are nested.
      id = R.id.rg_attendance;
      RadioGroup rgAttendance = ViewBindings.findChildViewById(rootView, R.id.rg_attendance);
      if (rgAttendance == null) {
        break missingId;
      }

      id = R.id.tv_chooseAttendanceType_rfidConnected;
      TextView tvChooseAttendanceTypeRfidConnected = ViewBindings.findChildViewById(rootView, R.id.tv_chooseAttendanceType_rfidConnected);
      if (tvChooseAttendanceTypeRfidConnected == null) {
        break missingId;
      }

      id = R.id.tvStatus_chooseAttendance;
      TextView tvStatusChooseAttendance = ViewBindings.findChildViewById(rootView, R.id.tvStatus_chooseAttendance);
      if (tvStatusChooseAttendance == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all ten children exist, so a root of another
      // type surfaces as a ClassCastException rather than a missing-ID error.
      return new ActivityChooseAttendanceTypeBinding((LinearLayout) rootView, btnSummary,
          etNfcReader, linlayCard, linlayQr, overtime, rbPlucker, rbSundry, rgAttendance,
          tvChooseAttendanceTypeRfidConnected, tvStatusChooseAttendance);
    }
    // For example, if the first nine views are found but tvStatus_chooseAttendance is not, id
    // holds R.id.tvStatus_chooseAttendance and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
