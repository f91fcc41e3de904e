/*
 * Connects StorageRoomActivity's bound fields to views found by id in the source view, and routes
 * clicks on six views to target.onViewClicked. The constructor fills every field and attaches
 * listeners; unbind nulls the fields, detaches the listeners and drops the target. Because unbind
 * clears target, a second call fails with IllegalStateException.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class StorageRoomActivity_ViewBinding<T extends StorageRoomActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these six view fields keeps one clickable view so unbind can remove its listener.
   */
  private View view2131231123;

  private View view2131230811;

  private View view2131230873;

  private View view2131231438;

  private View view2131231437;

  private View view2131231702;

  @UiThread
  public StorageRoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when the id is absent from source or the view has a different
    // type, so a layout change that drops one of these ids fails here rather than later.
    target.goodsKind = Utils.findRequiredViewAsType(source, R.id.goods_kind, "field 'goodsKind'", TextView.class);
    target.kindUpDown = Utils.findRequiredViewAsType(source, R.id.kind_up_down, "field 'kindUpDown'", ImageView.class);
    target.intelligentFilter = Utils.findRequiredViewAsType(source, R.id.intelligent_filter, "field 'intelligentFilter'", TextView.class);
    target.intelligentUpDown = Utils.findRequiredViewAsType(source, R.id.intelligent_up_down, "field 'intelligentUpDown'", ImageView.class);
    target.storageRecycle = Utils.findRequiredViewAsType(source, R.id.storage_recycle, "field 'storageRecycle'", RecyclerView.class);
    target.halfTransparent = Utils.findRequiredView(source, R.id.half_transparent, "field 'halfTransparent'");
    // ensure is both a field and a click target: it is looked up once, cast to TextView for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ensure, "field 'ensure' and method 'onViewClicked'");
    target.ensure = Utils.castView(view, R.id.ensure, "field 'ensure'", TextView.class);
    view2131231123 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, then calls onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCardPrompt = Utils.findRequiredViewAsType(source, R.id.ll_card_prompt, "field 'llCardPrompt'", LinearLayout.class);
    target.llOldUserPrompt = Utils.findRequiredViewAsType(source, R.id.ll_old_user_prompt, "field 'llOldUserPrompt'", LinearLayout.class);
    target.oldUserPromptTitle = Utils.findRequiredViewAsType(source, R.id.old_user_prompt_title, "field 'oldUserPromptTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_select, "field 'allSelect' and method 'onViewClicked'");
    target.allSelect = Utils.castView(view, R.id.all_select, "field 'allSelect'", CheckBox.class);
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBottomStorage = Utils.findRequiredViewAsType(source, R.id.rl_bottom_storage, "field 'rlBottomStorage'", RelativeLayout.class);
    // back, linear_kind_click, linear_intelligent_click and old_user_we_know have no field in the
    // activity; only their click listener is bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_kind_click, "method 'onViewClicked'");
    view2131231438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_intelligent_click, "method 'onViewClicked'");
    view2131231437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.old_user_we_know, "method 'onViewClicked'");
    view2131231702 = view;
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsKind = null;
    target.kindUpDown = null;
    target.intelligentFilter = null;
    target.intelligentUpDown = null;
    target.storageRecycle = null;
    target.halfTransparent = null;
    target.ensure = null;
    target.llCardPrompt = null;
    target.llOldUserPrompt = null;
    target.oldUserPromptTitle = null;
    target.allSelect = null;
    target.rlBottomStorage = null;

    // Clearing the listeners releases the views' references to the activity held through the
    // debouncing listeners.
    view2131231123.setOnClickListener(null);
    view2131231123 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131231438.setOnClickListener(null);
    view2131231438 = null;
    view2131231437.setOnClickListener(null);
    view2131231437 = null;
    view2131231702.setOnClickListener(null);
    view2131231702 = null;

    this.target = null;
  }
}
