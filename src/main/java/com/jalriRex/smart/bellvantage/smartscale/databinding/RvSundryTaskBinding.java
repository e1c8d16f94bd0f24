/*
 * Declares the typed view fields for the rv_sundry_task layout, three TextViews and a
 * TextInputEditText, along with the static entry points that create or attach a binding. It
 * extends ViewDataBinding, so inflation and binding go through that library. inflateInternal
 * inflates R.layout.rv_sundry_task, and ViewDataBinding.bind maps an existing view, each with a
 * binding component. The abstract class only holds the fields; RvSundryTaskBindingImpl extends it
 * and fills them from its mapped view array.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.jalriRex.smart.bellvantage.smartscale.R;

public abstract class RvSundryTaskBinding extends ViewDataBinding {
  @NonNull
  public final TextView empCount;

  @NonNull
  public final TextInputEditText hectareCount;

  @NonNull
  public final TextView nameSum;

  @NonNull
  public final TextView taskName;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * RvSundryTaskBindingImpl passes 0.
   */
  protected RvSundryTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView empCount, TextInputEditText hectareCount, TextView nameSum, TextView taskName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empCount = empCount;
    this.hectareCount = hectareCount;
    this.nameSum = nameSum;
    this.taskName = taskName;
  }

  @NonNull
  public static RvSundryTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvSundryTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvSundryTaskBinding>inflateInternal(inflater, R.layout.rv_sundry_task, root, attachToRoot, component);
  }

  @NonNull
  public static RvSundryTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated unattached, with no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvSundryTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RvSundryTaskBinding>inflateInternal(inflater, R.layout.rv_sundry_task, null, false, component);
  }

  public static RvSundryTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvSundryTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the library can match view to rv_sundry_task. The cast assumes
    // view was inflated from that layout.
    return (RvSundryTaskBinding)bind(component, view, R.layout.rv_sundry_task);
  }
}
