/*
 * Binding for the sundry popup layout. The static inflate and bind factories pass the layout id to
 * ViewDataBinding, which builds the concrete subclass through the data binding mapper. That
 * subclass then hands the found views to the protected constructor. The overloads without a
 * component fall back to DataBindingUtil's default component.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;

/**
 * Data binding base for R.layout.sundry_popup. The five view fields are filled by the subclass
 * constructor from the mapped views.
 */
public abstract class SundryPopupBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once in the constructor. They point into the inflated
   * hierarchy this binding holds.
   */
  @NonNull
  public final Button btnSundryCancel;

  @NonNull
  public final Button btnSundrySubmit;

  @NonNull
  public final TextView displayDate;

  @NonNull
  public final RecyclerView rvTask;

  @NonNull
  public final LinearLayout sundryHeader;

  /**
   * _localFieldCount is the number of observed local fields, and the subclass passes 0.
   */
  protected SundryPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSundryCancel, Button btnSundrySubmit, TextView displayDate, RecyclerView rvTask,
      LinearLayout sundryHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSundryCancel = btnSundryCancel;
    this.btnSundrySubmit = btnSundrySubmit;
    this.displayDate = displayDate;
    this.rvTask = rvTask;
    this.sundryHeader = sundryHeader;
  }

  @NonNull
  public static SundryPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root. With false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SundryPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SundryPopupBinding>inflateInternal(inflater, R.layout.sundry_popup, root, attachToRoot, component);
  }

  @NonNull
  public static SundryPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SundryPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is not attached and gets no layout params from a
    // parent.
    return ViewDataBinding.<SundryPopupBinding>inflateInternal(inflater, R.layout.sundry_popup, null, false, component);
  }

  public static SundryPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SundryPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by the sundry_popup layout id, so view must be the root of an
    // inflated sundry_popup layout.
    return (SundryPopupBinding)bind(component, view, R.layout.sundry_popup);
  }
}
