/*
 * Connects BabyInfoDetailActivity's @BindView fields and its back click to views inside a given
 * source view, and later detaches them. The constructor assigns every field through Utils lookups
 * and wires back to target.onViewClicked(). unbind reverses this, clearing the fields, the
 * listener and its own reference to the target. unbind may run only once per instance, because a
 * second call finds target null and throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BabyInfoDetailActivity_ViewBinding<T extends BabyInfoDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on the back view.
   */
  private View backView;

  @UiThread
  public BabyInfoDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing or
    // the view has another type, so a layout mismatch shows up at bind time.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.babyDetailIcon = Utils.findRequiredViewAsType(source, R.id.baby_detail_icon, "field 'babyDetailIcon'", CircleImageView.class);
    target.babyStudyNumber = Utils.findRequiredViewAsType(source, R.id.baby_study_number, "field 'babyStudyNumber'", TextView.class);
    target.textBabyWeeks = Utils.findRequiredViewAsType(source, R.id.text_baby_weeks, "field 'textBabyWeeks'", TextView.class);
    target.babyBornWeek = Utils.findRequiredViewAsType(source, R.id.baby_born_week, "field 'babyBornWeek'", TextView.class);
    target.rlWeeks = Utils.findRequiredViewAsType(source, R.id.rl_weeks, "field 'rlWeeks'", RelativeLayout.class);
    // goneLine is a plain View, so findRequiredView is enough and no type check is made.
    target.goneLine = Utils.findRequiredView(source, R.id.gone_line, "field 'goneLine'");
    target.babyBirthday = Utils.findRequiredViewAsType(source, R.id.baby_birthday, "field 'babyBirthday'", TextView.class);
    target.babyLunarGregorian = Utils.findRequiredViewAsType(source, R.id.baby_lunar_gregorian, "field 'babyLunarGregorian'", TextView.class);
    target.babyNickName = Utils.findRequiredViewAsType(source, R.id.baby_nickName, "field 'babyNickName'", TextView.class);
    target.babySex = Utils.findRequiredViewAsType(source, R.id.baby_sex, "field 'babySex'", TextView.class);
    target.babyWeight = Utils.findRequiredViewAsType(source, R.id.baby_weight, "field 'babyWeight'", TextView.class);
    target.babyHeight = Utils.findRequiredViewAsType(source, R.id.baby_height, "field 'babyHeight'", TextView.class);
    target.checkBabyDefault = Utils.findRequiredViewAsType(source, R.id.check_baby_default, "field 'checkBabyDefault'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one is handled,
    // so a double tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is set to null at the end, so any later call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.babyDetailIcon = null;
    target.babyStudyNumber = null;
    target.textBabyWeeks = null;
    target.babyBornWeek = null;
    target.rlWeeks = null;
    target.goneLine = null;
    target.babyBirthday = null;
    target.babyLunarGregorian = null;
    target.babyNickName = null;
    target.babySex = null;
    target.babyWeight = null;
    target.babyHeight = null;
    target.checkBabyDefault = null;

    // Removing the listener drops its reference to target, so the back view no longer points at
    // the activity.
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, after the fields, so the guard above trips on any later call.
    this.target = null;
  }
}
