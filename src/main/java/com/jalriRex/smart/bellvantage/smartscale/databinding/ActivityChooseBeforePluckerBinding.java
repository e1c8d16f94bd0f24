/*
 * Gives typed, non-null access to the views of the activity_choose_before_plucker layout, so
 * callers can skip repeated lookups by ID. An instance comes from inflate, which inflates the
 * layout and hands its root to bind, or from bind directly on a hierarchy that is already
 * inflated. bind looks up each ID in a fixed order and passes the views it finds to the private
 * constructor. It throws on the first ID it cannot find, so a half-filled binding never exists.
 * After that the object only holds references: every field is final and is set once, and getRoot
 * returns the layout's RelativeLayout root.
 */
package com.jalriRex.smart.bellvantage.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriRex.smart.bellvantage.smartscale.R;

/**
 * Holds references only; it never changes or listens to the views it exposes. Because all view
 * fields are public final and checked for null in bind, callers can use any of them directly
 * without a null check.
 */
public final class ActivityChooseBeforePluckerBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, so the ViewBinding contract sees it as the single root.
   * It is typed RelativeLayout because bind casts the inflated root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChoose;

  @NonNull
  public final Button btnRestartSession;

  /**
   * Resolved from the ID btn_RestartSessionL as a RelativeLayout, not a Button. Calls that need
   * Button methods must go through btnRestartSession instead.
   */
  @NonNull
  public final RelativeLayout btnRestartSessionL;

  /**
   * The four Spinner fields below follow the rule used for every field here: the XML ID has its
   * underscores dropped and is camel-cased. For example, chooseBeforePlucker_division becomes
   * chooseBeforePluckerDivision, and tv_beforePlucker_Mode becomes tvBeforePluckerMode. Renaming
   * an ID in the layout therefore renames the field, and every caller must change with it.
   */
  @NonNull
  public final Spinner chooseBeforePluckerDivision;

  @NonNull
  public final Spinner chooseBeforePluckerField;

  @NonNull
  public final Spinner chooseBeforePluckerGang;

  @NonNull
  public final Spinner chooseBeforePluckerPluckingType;

  @NonNull
  public final LinearLayout llBeforePluckerGang;

  /**
   * Each RadioGroup field is found by its own ID lookup against the root, not through a parent
   * group. The groups and buttons are held as separate references, and which buttons sit inside
   * which group is decided by the layout, not here.
   */
  @NonNull
  public final RadioGroup radioGroupBlock;

  @NonNull
  public final RadioGroup radioGroupCash;

  @NonNull
  public final RadioGroup radioGroupCashName;

  @NonNull
  public final RadioGroup radioGroupCashType4;

  @NonNull
  public final RadioGroup radioGroupCashType5;

  @NonNull
  public final RadioGroup radioGroupCheckroll;

  @NonNull
  public final RadioGroup radioGroupContract;

  @NonNull
  public final RadioGroup radioGroupDeduction;

  /**
   * RadioButton fields are listed in alphabetical order of their field names, the same order the
   * constructor parameters and the lookups in bind use. Keeping that order aligned across all
   * three places makes a mismatch easier to spot.
   */
  @NonNull
  public final RadioButton rbAverage;

  @NonNull
  public final RadioButton rbEarlyMorningBlock;

  @NonNull
  public final RadioButton rbEarlyMorningCash;

  @NonNull
  public final RadioButton rbEarlyMorningCashName;

  @NonNull
  public final RadioButton rbEarlyMorningCashType4;

  @NonNull
  public final RadioButton rbEarlyMorningCashType5;

  @NonNull
  public final RadioButton rbEarlyMorningCheckroll;

  @NonNull
  public final RadioButton rbEarlyMorningContract;

  @NonNull
  public final RadioButton rbEveningBlock;

  @NonNull
  public final RadioButton rbEveningCash;

  @NonNull
  public final RadioButton rbEveningCashName;

  @NonNull
  public final RadioButton rbEveningCashType4;

  @NonNull
  public final RadioButton rbEveningCashType5;

  @NonNull
  public final RadioButton rbEveningCheckroll;

  @NonNull
  public final RadioButton rbEveningContract;

  @NonNull
  public final RadioButton rbHigh;

  @NonNull
  public final RadioButton rbLow;

  @NonNull
  public final RadioButton rbMorningBlock;

  @NonNull
  public final RadioButton rbMorningCash;

  @NonNull
  public final RadioButton rbMorningCashName;

  @NonNull
  public final RadioButton rbMorningCashType4;

  @NonNull
  public final RadioButton rbMorningCashType5;

  @NonNull
  public final RadioButton rbMorningCheckroll;

  @NonNull
  public final RadioButton rbMorningContract;

  @NonNull
  public final RadioButton rbNoonBlock;

  @NonNull
  public final RadioButton rbNoonCash;

  @NonNull
  public final RadioButton rbNoonCashName;

  @NonNull
  public final RadioButton rbNoonCashType4;

  @NonNull
  public final RadioButton rbNoonCashType5;

  @NonNull
  public final RadioButton rbNoonCheckroll;

  @NonNull
  public final RadioButton rbNoonContract;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvBeforePluckerChooseDivision;

  @NonNull
  public final TextView tvBeforePluckerChooseField;

  @NonNull
  public final TextView tvBeforePluckerChoosePluckingType;

  @NonNull
  public final TextView tvBeforePluckerMode;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check. Its long positional list has many parameters of the same type. If two
   * RadioButton arguments were swapped in the call from bind, the code would still compile but
   * would bind the wrong views, so the call and this signature must change together.
   */
  private ActivityChooseBeforePluckerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChoose, @NonNull Button btnRestartSession,
      @NonNull RelativeLayout btnRestartSessionL, @NonNull Spinner chooseBeforePluckerDivision,
      @NonNull Spinner chooseBeforePluckerField, @NonNull Spinner chooseBeforePluckerGang,
      @NonNull Spinner chooseBeforePluckerPluckingType, @NonNull LinearLayout llBeforePluckerGang,
      @NonNull RadioGroup radioGroupBlock, @NonNull RadioGroup radioGroupCash,
      @NonNull RadioGroup radioGroupCashName, @NonNull RadioGroup radioGroupCashType4,
      @NonNull RadioGroup radioGroupCashType5, @NonNull RadioGroup radioGroupCheckroll,
      @NonNull RadioGroup radioGroupContract, @NonNull RadioGroup radioGroupDeduction,
      @NonNull RadioButton rbAverage, @NonNull RadioButton rbEarlyMorningBlock,
      @NonNull RadioButton rbEarlyMorningCash, @NonNull RadioButton rbEarlyMorningCashName,
      @NonNull RadioButton rbEarlyMorningCashType4, @NonNull RadioButton rbEarlyMorningCashType5,
      @NonNull RadioButton rbEarlyMorningCheckroll, @NonNull RadioButton rbEarlyMorningContract,
      @NonNull RadioButton rbEveningBlock, @NonNull RadioButton rbEveningCash,
      @NonNull RadioButton rbEveningCashName, @NonNull RadioButton rbEveningCashType4,
      @NonNull RadioButton rbEveningCashType5, @NonNull RadioButton rbEveningCheckroll,
      @NonNull RadioButton rbEveningContract, @NonNull RadioButton rbHigh, @NonNull RadioButton rbLow,
      @NonNull RadioButton rbMorningBlock, @NonNull RadioButton rbMorningCash,
      @NonNull RadioButton rbMorningCashName, @NonNull RadioButton rbMorningCashType4,
      @NonNull RadioButton rbMorningCashType5, @NonNull RadioButton rbMorningCheckroll,
      @NonNull RadioButton rbMorningContract, @NonNull RadioButton rbNoonBlock,
      @NonNull RadioButton rbNoonCash, @NonNull RadioButton rbNoonCashName,
      @NonNull RadioButton rbNoonCashType4, @NonNull RadioButton rbNoonCashType5,
      @NonNull RadioButton rbNoonCheckroll, @NonNull RadioButton rbNoonContract,
      @NonNull ScrollView scroll, @NonNull TextView tvBeforePluckerChooseDivision,
      @NonNull TextView tvBeforePluckerChooseField, @NonNull TextView tvBeforePluckerChoosePluckingType,
      @NonNull TextView tvBeforePluckerMode, @NonNull TextView tvStatus) {
    // Plain assignments with no logic; the order does not matter because no field is read during
    // construction.
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.btnRestartSession = btnRestartSession;
    this.btnRestartSessionL = btnRestartSessionL;
    this.chooseBeforePluckerDivision = chooseBeforePluckerDivision;
    this.chooseBeforePluckerField = chooseBeforePluckerField;
    this.chooseBeforePluckerGang = chooseBeforePluckerGang;
    this.chooseBeforePluckerPluckingType = chooseBeforePluckerPluckingType;
    this.llBeforePluckerGang = llBeforePluckerGang;
    this.radioGroupBlock = radioGroupBlock;
    this.radioGroupCash = radioGroupCash;
    this.radioGroupCashName = radioGroupCashName;
    this.radioGroupCashType4 = radioGroupCashType4;
    this.radioGroupCashType5 = radioGroupCashType5;
    this.radioGroupCheckroll = radioGroupCheckroll;
    this.radioGroupContract = radioGroupContract;
    this.radioGroupDeduction = radioGroupDeduction;
    this.rbAverage = rbAverage;
    this.rbEarlyMorningBlock = rbEarlyMorningBlock;
    this.rbEarlyMorningCash = rbEarlyMorningCash;
    this.rbEarlyMorningCashName = rbEarlyMorningCashName;
    this.rbEarlyMorningCashType4 = rbEarlyMorningCashType4;
    this.rbEarlyMorningCashType5 = rbEarlyMorningCashType5;
    this.rbEarlyMorningCheckroll = rbEarlyMorningCheckroll;
    this.rbEarlyMorningContract = rbEarlyMorningContract;
    this.rbEveningBlock = rbEveningBlock;
    this.rbEveningCash = rbEveningCash;
    this.rbEveningCashName = rbEveningCashName;
    this.rbEveningCashType4 = rbEveningCashType4;
    this.rbEveningCashType5 = rbEveningCashType5;
    this.rbEveningCheckroll = rbEveningCheckroll;
    this.rbEveningContract = rbEveningContract;
    this.rbHigh = rbHigh;
    this.rbLow = rbLow;
    this.rbMorningBlock = rbMorningBlock;
    this.rbMorningCash = rbMorningCash;
    this.rbMorningCashName = rbMorningCashName;
    this.rbMorningCashType4 = rbMorningCashType4;
    this.rbMorningCashType5 = rbMorningCashType5;
    this.rbMorningCheckroll = rbMorningCheckroll;
    this.rbMorningContract = rbMorningContract;
    this.rbNoonBlock = rbNoonBlock;
    this.rbNoonCash = rbNoonCash;
    this.rbNoonCashName = rbNoonCashName;
    this.rbNoonCashType4 = rbNoonCashType4;
    this.rbNoonCashType5 = rbNoonCashType5;
    this.rbNoonCheckroll = rbNoonCheckroll;
    this.rbNoonContract = rbNoonContract;
    this.scroll = scroll;
    this.tvBeforePluckerChooseDivision = tvBeforePluckerChooseDivision;
    this.tvBeforePluckerChooseField = tvBeforePluckerChooseField;
    this.tvBeforePluckerChoosePluckingType = tvBeforePluckerChoosePluckingType;
    this.tvBeforePluckerMode = tvBeforePluckerMode;
    this.tvStatus = tvStatus;
  }

  /**
   * Returns RelativeLayout rather than View, a covariant override of ViewBinding.getRoot. Callers
   * can then use RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. With no parent, LayoutInflater cannot
   * build layout parameters from the root element's layout attributes, so those take effect only
   * after the caller places the root into a container.
   */
  @NonNull
  public static ActivityChooseBeforePluckerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseBeforePluckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach. The parent is
    // still passed so the inflater can build matching layout parameters for the root. Attaching
    // separately means the returned root is the layout's own root view. Passing true would make
    // inflate return the parent, and bind would then look up IDs under the wrong view.
    View root = inflater.inflate(R.layout.activity_choose_before_plucker, parent, false);
    if (attachToParent) {
      // Attaches before binding. The lookups in bind search below the root itself, so they give
      // the same result whether or not the root already has a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds the required IDs, such as a root set by an activity or
   * a view inflated elsewhere. ViewBindings.findChildViewById looks among the views below
   * rootView, not at rootView itself. Lookups run one after another, and the first null leaves the
   * labeled block, so only the first missing ID is reported even when several are absent.
   */
  @NonNull
  public static ActivityChooseBeforePluckerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the ID of the failed lookup after a
    // break; the error message after the block depends on this.
    int id;
    // Each lookup sets id before searching, and each null check breaks out of this label. The code
    // after the block can then know which view was missing without keeping a separate variable for
    // each view.
    missingId: {
      // The order of lookups here fixes which ID is reported when more than one is absent. For
      // example, if both btn_choose and tvStatus are missing, only btn_choose is named.
      id = R.id.btn_choose;
      Button btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.btn_RestartSession;
      Button btnRestartSession = ViewBindings.findChildViewById(rootView, id);
      if (btnRestartSession == null) {
        break missingId;
      }

      id = R.id.btn_RestartSessionL;
      RelativeLayout btnRestartSessionL = ViewBindings.findChildViewById(rootView, id);
      if (btnRestartSessionL == null) {
        break missingId;
      }

      id = R.id.chooseBeforePlucker_division;
      Spinner chooseBeforePluckerDivision = ViewBindings.findChildViewById(rootView, id);
      if (chooseBeforePluckerDivision == null) {
        break missingId;
      }

      id = R.id.chooseBeforePlucker_field;
      Spinner chooseBeforePluckerField = ViewBindings.findChildViewById(rootView, id);
      if (chooseBeforePluckerField == null) {
        break missingId;
      }

      id = R.id.chooseBeforePlucker_gang;
      Spinner chooseBeforePluckerGang = ViewBindings.findChildViewById(rootView, id);
      if (chooseBeforePluckerGang == null) {
        break missingId;
      }

      id = R.id.chooseBeforePlucker_pluckingType;
      Spinner chooseBeforePluckerPluckingType = ViewBindings.findChildViewById(rootView, id);
      if (chooseBeforePluckerPluckingType == null) {
        break missingId;
      }

      // The gang Spinner and this LinearLayout are looked up independently. Even if the spinner is
      // inside this layout, both references point into the same live hierarchy, so hiding the
      // layout also hides the spinner on screen.
      id = R.id.ll_beforePlucker_gang;
      LinearLayout llBeforePluckerGang = ViewBindings.findChildViewById(rootView, id);
      if (llBeforePluckerGang == null) {
        break missingId;
      }

      id = R.id.radio_group_block;
      RadioGroup radioGroupBlock = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupBlock == null) {
        break missingId;
      }

      id = R.id.radio_group_cash;
      RadioGroup radioGroupCash = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCash == null) {
        break missingId;
      }

      id = R.id.radio_group_cash_name;
      RadioGroup radioGroupCashName = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCashName == null) {
        break missingId;
      }

      id = R.id.radio_group_cash_type_4;
      RadioGroup radioGroupCashType4 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCashType4 == null) {
        break missingId;
      }

      id = R.id.radio_group_cash_type_5;
      RadioGroup radioGroupCashType5 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCashType5 == null) {
        break missingId;
      }

      id = R.id.radio_group_checkroll;
      RadioGroup radioGroupCheckroll = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCheckroll == null) {
        break missingId;
      }

      id = R.id.radio_group_contract;
      RadioGroup radioGroupContract = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupContract == null) {
        break missingId;
      }

      id = R.id.radio_group_deduction;
      RadioGroup radioGroupDeduction = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDeduction == null) {
        break missingId;
      }

      // From here the RadioButton lookups follow the same alphabetical order as the fields. A
      // missing button is found before any later ScrollView or TextView is checked.
      id = R.id.rb_average;
      RadioButton rbAverage = ViewBindings.findChildViewById(rootView, id);
      if (rbAverage == null) {
        break missingId;
      }

      id = R.id.rb_early_morning_block;
      RadioButton rbEarlyMorningBlock = ViewBindings.findChildViewById(rootView, id);
      if (rbEarlyMorningBlock == null) {
        break missingId;
      }

      id = R.id.rb_early_morning_cash;
      RadioButton rbEarlyMorningCash = ViewBindings.findChildViewById(rootView, id);
      if (rbEarlyMorningCash == null) {
        break missingId;
      }

      id = R.id.rb_early_morning_cash_name;
      RadioButton rbEarlyMorningCashName = ViewBindings.findChildViewById(rootView, id);
      if (rbEarlyMorningCashName == null) {
        break missingId;
      }

      id = R.id.rb_early_morning_cash_type_4;
      RadioButton rbEarlyMorningCashType4 = ViewBindings.findChildViewById(rootView, id);
      if (rbEarlyMorningCashType4 == null) {
        break missingId;
      }

      id = R.id.rb_early_morning_cash_type_5;
      RadioButton rbEarlyMorningCashType5 = ViewBindings.findChildViewById(rootView, id);
      if (rbEarlyMorningCashType5 == null) {
        break missingId;
      }

      id = R.id.rb_early_morning_checkroll;
      RadioButton rbEarlyMorningCheckroll = ViewBindings.findChildViewById(rootView, id);
      if (rbEarlyMorningCheckroll == null) {
        break missingId;
      }

      id = R.id.rb_early_morning_contract;
      RadioButton rbEarlyMorningContract = ViewBindings.findChildViewById(rootView, id);
      if (rbEarlyMorningContract == null) {
        break missingId;
      }

      id = R.id.rb_evening_block;
      RadioButton rbEveningBlock = ViewBindings.findChildViewById(rootView, id);
      if (rbEveningBlock == null) {
        break missingId;
      }

      id = R.id.rb_evening_cash;
      RadioButton rbEveningCash = ViewBindings.findChildViewById(rootView, id);
      if (rbEveningCash == null) {
        break missingId;
      }

      id = R.id.rb_evening_cash_name;
      RadioButton rbEveningCashName = ViewBindings.findChildViewById(rootView, id);
      if (rbEveningCashName == null) {
        break missingId;
      }

      id = R.id.rb_evening_cash_type_4;
      RadioButton rbEveningCashType4 = ViewBindings.findChildViewById(rootView, id);
      if (rbEveningCashType4 == null) {
        break missingId;
      }

      id = R.id.rb_evening_cash_type_5;
      RadioButton rbEveningCashType5 = ViewBindings.findChildViewById(rootView, id);
      if (rbEveningCashType5 == null) {
        break missingId;
      }

      id = R.id.rb_evening_checkroll;
      RadioButton rbEveningCheckroll = ViewBindings.findChildViewById(rootView, id);
      if (rbEveningCheckroll == null) {
        break missingId;
      }

      id = R.id.rb_evening_contract;
      RadioButton rbEveningContract = ViewBindings.findChildViewById(rootView, id);
      if (rbEveningContract == null) {
        break missingId;
      }

      id = R.id.rb_high;
      RadioButton rbHigh = ViewBindings.findChildViewById(rootView, id);
      if (rbHigh == null) {
        break missingId;
      }

      id = R.id.rb_low;
      RadioButton rbLow = ViewBindings.findChildViewById(rootView, id);
      if (rbLow == null) {
        break missingId;
      }

      id = R.id.rb_morning_block;
      RadioButton rbMorningBlock = ViewBindings.findChildViewById(rootView, id);
      if (rbMorningBlock == null) {
        break missingId;
      }

      id = R.id.rb_morning_cash;
      RadioButton rbMorningCash = ViewBindings.findChildViewById(rootView, id);
      if (rbMorningCash == null) {
        break missingId;
      }

      id = R.id.rb_morning_cash_name;
      RadioButton rbMorningCashName = ViewBindings.findChildViewById(rootView, id);
      if (rbMorningCashName == null) {
        break missingId;
      }

      id = R.id.rb_morning_cash_type_4;
      RadioButton rbMorningCashType4 = ViewBindings.findChildViewById(rootView, id);
      if (rbMorningCashType4 == null) {
        break missingId;
      }

      id = R.id.rb_morning_cash_type_5;
      RadioButton rbMorningCashType5 = ViewBindings.findChildViewById(rootView, id);
      if (rbMorningCashType5 == null) {
        break missingId;
      }

      id = R.id.rb_morning_checkroll;
      RadioButton rbMorningCheckroll = ViewBindings.findChildViewById(rootView, id);
      if (rbMorningCheckroll == null) {
        break missingId;
      }

      id = R.id.rb_morning_contract;
      RadioButton rbMorningContract = ViewBindings.findChildViewById(rootView, id);
      if (rbMorningContract == null) {
        break missingId;
      }

      id = R.id.rb_noon_block;
      RadioButton rbNoonBlock = ViewBindings.findChildViewById(rootView, id);
      if (rbNoonBlock == null) {
        break missingId;
      }

      id = R.id.rb_noon_cash;
      RadioButton rbNoonCash = ViewBindings.findChildViewById(rootView, id);
      if (rbNoonCash == null) {
        break missingId;
      }

      id = R.id.rb_noon_cash_name;
      RadioButton rbNoonCashName = ViewBindings.findChildViewById(rootView, id);
      if (rbNoonCashName == null) {
        break missingId;
      }

      id = R.id.rb_noon_cash_type_4;
      RadioButton rbNoonCashType4 = ViewBindings.findChildViewById(rootView, id);
      if (rbNoonCashType4 == null) {
        break missingId;
      }

      id = R.id.rb_noon_cash_type_5;
      RadioButton rbNoonCashType5 = ViewBindings.findChildViewById(rootView, id);
      if (rbNoonCashType5 == null) {
        break missingId;
      }

      id = R.id.rb_noon_checkroll;
      RadioButton rbNoonCheckroll = ViewBindings.findChildViewById(rootView, id);
      if (rbNoonCheckroll == null) {
        break missingId;
      }

      id = R.id.rb_noon_contract;
      RadioButton rbNoonContract = ViewBindings.findChildViewById(rootView, id);
      if (rbNoonContract == null) {
        break missingId;
      }

      // Resolved like the rest, with no special handling for scrolling. Callers that scroll must
      // use this reference, because the root itself is a RelativeLayout.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_beforePlucker_chooseDivision;
      TextView tvBeforePluckerChooseDivision = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforePluckerChooseDivision == null) {
        break missingId;
      }

      id = R.id.tv_beforePlucker_chooseField;
      TextView tvBeforePluckerChooseField = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforePluckerChooseField == null) {
        break missingId;
      }

      id = R.id.tv_beforePlucker_choosePluckingType;
      TextView tvBeforePluckerChoosePluckingType = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforePluckerChoosePluckingType == null) {
        break missingId;
      }

      id = R.id.tv_beforePlucker_Mode;
      TextView tvBeforePluckerMode = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforePluckerMode == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every ID in the block resolved to a non-null
      // view of the declared type.
      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout comes only after all lookups succeed. A root of
      // another type raises a ClassCastException here instead of the missing-view error below. The
      // arguments must keep the constructor's parameter order.
      return new ActivityChooseBeforePluckerBinding((RelativeLayout) rootView, btnChoose,
          btnRestartSession, btnRestartSessionL, chooseBeforePluckerDivision,
          chooseBeforePluckerField, chooseBeforePluckerGang, chooseBeforePluckerPluckingType,
          llBeforePluckerGang, radioGroupBlock, radioGroupCash, radioGroupCashName,
          radioGroupCashType4, radioGroupCashType5, radioGroupCheckroll, radioGroupContract,
          radioGroupDeduction, rbAverage, rbEarlyMorningBlock, rbEarlyMorningCash,
          rbEarlyMorningCashName, rbEarlyMorningCashType4, rbEarlyMorningCashType5,
          rbEarlyMorningCheckroll, rbEarlyMorningContract, rbEveningBlock, rbEveningCash,
          rbEveningCashName, rbEveningCashType4, rbEveningCashType5, rbEveningCheckroll,
          rbEveningContract, rbHigh, rbLow, rbMorningBlock, rbMorningCash, rbMorningCashName,
          rbMorningCashType4, rbMorningCashType5, rbMorningCheckroll, rbMorningContract,
          rbNoonBlock, rbNoonCash, rbNoonCashName, rbNoonCashType4, rbNoonCashType5,
          rbNoonCheckroll, rbNoonContract, scroll, tvBeforePluckerChooseDivision,
          tvBeforePluckerChooseField, tvBeforePluckerChoosePluckingType, tvBeforePluckerMode,
          tvStatus);
    }
    // Reached only through a break, so id is the first ID that failed. getResourceName turns the
    // integer into its full resource name. For example, a missing rb_high yields a name ending in
    // ":id/rb_high", which is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, which inflate passes on unchanged. A layout variant that
    // lacks one of these views therefore fails as soon as it is inflated or bound, not later when
    // a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
