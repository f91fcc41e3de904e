/*
 * Connects a SmallFamilyFragment to its layout. The constructor looks up 34 views into the
 * fragment's fields and puts debouncing click listeners on 13 views, each of which calls
 * target.onViewClicked(p0) with the clicked view. Five of the clickable views are also target
 * fields, and the other eight are held only here for their listener. unbind() nulls the same 34
 * fields, removes all 13 listeners and clears the target, and may be called only once.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SmallFamilyFragment_ViewBinding<T extends SmallFamilyFragment> implements Unbinder {
  /**
   * Nulled by unbind(), which is how a repeat call is detected.
   */
  protected T target;

  /**
   * One field per clickable view, kept so unbind() can remove its listener; the first five mirror
   * target fields, and the remaining eight exist only here.
   */
  private View locationView;
  private View spokenManApplyView;
  private View imgWriteLogView;
  private View scanView;
  private View smallShowCardView;
  private View signView;
  private View llBabyIconBackView;
  private View lookAllTasksView;
  private View llFamilyLoginView;
  private View rlSmallLoginView;
  private View lookMoreLogsView;
  private View rlSingleLogDetailView;
  private View functionIntroduceImgView;

  @UiThread
  public SmallFamilyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup, so the same View instance is cast, stored and given its
    // listener.
    View view;
    // The view is found once as a plain View and then cast to TextView, so the field and the
    // listener share one instance. castView throws if the type does not match.
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", TextView.class);
    locationView = view;
    // Each listener passes p0, the clicked view, so onViewClicked has to tell the 13 sources
    // apart, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups with no listener; each throws if the id is absent or the view has another
    // type, so the layout must contain all of them.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    target.llSchoolNumber = Utils.findRequiredViewAsType(source, R.id.ll_school_number, "field 'llSchoolNumber'", LinearLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.babySchoolNumber = Utils.findRequiredViewAsType(source, R.id.baby_school_number, "field 'babySchoolNumber'", TextView.class);
    target.smallBabyIcon = Utils.findRequiredViewAsType(source, R.id.small_baby_icon, "field 'smallBabyIcon'", CircleImageView.class);
    target.llSmallBabyInfo = Utils.findRequiredViewAsType(source, R.id.ll_small_baby_info, "field 'llSmallBabyInfo'", LinearLayout.class);
    target.smallBabyInfoAge = Utils.findRequiredViewAsType(source, R.id.small_baby_info_age, "field 'smallBabyInfoAge'", TextView.class);
    target.smallBabyInfoBirth = Utils.findRequiredViewAsType(source, R.id.small_baby_info_birth, "field 'smallBabyInfoBirth'", TextView.class);
    target.smallBabyInfoName = Utils.findRequiredViewAsType(source, R.id.small_baby_info_name, "field 'smallBabyInfoName'", TextView.class);
    target.smallBabyInfoSex = Utils.findRequiredViewAsType(source, R.id.small_baby_info_sex, "field 'smallBabyInfoSex'", TextView.class);
    target.smallBabyInfo = Utils.findRequiredViewAsType(source, R.id.small_baby_info, "field 'smallBabyInfo'", TextView.class);
    target.smallFamilyIcon = Utils.findRequiredViewAsType(source, R.id.small_family_icon, "field 'smallFamilyIcon'", CircleImageView.class);
    target.smallFamilyInfo = Utils.findRequiredViewAsType(source, R.id.small_family_info, "field 'smallFamilyInfo'", TextView.class);
    target.studyPlanRecycle = Utils.findRequiredViewAsType(source, R.id.study_plan_recycle, "field 'studyPlanRecycle'", RecyclerView.class);
    target.tryListenRecycle = Utils.findRequiredViewAsType(source, R.id.try_Listen_recycle, "field 'tryListenRecycle'", RecyclerView.class);
    target.llReadPlanList = Utils.findRequiredViewAsType(source, R.id.ll_read_plan_list, "field 'llReadPlanList'", LinearLayout.class);
    target.tvNoLogin = Utils.findRequiredViewAsType(source, R.id.tv_no_Login, "field 'tvNoLogin'", TextView.class);
    target.smallFamilyReadPlanName = Utils.findRequiredViewAsType(source, R.id.small_family_read_plan_name, "field 'smallFamilyReadPlanName'", TextView.class);
    target.smallNestView = Utils.findRequiredViewAsType(source, R.id.small_nest_view, "field 'smallNestView'", NestedScrollView.class);
    target.smallTitle = Utils.findRequiredViewAsType(source, R.id.small_title, "field 'smallTitle'", TextView.class);
    target.smallFamilyBack = Utils.findRequiredViewAsType(source, R.id.small_family_back, "field 'smallFamilyBack'", RelativeLayout.class);
    // Same find-then-cast pattern as location, here for an ImageView that is both a field and a
    // click source.
    view = Utils.findRequiredView(source, R.id.spoken_man_apply, "field 'spokenManApply' and method 'onViewClicked'");
    target.spokenManApply = Utils.castView(view, R.id.spoken_man_apply, "field 'spokenManApply'", ImageView.class);
    spokenManApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The write-log image is cast and stored as a field and also sends clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_write_log, "field 'imgWriteLog' and method 'onViewClicked'");
    target.imgWriteLog = Utils.castView(view, R.id.img_write_log, "field 'imgWriteLog'", ImageView.class);
    imgWriteLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text views for a single log entry and the reading progress, bound without listeners.
    target.logTitle = Utils.findRequiredViewAsType(source, R.id.log_title, "field 'logTitle'", TextView.class);
    target.logContent = Utils.findRequiredViewAsType(source, R.id.log_content, "field 'logContent'", TextView.class);
    target.logCreateTime = Utils.findRequiredViewAsType(source, R.id.log_create_time, "field 'logCreateTime'", TextView.class);
    target.readProgress = Utils.findRequiredViewAsType(source, R.id.read_progress, "field 'readProgress'", TextView.class);
    // The scan image is both a field and a click source, using the same find-then-cast steps.
    view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onViewClicked'");
    target.scan = Utils.castView(view, R.id.scan, "field 'scan'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // smallShowCard is the last view that is both a target field and a click source.
    view = Utils.findRequiredView(source, R.id.small_show_card, "field 'smallShowCard' and method 'onViewClicked'");
    target.smallShowCard = Utils.castView(view, R.id.small_show_card, "field 'smallShowCard'", ImageView.class);
    smallShowCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view pager and the views around it are bound for display only.
    target.followViewPager = Utils.findRequiredViewAsType(source, R.id.follow_view_pager, "field 'followViewPager'", ViewPager.class);
    target.llViewPage = Utils.findRequiredViewAsType(source, R.id.ll_view_page, "field 'llViewPage'", LinearLayout.class);
    target.smallUserIcon = Utils.findRequiredViewAsType(source, R.id.small_user_icon, "field 'smallUserIcon'", CircleImageView.class);
    target.rlTryFollow = Utils.findRequiredViewAsType(source, R.id.rl_try_follow, "field 'rlTryFollow'", RelativeLayout.class);
    // From here on, the clickable views have no target field; the code attaches only a listener
    // and keeps the View here for unbind().
    view = Utils.findRequiredView(source, R.id.sign, "method 'onViewClicked'");
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Another click-only view, found as a plain View because nothing on the target needs its type.
    view = Utils.findRequiredView(source, R.id.ll_baby_icon_back, "method 'onViewClicked'");
    llBabyIconBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only, like sign: the listener forwards the clicked view and nothing else is stored on
    // the target.
    view = Utils.findRequiredView(source, R.id.look_all_tasks, "method 'onViewClicked'");
    lookAllTasksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only; this view and rl_small_login below both go to the same onViewClicked, so the
    // target separates them by the view it is passed.
    view = Utils.findRequiredView(source, R.id.ll_family_login, "method 'onViewClicked'");
    llFamilyLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_small_login, "method 'onViewClicked'");
    rlSmallLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only view whose listener forwards to the same handler as the others.
    view = Utils.findRequiredView(source, R.id.look_more_logs, "method 'onViewClicked'");
    lookMoreLogsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only; the View is held so unbind() can remove this listener.
    view = Utils.findRequiredView(source, R.id.rl_single_log_detail, "method 'onViewClicked'");
    rlSingleLogDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last of the 13 click sources, and the last lookup; a missing id here still throws after
    // the earlier fields are set.
    view = Utils.findRequiredView(source, R.id.function_introduce_img, "method 'onViewClicked'");
    functionIntroduceImgView = view;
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
    // Guards against a second unbind(): target was nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears exactly the 34 fields set in the constructor, including the five that are also click
    // sources.
    target.location = null;
    target.userIcon = null;
    target.llSchoolNumber = null;
    target.userName = null;
    target.babySchoolNumber = null;
    target.smallBabyIcon = null;
    target.llSmallBabyInfo = null;
    target.smallBabyInfoAge = null;
    target.smallBabyInfoBirth = null;
    target.smallBabyInfoName = null;
    target.smallBabyInfoSex = null;
    target.smallBabyInfo = null;
    target.smallFamilyIcon = null;
    target.smallFamilyInfo = null;
    target.studyPlanRecycle = null;
    target.tryListenRecycle = null;
    target.llReadPlanList = null;
    target.tvNoLogin = null;
    target.smallFamilyReadPlanName = null;
    target.smallNestView = null;
    target.smallTitle = null;
    target.smallFamilyBack = null;
    target.spokenManApply = null;
    target.imgWriteLog = null;
    target.logTitle = null;
    target.logContent = null;
    target.logCreateTime = null;
    target.readProgress = null;
    target.scan = null;
    target.smallShowCard = null;
    target.followViewPager = null;
    target.llViewPage = null;
    target.smallUserIcon = null;
    target.rlTryFollow = null;

    // Each listener is removed before its reference is dropped. Otherwise the view would still
    // hold an anonymous listener that refers to the target fragment.
    locationView.setOnClickListener(null);
    locationView = null;
    spokenManApplyView.setOnClickListener(null);
    spokenManApplyView = null;
    imgWriteLogView.setOnClickListener(null);
    imgWriteLogView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    smallShowCardView.setOnClickListener(null);
    smallShowCardView = null;
    signView.setOnClickListener(null);
    signView = null;
    llBabyIconBackView.setOnClickListener(null);
    llBabyIconBackView = null;
    lookAllTasksView.setOnClickListener(null);
    lookAllTasksView = null;
    llFamilyLoginView.setOnClickListener(null);
    llFamilyLoginView = null;
    rlSmallLoginView.setOnClickListener(null);
    rlSmallLoginView = null;
    lookMoreLogsView.setOnClickListener(null);
    lookMoreLogsView = null;
    rlSingleLogDetailView.setOnClickListener(null);
    rlSingleLogDetailView = null;
    functionIntroduceImgView.setOnClickListener(null);
    functionIntroduceImgView = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
