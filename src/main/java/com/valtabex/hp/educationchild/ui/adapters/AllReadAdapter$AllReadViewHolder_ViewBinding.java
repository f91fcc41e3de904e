/*
 * Binds the four views of an AllReadViewHolder row by id into its fields and clears them again on
 * unbind. The constructor must run with the row's root view before the fields are used.
 * findRequiredViewAsType fails, naming the quoted field, if a view is missing or has another type.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.widget.MYListView;

public class AllReadAdapter$AllReadViewHolder_ViewBinding<T extends AllReadAdapter.AllReadViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllReadAdapter$AllReadViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvReadDate = Utils.findRequiredViewAsType(source, R.id.tv_read_date, "field 'tvReadDate'", TextView.class);
    target.showHideImg = Utils.findRequiredViewAsType(source, R.id.show_hide_img, "field 'showHideImg'", ImageView.class);
    target.rlClickRead = Utils.findRequiredViewAsType(source, R.id.rl_click_read, "field 'rlClickRead'", RelativeLayout.class);
    target.secondListRead = Utils.findRequiredViewAsType(source, R.id.second_list_read, "field 'secondListRead'", MYListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvReadDate = null;
    target.showHideImg = null;
    target.rlClickRead = null;
    target.secondListRead = null;

    this.target = null;
  }
}
