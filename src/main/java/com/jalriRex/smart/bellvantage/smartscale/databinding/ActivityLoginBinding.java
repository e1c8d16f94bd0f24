/*
 * Binds the activity_login layout to typed fields: a button, a check box, 2 edit texts, a linear
 * layout and 2 text views. inflate builds the layout and hands its root to bind. bind can also be
 * called on a root that was inflated elsewhere. bind resolves all 7 ids beneath the root and
 * builds the binding only if every view is present. The first missing one is reported by resource
 * name in a NullPointerException.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root is stored as a LinearLayout, so bind casts the view it receives. A layout whose top
   * element is some other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields are final and set only by the constructor. bind refuses to construct a binding
   * while any of these views is missing, so none of them is null once an instance exists.
   */
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox chboxRememberMe;

  @NonNull
  public final EditText etLoginEmail;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final LinearLayout lay02;

  @NonNull
  public final TextView tvLoginEnglish;

  @NonNull
  public final TextView tvLoginTamil;

  /**
   * The constructor is private, so instances come only through bind, after every lookup has
   * succeeded.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull CheckBox chboxRememberMe, @NonNull EditText etLoginEmail,
      @NonNull EditText etLoginPassword, @NonNull LinearLayout lay02,
      @NonNull TextView tvLoginEnglish, @NonNull TextView tvLoginTamil) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.chboxRememberMe = chboxRememberMe;
    this.etLoginEmail = etLoginEmail;
    this.etLoginPassword = etLoginPassword;
    this.lay02 = lay02;
    this.tvLoginEnglish = tvLoginEnglish;
    this.tvLoginTamil = tvLoginTamil;
  }

  /**
   * Returns the root typed as LinearLayout, not as the plain View that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for LayoutParams. Attachment is done separately
   * below, and only when requested, in which case parent must not be null.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The 7 lookups run in declaration order, so when several views are missing the first in this
   * order is named. For example, with both et_login_password and tv_login_tamil absent, the error
   * names et_login_password.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.chbox_remember_me;
      CheckBox chboxRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (chboxRememberMe == null) {
        break missingId;
      }

      id = R.id.et_login_email;
      EditText etLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (etLoginEmail == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.lay02;
      LinearLayout lay02 = ViewBindings.findChildViewById(rootView, id);
      if (lay02 == null) {
        break missingId;
      }

      id = R.id.tv_login_english;
      TextView tvLoginEnglish = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginEnglish == null) {
        break missingId;
      }

      id = R.id.tv_login_tamil;
      TextView tvLoginTamil = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTamil == null) {
        break missingId;
      }

      // This point is reached only once all 7 lookups are non-null. The remaining risk is the cast
      // of rootView to LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, chboxRememberMe,
          etLoginEmail, etLoginPassword, lay02, tvLoginEnglish, tvLoginTamil);
    }
    // This line is reached only through a break. id still holds the failed lookup, and
    // getResourceName turns it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
