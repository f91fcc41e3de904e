/*
 * Binds AddBabyActivity to its layout: the constructor looks up nineteen views by id into the
 * activity's fields and puts debounced click listeners on seven views, each passing the clicked
 * view to the single onViewClicked(View), so the activity tells the sources apart by id. Four
 * clickable views are also stored in fields, while back, complete_create and rl_baby_conception
 * are kept only here for cleanup. unbind clears the fields, removes every listener and drops the
 * target, and may run only once per binding.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddBabyActivity_ViewBinding<T extends AddBabyActivity> implements Unbinder {
  protected T target;

  /**
   * Each private View field below holds one clickable view so unbind can remove its listener
   * later.
   */
  private View view2131230857;

  private View view2131230839;

  private View view2131231970;

  private View view2131231798;

  private View view2131230873;

  private View view2131231001;

  private View view2131231916;

  @UiThread
  public AddBabyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.babyPicture = Utils.findRequiredViewAsType(source, R.id.baby_picture, "field 'babyPicture'", CircleImageView.class);
    target.babyRlNumber = Utils.findRequiredViewAsType(source, R.id.baby_rl_number, "field 'babyRlNumber'", RelativeLayout.class);
    target.babyStudyNumber = Utils.findRequiredViewAsType(source, R.id.baby_study_number, "field 'babyStudyNumber'", TextView.class);
    target.rlWeeks = Utils.findRequiredViewAsType(source, R.id.rl_weeks, "field 'rlWeeks'", LinearLayout.class);
    // goneLine is taken as a plain View, so no cast is applied and any widget type at that id is
    // accepted.
    target.goneLine = Utils.findRequiredView(source, R.id.gone_line, "field 'goneLine'");
    target.llBabyInfo = Utils.findRequiredViewAsType(source, R.id.ll_baby_info, "field 'llBabyInfo'", LinearLayout.class);
    // One lookup serves two roles: the view is cast into the field and also kept for its listener,
    // and the description names both uses for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.baby_lunar_gregorian, "field 'babyLunarGregorian' and method 'onViewClicked'");
    target.babyLunarGregorian = Utils.castView(view, R.id.baby_lunar_gregorian, "field 'babyLunarGregorian'", TextView.class);
    view2131230857 = view;
    // A debounced listener drops a click that comes right after another, so a quick double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same field-plus-listener pattern as above, here for the birthday view.
    view = Utils.findRequiredView(source, R.id.baby_birthday, "field 'babyBirthday' and method 'onViewClicked'");
    target.babyBirthday = Utils.castView(view, R.id.baby_birthday, "field 'babyBirthday'", TextView.class);
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.babyNickName = Utils.findRequiredViewAsType(source, R.id.baby_nickName, "field 'babyNickName'", EditText.class);
    target.babySexGirl = Utils.findRequiredViewAsType(source, R.id.baby_sex_girl, "field 'babySexGirl'", RadioButton.class);
    target.babySexBoy = Utils.findRequiredViewAsType(source, R.id.baby_sex_boy, "field 'babySexBoy'", RadioButton.class);
    target.babyWeight = Utils.findRequiredViewAsType(source, R.id.baby_weight, "field 'babyWeight'", EditText.class);
    target.babyHeight = Utils.findRequiredViewAsType(source, R.id.baby_height, "field 'babyHeight'", EditText.class);
    target.babyBornWeek = Utils.findRequiredViewAsType(source, R.id.baby_born_week, "field 'babyBornWeek'", TextView.class);
    target.checkBabyDefault = Utils.findRequiredViewAsType(source, R.id.check_baby_default, "field 'checkBabyDefault'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_set_icon, "field 'rlSetIcon' and method 'onViewClicked'");
    target.rlSetIcon = Utils.castView(view, R.id.rl_set_icon, "field 'rlSetIcon'", RelativeLayout.class);
    view2131231970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast to Button fails at bind time if the layout has another widget type at this id.
    view = Utils.findRequiredView(source, R.id.pregnancy_born, "field 'pregnancyBorn' and method 'onViewClicked'");
    target.pregnancyBorn = Utils.castView(view, R.id.pregnancy_born, "field 'pregnancyBorn'", Button.class);
    view2131231798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textBabyWeeks = Utils.findRequiredViewAsType(source, R.id.text_baby_weeks, "field 'textBabyWeeks'", TextView.class);
    target.babyConception = Utils.findRequiredViewAsType(source, R.id.baby_conception, "field 'babyConception'", TextView.class);
    // Back has no field; only the listener is attached, and the view is kept just so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // complete_create also goes to onViewClicked, so the activity must pick it out by id among the
    // seven sources.
    view = Utils.findRequiredView(source, R.id.complete_create, "method 'onViewClicked'");
    view2131231001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_baby_conception, "method 'onViewClicked'");
    view2131231916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null last in unbind, so a second call stops here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first so the activity no longer holds these views once unbound.
    target.babyPicture = null;
    target.babyRlNumber = null;
    target.babyStudyNumber = null;
    target.rlWeeks = null;
    target.goneLine = null;
    target.llBabyInfo = null;
    target.babyLunarGregorian = null;
    target.babyBirthday = null;
    target.babyNickName = null;
    target.babySexGirl = null;
    target.babySexBoy = null;
    target.babyWeight = null;
    target.babyHeight = null;
    target.babyBornWeek = null;
    target.checkBabyDefault = null;
    target.rlSetIcon = null;
    target.pregnancyBorn = null;
    target.textBabyWeeks = null;
    target.babyConception = null;

    // With each listener removed, a later click on these views can no longer reach the activity.
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131231970.setOnClickListener(null);
    view2131231970 = null;
    view2131231798.setOnClickListener(null);
    view2131231798 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131231001.setOnClickListener(null);
    view2131231001 = null;
    view2131231916.setOnClickListener(null);
    view2131231916 = null;

    this.target = null;
  }
}
