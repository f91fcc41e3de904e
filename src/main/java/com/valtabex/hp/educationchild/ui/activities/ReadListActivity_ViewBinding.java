/*
 * Binds the reading-list screen's views into a ReadListActivity. The constructor looks up each
 * required view in source by id, checks that it has the field's type and stores it in the target.
 * It then wires the back view's clicks to the no-argument target.onViewClicked(). unbind() undoes
 * this: it nulls those fields, detaches the listener and clears target. A binding is made once and
 * unbound once, and a second unbind() throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class ReadListActivity_ViewBinding<T extends ReadListActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind() reads null here as a repeated call and throws.
   */
  protected T target;

  /**
   * Holds the back view only so that unbind() can remove its click listener later.
   */
  private View view2131230873;

  @UiThread
  public ReadListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type, so a layout change shows up at bind time.
    target.readListWeeks = Utils.findRequiredViewAsType(source, R.id.read_list_weeks, "field 'readListWeeks'", TextView.class);
    target.weeksDate = Utils.findRequiredViewAsType(source, R.id.weeks_date, "field 'weeksDate'", TextView.class);
    target.readListView = Utils.findRequiredViewAsType(source, R.id.read_list_view, "field 'readListView'", ListView.class);
    target.playTextbookIcon = Utils.findRequiredViewAsType(source, R.id.play_textbook_icon, "field 'playTextbookIcon'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.playTextbookName = Utils.findRequiredViewAsType(source, R.id.play_textbook_name, "field 'playTextbookName'", TextView.class);
    target.playTextbookDesc = Utils.findRequiredViewAsType(source, R.id.play_textbook_desc, "field 'playTextbookDesc'", TextView.class);
    target.startOrPause = Utils.findRequiredViewAsType(source, R.id.start_or_pause, "field 'startOrPause'", CheckBox.class);
    target.playNext = Utils.findRequiredViewAsType(source, R.id.play_next, "field 'playNext'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap on back reaches onViewClicked() only once.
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
    // The local copy is checked before any field is touched, so a second unbind() fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.readListWeeks = null;
    target.weeksDate = null;
    target.readListView = null;
    target.playTextbookIcon = null;
    target.seekBar = null;
    target.playTextbookName = null;
    target.playTextbookDesc = null;
    target.startOrPause = null;
    target.playNext = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // keeps the activity reachable through this binding.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;

    this.target = null;
  }
}
