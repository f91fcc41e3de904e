/*
 * Butter Knife binding for LogVideoRecordActivity: it sets jCameraView to the JCameraView with id
 * jcameraview in the given view and throws when that view is missing or of another type. unbind
 * clears the field and target, so a second call throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.cjt2325.cameralibrary.JCameraView;

public class LogVideoRecordActivity_ViewBinding<T extends LogVideoRecordActivity > implements Unbinder {
  protected T target;

  @UiThread
  public LogVideoRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.jCameraView = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'jCameraView'", JCameraView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jCameraView = null;

    this.target = null;
  }
}
