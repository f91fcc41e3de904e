/*
 * Wires LogDetailActivity's views and clicks. The constructor finds each view by id under source,
 * checks its type and stores it in the activity's fields, and it routes clicks on four views to
 * onViewClicked. It keeps references to those four views so unbind can remove their listeners.
 * unbind also sets every field it assigned back to null and clears target, so it can run only
 * once.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class LogDetailActivity_ViewBinding<T extends LogDetailActivity> implements Unbinder {
  /**
   * Becomes null after unbind, and the guard in unbind checks for that null.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View logDetailImgView;

  private View backView;

  private View moreImgView;

  private View logShareView;

  @UiThread
  public LogDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the id is missing
    // from the layout. castView adds a type check, so a view of the wrong type also fails here
    // rather than later.
    view = Utils.findRequiredView(source, R.id.log_detail_img, "field 'logDetailImg' and method 'onViewClicked'");
    target.logDetailImg = Utils.castView(view, R.id.log_detail_img, "field 'logDetailImg'", ImageView.class);
    logDetailImgView = view;
    // Passes each accepted click on as doClick and drops extra clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler are looked up and type-checked in a single call.
    target.logDetailPlayer = Utils.findRequiredViewAsType(source, R.id.log_detail_player, "field 'logDetailPlayer'", NiceVideoPlayer.class);
    target.logDetailTitle = Utils.findRequiredViewAsType(source, R.id.log_detail_title, "field 'logDetailTitle'", TextView.class);
    target.logDetailContent = Utils.findRequiredViewAsType(source, R.id.log_detail_content, "field 'logDetailContent'", TextView.class);
    target.logContentPic = Utils.findRequiredViewAsType(source, R.id.log_content_pic, "field 'logContentPic'", ImageView.class);
    target.llLogDetail = Utils.findRequiredViewAsType(source, R.id.ll_log_detail, "field 'llLogDetail'", LinearLayout.class);
    target.logDetailDatetime = Utils.findRequiredViewAsType(source, R.id.log_detail_date_time, "field 'logDetailDatetime'", TextView.class);
    target.playerStandard = Utils.findRequiredViewAsType(source, R.id.player_standard, "field 'playerStandard'", JCVideoPlayerStandard.class);
    // back, more_img and log_share have no fields; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_img, "method 'onViewClicked'");
    moreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_share, "method 'onViewClicked'");
    logShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logDetailImg = null;
    target.logDetailPlayer = null;
    target.logDetailTitle = null;
    target.logDetailContent = null;
    target.logContentPic = null;
    target.llLogDetail = null;
    target.logDetailDatetime = null;
    target.playerStandard = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    logDetailImgView.setOnClickListener(null);
    logDetailImgView = null;
    backView.setOnClickListener(null);
    backView = null;
    moreImgView.setOnClickListener(null);
    moreImgView = null;
    logShareView.setOnClickListener(null);
    logShareView = null;

    this.target = null;
  }
}
