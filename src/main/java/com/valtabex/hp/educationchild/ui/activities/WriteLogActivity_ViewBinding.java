/*
 * Connects WriteLogActivity's two video players, picture, title and content inputs, layouts, title
 * text and the six clickable views to the views found in source. All six clicks pass the clicked
 * view to onViewClicked(View), so that method has to tell them apart by id. ll_set_cover,
 * log_write_date and release_log are both fields and click targets, so each is found once and
 * cast; img_log_back, ll_add_pic and ll_add_video only receive clicks. unbind nulls all eleven
 * fields, removes the six listeners and clears target; a second call throws IllegalStateException.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class WriteLogActivity_ViewBinding<T extends WriteLogActivity> implements Unbinder {
  protected T target;

  /**
   * These six fields hold each clickable view so unbind can remove its listener, including the
   * three not kept as fields on target.
   */
  private View view2131231554;

  private View view2131231601;

  private View view2131231889;

  private View view2131231270;

  private View view2131231452;

  private View view2131231453;

  @UiThread
  public WriteLogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Two different player types are bound, a NiceVideoPlayer here and a JCVideoPlayerStandard
    // further down.
    target.logPlayer = Utils.findRequiredViewAsType(source, R.id.log_player, "field 'logPlayer'", NiceVideoPlayer.class);
    target.imgLogPicture = Utils.findRequiredViewAsType(source, R.id.img_log_picture, "field 'imgLogPicture'", ImageView.class);
    target.logWriteTitle = Utils.findRequiredViewAsType(source, R.id.log_write_title, "field 'logWriteTitle'", EditText.class);
    target.logWriteContent = Utils.findRequiredViewAsType(source, R.id.log_write_content, "field 'logWriteContent'", EditText.class);
    target.llBottomPicVideo = Utils.findRequiredViewAsType(source, R.id.ll_bottom_pic_video, "field 'llBottomPicVideo'", LinearLayout.class);
    // Found once and cast, so the llSetCover field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.ll_set_cover, "field 'llSetCover' and method 'onViewClicked'");
    target.llSetCover = Utils.castView(view, R.id.ll_set_cover, "field 'llSetCover'", LinearLayout.class);
    view2131231554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAddView = Utils.findRequiredViewAsType(source, R.id.rl_add_view, "field 'rlAddView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.log_write_date, "field 'logWriteDate' and method 'onViewClicked'");
    target.logWriteDate = Utils.castView(view, R.id.log_write_date, "field 'logWriteDate'", TextView.class);
    view2131231601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.release_log, "field 'releaseLog' and method 'onViewClicked'");
    target.releaseLog = Utils.castView(view, R.id.release_log, "field 'releaseLog'", TextView.class);
    view2131231889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.playerStandard = Utils.findRequiredViewAsType(source, R.id.player_standard, "field 'playerStandard'", JCVideoPlayerStandard.class);
    // Click-only views: the activity gets no field for them, only the shared onViewClicked call.
    view = Utils.findRequiredView(source, R.id.img_log_back, "method 'onViewClicked'");
    view2131231270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_pic, "method 'onViewClicked'");
    view2131231452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_video, "method 'onViewClicked'");
    view2131231453 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields stops the activity from touching views after the binding is released.
    target.logPlayer = null;
    target.imgLogPicture = null;
    target.logWriteTitle = null;
    target.logWriteContent = null;
    target.llBottomPicVideo = null;
    target.llSetCover = null;
    target.rlAddView = null;
    target.logWriteDate = null;
    target.pageTitle = null;
    target.releaseLog = null;
    target.playerStandard = null;

    // Listeners are removed through the stored references, which also covers the three click-only
    // views.
    view2131231554.setOnClickListener(null);
    view2131231554 = null;
    view2131231601.setOnClickListener(null);
    view2131231601 = null;
    view2131231889.setOnClickListener(null);
    view2131231889 = null;
    view2131231270.setOnClickListener(null);
    view2131231270 = null;
    view2131231452.setOnClickListener(null);
    view2131231452 = null;
    view2131231453.setOnClickListener(null);
    view2131231453 = null;

    // Cleared last so that the guard at the top rejects any later unbind call.
    this.target = null;
  }
}
