/*
 * Connects PersonalInfoActivity's view fields and click handling to the inflated layout, and later
 * removes that link. The constructor looks up each required view in source by id and stores it in
 * the activity's fields. For each clickable control it installs a debouncing listener that passes
 * the clicked view to the activity's single onViewClicked(View) method. Each clickable view is
 * also kept in a private field so unbind can detach its listener. unbind works once per binding:
 * it nulls the activity's fields, removes every listener set here, and drops the target, so a
 * second call throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets a subclass of PersonalInfoActivity be bound by the same code, provided
 * it keeps the fields and the onViewClicked(View) method used below.
 */
public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here to detect a repeated call.
   */
  protected T target;

  /**
   * Each private View field holds a control that got a click listener in the constructor, kept
   * only so unbind can remove that listener; backView, rlSetHeadView, confirmModifyView and
   * rlExpandInfoView have no matching field on the activity at all.
   */
  private View rlIdentityCertificationView;

  private View personalNickNameView;

  private View personalSexView;

  private View personalRoleView;

  private View personalBirthdayView;

  private View personalEmailView;

  private View personalConstellationView;

  private View personalHeightView;

  private View personalWeightView;

  private View personalJobView;

  private View personalIncomeView;

  private View personalHobbyView;

  private View imgSaveExpandView;

  private View backView;

  private View rlSetHeadView;

  private View confirmModifyView;

  private View rlExpandInfoView;

  /**
   * Must run on the main thread because it touches views and sets listeners. source is the view
   * tree searched for each id; every lookup is required, so a layout lacking any of these ids
   * makes the constructor throw partway, leaving later activity fields unset.
   */
  @UiThread
  public PersonalInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable control: found untyped first, then cast into the activity field,
    // saved for unbind, and given a listener.
    View view;
    // findRequiredViewAsType does the lookup and the type check in one step; the quoted
    // description goes into the error, e.g. a missing user_icon is reported as field 'userIcon'.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_identity_certification, "field 'rlIdentityCertification' and method 'onViewClicked'");
    // castView checks the type after the lookup, so an element that is not a RelativeLayout fails
    // here, naming the field, rather than later inside the activity.
    target.rlIdentityCertification = Utils.castView(view, R.id.rl_identity_certification, "field 'rlIdentityCertification'", RelativeLayout.class);
    rlIdentityCertificationView = view;
    // Every handler below passes the clicked view p0 to the same onViewClicked method, so the
    // activity has to tell the controls apart by that view. DebouncingOnClickListener drops
    // further clicks until a runnable it posts to the main thread re-enables them, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.identityCertification = Utils.findRequiredViewAsType(source, R.id.identity_certification, "field 'identityCertification'", TextView.class);
    target.scrollViewPersonal = Utils.findRequiredViewAsType(source, R.id.scroll_view_personal, "field 'scrollViewPersonal'", ScrollView.class);
    target.personalSchoolNumber = Utils.findRequiredViewAsType(source, R.id.personal_school_number, "field 'personalSchoolNumber'", TextView.class);
    target.personalUserName = Utils.findRequiredViewAsType(source, R.id.personal_user_name, "field 'personalUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_nick_name, "field 'personalNickName' and method 'onViewClicked'");
    target.personalNickName = Utils.castView(view, R.id.personal_nick_name, "field 'personalNickName'", TextView.class);
    personalNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_sex, "field 'personalSex' and method 'onViewClicked'");
    target.personalSex = Utils.castView(view, R.id.personal_sex, "field 'personalSex'", TextView.class);
    personalSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_role, "field 'personalRole' and method 'onViewClicked'");
    target.personalRole = Utils.castView(view, R.id.personal_role, "field 'personalRole'", TextView.class);
    personalRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // checkPublic and the other plain lookups get no listener, so they have no private View field
    // and unbind only nulls them on the activity.
    target.checkPublic = Utils.findRequiredViewAsType(source, R.id.check_public, "field 'checkPublic'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.personal_birthday, "field 'personalBirthday' and method 'onViewClicked'");
    target.personalBirthday = Utils.castView(view, R.id.personal_birthday, "field 'personalBirthday'", TextView.class);
    personalBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalAge = Utils.findRequiredViewAsType(source, R.id.personal_age, "field 'personalAge'", TextView.class);
    target.personalRegisterTime = Utils.findRequiredViewAsType(source, R.id.personal_register_time, "field 'personalRegisterTime'", TextView.class);
    target.personalRegisterArea = Utils.findRequiredViewAsType(source, R.id.personal_register_area, "field 'personalRegisterArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_email, "field 'personalEmail' and method 'onViewClicked'");
    target.personalEmail = Utils.castView(view, R.id.personal_email, "field 'personalEmail'", TextView.class);
    personalEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_constellation, "field 'personalConstellation' and method 'onViewClicked'");
    target.personalConstellation = Utils.castView(view, R.id.personal_constellation, "field 'personalConstellation'", TextView.class);
    personalConstellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_height, "field 'personalHeight' and method 'onViewClicked'");
    target.personalHeight = Utils.castView(view, R.id.personal_height, "field 'personalHeight'", TextView.class);
    personalHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_weight, "field 'personalWeight' and method 'onViewClicked'");
    target.personalWeight = Utils.castView(view, R.id.personal_weight, "field 'personalWeight'", TextView.class);
    personalWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_job, "field 'personalJob' and method 'onViewClicked'");
    target.personalJob = Utils.castView(view, R.id.personal_job, "field 'personalJob'", TextView.class);
    personalJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_income, "field 'personalIncome' and method 'onViewClicked'");
    target.personalIncome = Utils.castView(view, R.id.personal_income, "field 'personalIncome'", TextView.class);
    personalIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_hobby, "field 'personalHobby' and method 'onViewClicked'");
    target.personalHobby = Utils.castView(view, R.id.personal_hobby, "field 'personalHobby'", TextView.class);
    personalHobbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgExpandSelect is an ImageView, while imgSaveExpand below is cast to TextView; the layout
    // must use these exact types or castView throws.
    target.imgExpandSelect = Utils.findRequiredViewAsType(source, R.id.img_expand_select, "field 'imgExpandSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_save_expand, "field 'imgSaveExpand' and method 'onViewClicked'");
    target.imgSaveExpand = Utils.castView(view, R.id.img_save_expand, "field 'imgSaveExpand'", TextView.class);
    imgSaveExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llExpandInfo = Utils.findRequiredViewAsType(source, R.id.ll_expand_info, "field 'llExpandInfo'", LinearLayout.class);
    // From here on the views are only clicked, never stored on the activity, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_head, "method 'onViewClicked'");
    rlSetHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_modify, "method 'onViewClicked'");
    confirmModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_expand_info, "method 'onViewClicked'");
    rlExpandInfoView = view;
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
    // Guards against a second unbind: after the first, target is null and this throws instead of
    // dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, any activity code that reads these fields sees null.
    target.userIcon = null;
    target.rlIdentityCertification = null;
    target.identityCertification = null;
    target.scrollViewPersonal = null;
    target.personalSchoolNumber = null;
    target.personalUserName = null;
    target.personalNickName = null;
    target.personalSex = null;
    target.personalRole = null;
    target.checkPublic = null;
    target.personalBirthday = null;
    target.personalAge = null;
    target.personalRegisterTime = null;
    target.personalRegisterArea = null;
    target.personalEmail = null;
    target.personalConstellation = null;
    target.personalHeight = null;
    target.personalWeight = null;
    target.personalJob = null;
    target.personalIncome = null;
    target.personalHobby = null;
    target.imgExpandSelect = null;
    target.imgSaveExpand = null;
    target.llExpandInfo = null;

    // Removing each listener drops the anonymous handler, which holds the final target, so the
    // views no longer keep the activity reachable; the saved view field is then nulled as well.
    rlIdentityCertificationView.setOnClickListener(null);
    rlIdentityCertificationView = null;
    personalNickNameView.setOnClickListener(null);
    personalNickNameView = null;
    personalSexView.setOnClickListener(null);
    personalSexView = null;
    personalRoleView.setOnClickListener(null);
    personalRoleView = null;
    personalBirthdayView.setOnClickListener(null);
    personalBirthdayView = null;
    personalEmailView.setOnClickListener(null);
    personalEmailView = null;
    personalConstellationView.setOnClickListener(null);
    personalConstellationView = null;
    personalHeightView.setOnClickListener(null);
    personalHeightView = null;
    personalWeightView.setOnClickListener(null);
    personalWeightView = null;
    personalJobView.setOnClickListener(null);
    personalJobView = null;
    personalIncomeView.setOnClickListener(null);
    personalIncomeView = null;
    personalHobbyView.setOnClickListener(null);
    personalHobbyView = null;
    imgSaveExpandView.setOnClickListener(null);
    imgSaveExpandView = null;
    backView.setOnClickListener(null);
    backView = null;
    rlSetHeadView.setOnClickListener(null);
    rlSetHeadView = null;
    confirmModifyView.setOnClickListener(null);
    confirmModifyView = null;
    rlExpandInfoView.setOnClickListener(null);
    rlExpandInfoView = null;

    // Marks this binding as cleared; the check at the top relies on it.
    this.target = null;
  }
}
