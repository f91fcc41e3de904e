/*
 * Binds the follow-result screen's views into FollowResultDetailActivity's fields and sends taps
 * on the back row and the share text to its onViewClicked. The constructor looks up each view by
 * resource id inside source and throws if one is absent or of another class. The two clickable
 * views are also kept in private fields so that unbind can detach their listeners. unbind clears
 * every field it set and then clears target, so a second call throws instead of running again.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowResultDetailActivity_ViewBinding<T extends FollowResultDetailActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null as its last step, and that null is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listener; the activity gets no field for this view.
   */
  private View llBackView;

  private View tvShareFollowView;

  @UiThread
  public FollowResultDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llFollowResult = Utils.findRequiredViewAsType(source, R.id.ll_follow_result, "field 'llFollowResult'", LinearLayout.class);
    target.tvFollowMinutes = Utils.findRequiredViewAsType(source, R.id.tv_follow_minutes, "field 'tvFollowMinutes'", TextView.class);
    target.followBabyPortrait = Utils.findRequiredViewAsType(source, R.id.follow_baby_portrait, "field 'followBabyPortrait'", CircleImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.currentWeekRecycle = Utils.findRequiredViewAsType(source, R.id.current_week_recycle, "field 'currentWeekRecycle'", RecyclerView.class);
    target.clockInNum = Utils.findRequiredViewAsType(source, R.id.clock_in_num, "field 'clockInNum'", TextView.class);
    target.allFollowHour = Utils.findRequiredViewAsType(source, R.id.all_follow_hour, "field 'allFollowHour'", TextView.class);
    target.qrCodePicture = Utils.findRequiredViewAsType(source, R.id.qr_code_picture, "field 'qrCodePicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has posted back after
    // the first, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same method, so the activity must tell the two views apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_follow, "method 'onViewClicked'");
    tvShareFollowView = view;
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
    // Guards against a second unbind, which would otherwise fail on the already nulled click
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFollowResult = null;
    target.tvFollowMinutes = null;
    target.followBabyPortrait = null;
    target.tvDate = null;
    target.tvWeek = null;
    target.tvName = null;
    target.tvCredits = null;
    target.currentWeekRecycle = null;
    target.clockInNum = null;
    target.allFollowHour = null;
    target.qrCodePicture = null;

    // Removing the listener drops the anonymous class, and with it its hold on target, from the
    // view.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvShareFollowView.setOnClickListener(null);
    tvShareFollowView = null;

    this.target = null;
  }
}
