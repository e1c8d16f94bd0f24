/*
 * Gives typed access to the extra_hours_list_item layout: add and remove buttons, a spinner,
 * employee and inout texts, jobCode and jobName texts, and three job rows, each with a
 * LinearLayout container and code, name and status texts. inflate builds the view tree and passes
 * it to bind, which makes twenty lookups from the root in a fixed order. The first id with no
 * matching view stops the lookups and throws a NullPointerException that names its resource;
 * otherwise all twenty views and the root go to the private constructor. The binding keeps only
 * final references, so its fields always point into the tree it was built from.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ExtraHoursListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button add;

  @NonNull
  public final TextView employee;

  /**
   * A LinearLayout found by id, separate from the root; it is checked like any other child in
   * bind.
   */
  @NonNull
  public final LinearLayout extra;

  @NonNull
  public final TextView inout;

  /**
   * Container for the first job row; job1Code, job1Name and job1Status are separate fields, so
   * hiding or changing this container does not need them.
   */
  @NonNull
  public final LinearLayout job1;

  @NonNull
  public final TextView job1Code;

  @NonNull
  public final TextView job1Name;

  @NonNull
  public final TextView job1Status;

  @NonNull
  public final LinearLayout job2;

  @NonNull
  public final TextView job2Code;

  @NonNull
  public final TextView job2Name;

  @NonNull
  public final TextView job2Status;

  @NonNull
  public final LinearLayout job3;

  @NonNull
  public final TextView job3Code;

  @NonNull
  public final TextView job3Name;

  @NonNull
  public final TextView job3Status;

  /**
   * A separate view from the numbered job rows' code fields; bind looks it up by its own id,
   * job_code.
   */
  @NonNull
  public final TextView jobCode;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final Button remove;

  /**
   * Holds the spinner view itself; its adapter and selection are handled by whoever uses this
   * binding.
   */
  @NonNull
  public final Spinner spinner;

  private ExtraHoursListItemBinding(@NonNull LinearLayout rootView, @NonNull Button add,
      @NonNull TextView employee, @NonNull LinearLayout extra, @NonNull TextView inout,
      @NonNull LinearLayout job1, @NonNull TextView job1Code, @NonNull TextView job1Name,
      @NonNull TextView job1Status, @NonNull LinearLayout job2, @NonNull TextView job2Code,
      @NonNull TextView job2Name, @NonNull TextView job2Status, @NonNull LinearLayout job3,
      @NonNull TextView job3Code, @NonNull TextView job3Name, @NonNull TextView job3Status,
      @NonNull TextView jobCode, @NonNull TextView jobName, @NonNull Button remove,
      @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.add = add;
    this.employee = employee;
    this.extra = extra;
    this.inout = inout;
    this.job1 = job1;
    this.job1Code = job1Code;
    this.job1Name = job1Name;
    this.job1Status = job1Status;
    this.job2 = job2;
    this.job2Code = job2Code;
    this.job2Name = job2Name;
    this.job2Status = job2Status;
    this.job3 = job3;
    this.job3Code = job3Code;
    this.job3Name = job3Name;
    this.job3Status = job3Status;
    this.jobCode = jobCode;
    this.jobName = jobName;
    this.remove = remove;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraHoursListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraHoursListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the step below, so both
    // inflate overloads reach bind the same way.
    View root = inflater.inflate(R.layout.extra_hours_list_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtraHoursListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is rewritten before each of the twenty lookups, so a break leaves it naming the view that
    // was not found.
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.employee;
      TextView employee = ViewBindings.findChildViewById(rootView, id);
      if (employee == null) {
        break missingId;
      }

      id = R.id.extra;
      LinearLayout extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      id = R.id.inout;
      TextView inout = ViewBindings.findChildViewById(rootView, id);
      if (inout == null) {
        break missingId;
      }

      id = R.id.job1;
      LinearLayout job1 = ViewBindings.findChildViewById(rootView, id);
      if (job1 == null) {
        break missingId;
      }

      // Looked up from rootView, not from job1, so bind only checks that the view exists somewhere
      // under the root, not that it sits inside the job1 row.
      id = R.id.job1_code;
      TextView job1Code = ViewBindings.findChildViewById(rootView, id);
      if (job1Code == null) {
        break missingId;
      }

      id = R.id.job1_name;
      TextView job1Name = ViewBindings.findChildViewById(rootView, id);
      if (job1Name == null) {
        break missingId;
      }

      id = R.id.job1_status;
      TextView job1Status = ViewBindings.findChildViewById(rootView, id);
      if (job1Status == null) {
        break missingId;
      }

      id = R.id.job2;
      LinearLayout job2 = ViewBindings.findChildViewById(rootView, id);
      if (job2 == null) {
        break missingId;
      }

      id = R.id.job2_code;
      TextView job2Code = ViewBindings.findChildViewById(rootView, id);
      if (job2Code == null) {
        break missingId;
      }

      id = R.id.job2_name;
      TextView job2Name = ViewBindings.findChildViewById(rootView, id);
      if (job2Name == null) {
        break missingId;
      }

      id = R.id.job2_status;
      TextView job2Status = ViewBindings.findChildViewById(rootView, id);
      if (job2Status == null) {
        break missingId;
      }

      id = R.id.job3;
      LinearLayout job3 = ViewBindings.findChildViewById(rootView, id);
      if (job3 == null) {
        break missingId;
      }

      id = R.id.job3_code;
      TextView job3Code = ViewBindings.findChildViewById(rootView, id);
      if (job3Code == null) {
        break missingId;
      }

      id = R.id.job3_name;
      TextView job3Name = ViewBindings.findChildViewById(rootView, id);
      if (job3Name == null) {
        break missingId;
      }

      id = R.id.job3_status;
      TextView job3Status = ViewBindings.findChildViewById(rootView, id);
      if (job3Status == null) {
        break missingId;
      }

      // Looked up after all three job rows, so when both a row field and this one are missing, the
      // row field is the one reported.
      id = R.id.job_code;
      TextView jobCode = ViewBindings.findChildViewById(rootView, id);
      if (jobCode == null) {
        break missingId;
      }

      id = R.id.job_name;
      TextView jobName = ViewBindings.findChildViewById(rootView, id);
      if (jobName == null) {
        break missingId;
      }

      id = R.id.remove;
      Button remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The twenty children follow the constructor order. The TextViews, the three job
      // LinearLayouts and the two Buttons can each be swapped among themselves without a compile
      // error, so any reordering must be matched in the constructor.
      return new ExtraHoursListItemBinding((LinearLayout) rootView, add, employee, extra, inout,
          job1, job1Code, job1Name, job1Status, job2, job2Code, job2Name, job2Status, job3, job3Code,
          job3Name, job3Status, jobCode, jobName, remove, spinner);
    }
    // For example, if job2_status is missing, lookups stop there, id holds R.id.job2_status, and
    // the message ends in package:id/job2_status; job3 and the views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
