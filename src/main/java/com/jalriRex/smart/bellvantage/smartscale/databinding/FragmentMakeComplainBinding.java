/*
 * Gives typed, non-null access to the 21 child views of the fragment_make_complain layout under a
 * LinearLayout root: a Button, four EditTexts, three ImageViews, six LinearLayouts, a
 * RecyclerView, a ScrollView, two Spinners and three TextViews. Either inflate overload inflates
 * the layout and passes the root to bind. bind looks up each id in a fixed order and builds the
 * instance through the private constructor only when all are present. The first absent id stops
 * the lookups and becomes a NullPointerException carrying its resource name. The instance sets no
 * listeners, adapters or text; it only holds the references and returns the root from getRoot.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

/**
 * Each public field is final and non-null, set once by bind; nothing here changes them afterwards.
 */
public final class FragmentMakeComplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnComplain;

  /**
   * The four EditText fields come from four distinct ids; nothing here reads or validates their
   * text.
   */
  @NonNull
  public final EditText etComplainName;

  @NonNull
  public final EditText etComplainNumber;

  @NonNull
  public final EditText etComplainOtherIssue;

  @NonNull
  public final EditText etComplainSerialNumber;

  /**
   * The three ImageView fields receive no drawable or listener from this class.
   */
  @NonNull
  public final ImageView ivComplain;

  @NonNull
  public final ImageView ivComplainPhone;

  @NonNull
  public final ImageView ivComplainScale;

  @NonNull
  public final LinearLayout linearComplainPhone;

  @NonNull
  public final LinearLayout linearComplainScale;

  /**
   * The six LinearLayout ids are separate even where names are close, such as
   * linear_complain_phone and linear_makeComplain_phone, and each must exist for bind to succeed.
   */
  @NonNull
  public final LinearLayout linearMakeComplainOtherIssue;

  @NonNull
  public final LinearLayout linearMakeComplainPhone;

  @NonNull
  public final LinearLayout linearMakeComplainScale;

  @NonNull
  public final LinearLayout linearMakeComplainScaleSN;

  /**
   * Only the reference is held; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView rvComplainIssues;

  /**
   * Found like any other child; because lookups search every descendant of the root, views nested
   * inside this ScrollView are found too.
   */
  @NonNull
  public final ScrollView scrollComplain;

  /**
   * Both Spinner fields receive no adapter or selection from this class.
   */
  @NonNull
  public final Spinner spinnerErrorPhone;

  @NonNull
  public final Spinner spinnerScales;

  @NonNull
  public final TextView tvMakeComplainsPhone;

  @NonNull
  public final TextView tvMakeComplainsScale;

  @NonNull
  public final TextView tvMakeComplainsStatus;

  /**
   * Stores the 22 references as passed; several parameters share a type (six LinearLayouts, four
   * EditTexts), so a reordered call from bind still compiles but ties fields to the wrong views.
   */
  private FragmentMakeComplainBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnComplain, @NonNull EditText etComplainName,
      @NonNull EditText etComplainNumber, @NonNull EditText etComplainOtherIssue,
      @NonNull EditText etComplainSerialNumber, @NonNull ImageView ivComplain,
      @NonNull ImageView ivComplainPhone, @NonNull ImageView ivComplainScale,
      @NonNull LinearLayout linearComplainPhone, @NonNull LinearLayout linearComplainScale,
      @NonNull LinearLayout linearMakeComplainOtherIssue,
      @NonNull LinearLayout linearMakeComplainPhone, @NonNull LinearLayout linearMakeComplainScale,
      @NonNull LinearLayout linearMakeComplainScaleSN, @NonNull RecyclerView rvComplainIssues,
      @NonNull ScrollView scrollComplain, @NonNull Spinner spinnerErrorPhone,
      @NonNull Spinner spinnerScales, @NonNull TextView tvMakeComplainsPhone,
      @NonNull TextView tvMakeComplainsScale, @NonNull TextView tvMakeComplainsStatus) {
    this.rootView = rootView;
    this.btnComplain = btnComplain;
    this.etComplainName = etComplainName;
    this.etComplainNumber = etComplainNumber;
    this.etComplainOtherIssue = etComplainOtherIssue;
    this.etComplainSerialNumber = etComplainSerialNumber;
    this.ivComplain = ivComplain;
    this.ivComplainPhone = ivComplainPhone;
    this.ivComplainScale = ivComplainScale;
    this.linearComplainPhone = linearComplainPhone;
    this.linearComplainScale = linearComplainScale;
    this.linearMakeComplainOtherIssue = linearMakeComplainOtherIssue;
    this.linearMakeComplainPhone = linearMakeComplainPhone;
    this.linearMakeComplainScale = linearMakeComplainScale;
    this.linearMakeComplainScaleSN = linearMakeComplainScaleSN;
    this.rvComplainIssues = rvComplainIssues;
    this.scrollComplain = scrollComplain;
    this.spinnerErrorPhone = spinnerErrorPhone;
    this.spinnerScales = spinnerScales;
    this.tvMakeComplainsPhone = tvMakeComplainsPhone;
    this.tvMakeComplainsScale = tvMakeComplainsScale;
    this.tvMakeComplainsStatus = tvMakeComplainsStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment; the root comes back detached and
   * without layout params from a container.
   */
  @NonNull
  public static FragmentMakeComplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater returning the layout root; true would return parent, and bind would
    // then search and cast parent instead.
    View root = inflater.inflate(R.layout.fragment_make_complain, parent, false);
    // Needs a non-null parent when true; the root is added before bind runs, so a later missing-id
    // exception leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Twenty-one lookups run in fixed order, and the first absent one decides the message. Example:
   * with et_complain_name and spinner_scales both absent, the second lookup breaks out and only
   * et_complain_name is named.
   */
  @NonNull
  public static FragmentMakeComplainBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The label shares its name with the String in the throw path; labels live in their own
    // namespace, so this compiles, and break jumps straight to that path.
    missingId: {
      id = R.id.btn_complain;
      Button btnComplain = ViewBindings.findChildViewById(rootView, id);
      if (btnComplain == null) {
        break missingId;
      }

      id = R.id.et_complain_name;
      // A view with this id but a class other than EditText throws ClassCastException on this
      // assignment, not the missing-view exception.
      EditText etComplainName = ViewBindings.findChildViewById(rootView, id);
      if (etComplainName == null) {
        break missingId;
      }

      id = R.id.et_complain_number;
      EditText etComplainNumber = ViewBindings.findChildViewById(rootView, id);
      if (etComplainNumber == null) {
        break missingId;
      }

      id = R.id.et_complain_otherIssue;
      EditText etComplainOtherIssue = ViewBindings.findChildViewById(rootView, id);
      if (etComplainOtherIssue == null) {
        break missingId;
      }

      id = R.id.et_complain_serialNumber;
      EditText etComplainSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (etComplainSerialNumber == null) {
        break missingId;
      }

      id = R.id.iv_complain;
      ImageView ivComplain = ViewBindings.findChildViewById(rootView, id);
      if (ivComplain == null) {
        break missingId;
      }

      id = R.id.iv_complain_phone;
      ImageView ivComplainPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivComplainPhone == null) {
        break missingId;
      }

      id = R.id.iv_complain_scale;
      ImageView ivComplainScale = ViewBindings.findChildViewById(rootView, id);
      if (ivComplainScale == null) {
        break missingId;
      }

      id = R.id.linear_complain_phone;
      LinearLayout linearComplainPhone = ViewBindings.findChildViewById(rootView, id);
      if (linearComplainPhone == null) {
        break missingId;
      }

      id = R.id.linear_complain_scale;
      LinearLayout linearComplainScale = ViewBindings.findChildViewById(rootView, id);
      if (linearComplainScale == null) {
        break missingId;
      }

      id = R.id.linear_makeComplain_otherIssue;
      LinearLayout linearMakeComplainOtherIssue = ViewBindings.findChildViewById(rootView, id);
      if (linearMakeComplainOtherIssue == null) {
        break missingId;
      }

      id = R.id.linear_makeComplain_phone;
      LinearLayout linearMakeComplainPhone = ViewBindings.findChildViewById(rootView, id);
      if (linearMakeComplainPhone == null) {
        break missingId;
      }

      id = R.id.linear_makeComplain_scale;
      LinearLayout linearMakeComplainScale = ViewBindings.findChildViewById(rootView, id);
      if (linearMakeComplainScale == null) {
        break missingId;
      }

      id = R.id.linear_makeComplain_scaleSN;
      LinearLayout linearMakeComplainScaleSN = ViewBindings.findChildViewById(rootView, id);
      if (linearMakeComplainScaleSN == null) {
        break missingId;
      }

      id = R.id.rv_complainIssues;
      RecyclerView rvComplainIssues = ViewBindings.findChildViewById(rootView, id);
      if (rvComplainIssues == null) {
        break missingId;
      }

      id = R.id.scroll_complain;
      ScrollView scrollComplain = ViewBindings.findChildViewById(rootView, id);
      if (scrollComplain == null) {
        break missingId;
      }

      id = R.id.spinner_error_phone;
      Spinner spinnerErrorPhone = ViewBindings.findChildViewById(rootView, id);
      if (spinnerErrorPhone == null) {
        break missingId;
      }

      id = R.id.spinner_scales;
      Spinner spinnerScales = ViewBindings.findChildViewById(rootView, id);
      if (spinnerScales == null) {
        break missingId;
      }

      id = R.id.tv_makeComplains_phone;
      TextView tvMakeComplainsPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeComplainsPhone == null) {
        break missingId;
      }

      id = R.id.tv_makeComplains_scale;
      TextView tvMakeComplainsScale = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeComplainsScale == null) {
        break missingId;
      }

      id = R.id.tv_makeComplains_status;
      TextView tvMakeComplainsStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeComplainsStatus == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed; the cast then requires the root to be a
      // LinearLayout.
      return new FragmentMakeComplainBinding((LinearLayout) rootView, btnComplain, etComplainName,
          etComplainNumber, etComplainOtherIssue, etComplainSerialNumber, ivComplain,
          ivComplainPhone, ivComplainScale, linearComplainPhone, linearComplainScale,
          linearMakeComplainOtherIssue, linearMakeComplainPhone, linearMakeComplainScale,
          linearMakeComplainScaleSN, rvComplainIssues, scrollComplain, spinnerErrorPhone,
          spinnerScales, tvMakeComplainsPhone, tvMakeComplainsScale, tvMakeComplainsStatus);
    }
    // getResourceName expands id, still set to the failed lookup, into its package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
