/*
 * Binds a CourseSectionActivity to its layout. The constructor assigns twenty-eight view fields on
 * the activity, with type checks that include library widgets: two player views from separate
 * libraries, circular image views and the app's MutilRadioGroup. It also hooks three click-only
 * views to the activity's onViewClicked. None of these three clickable views is stored on the
 * activity, so the binding keeps them itself in order to detach their listeners in unbind. unbind
 * nulls each field it assigned, removes the three listeners and clears the target; a second call
 * throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Generic over T, so the binding works for CourseSectionActivity or a subclass while target keeps
 * the subclass type.
 */
public class CourseSectionActivity_ViewBinding<T extends CourseSectionActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. unbind uses null here to reject a repeated call.
   */
  protected T target;

  /**
   * The three clickable views are held here only so that unbind can reach them, because the
   * activity has no fields for them.
   */
  private View view2131230873;

  private View view2131231951;

  private View view2131231932;

  @UiThread
  public CourseSectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    // The three radio buttons are found by their own ids, separately from mrgSection, and each
    // must be a RadioButton.
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    target.rbAudio = Utils.findRequiredViewAsType(source, R.id.rb_audio, "field 'rbAudio'", RadioButton.class);
    target.rbPicText = Utils.findRequiredViewAsType(source, R.id.rb_pic_text, "field 'rbPicText'", RadioButton.class);
    // The type check requires the view at mrg_section to be the app's MutilRadioGroup or a
    // subclass.
    target.mrgSection = Utils.findRequiredViewAsType(source, R.id.mrg_section, "field 'mrgSection'", MutilRadioGroup.class);
    // coursePlayer and playerStandard both exist in the binding, as widgets from two different
    // player libraries, and each needs its own id in the layout.
    target.coursePlayer = Utils.findRequiredViewAsType(source, R.id.course_player, "field 'coursePlayer'", NiceVideoPlayer.class);
    target.teacherMainPic = Utils.findRequiredViewAsType(source, R.id.teacher_main_pic, "field 'teacherMainPic'", CircleImageView.class);
    target.teacherMainName = Utils.findRequiredViewAsType(source, R.id.teacher_main_name, "field 'teacherMainName'", TextView.class);
    target.teacherMainDesc = Utils.findRequiredViewAsType(source, R.id.teacher_main_desc, "field 'teacherMainDesc'", TextView.class);
    target.speedOptions = Utils.findRequiredViewAsType(source, R.id.speedOptions, "field 'speedOptions'", Spinner.class);
    target.llAudioShow = Utils.findRequiredViewAsType(source, R.id.ll_audio_show, "field 'llAudioShow'", LinearLayout.class);
    target.imgRound = Utils.findRequiredViewAsType(source, R.id.img_round, "field 'imgRound'", CircleImageView.class);
    // R.id names must match the layout ids exactly, including mixed case such as Music_Title and
    // MusicTime.
    target.MusicTitle = Utils.findRequiredViewAsType(source, R.id.Music_Title, "field 'MusicTitle'", TextView.class);
    // This binding attaches no listener to playPauseCb or MusicSeekBar; it only stores them in
    // their fields.
    target.playPauseCb = Utils.findRequiredViewAsType(source, R.id.play_pause_cb, "field 'playPauseCb'", CheckBox.class);
    target.MusicTime = Utils.findRequiredViewAsType(source, R.id.MusicTime, "field 'MusicTime'", TextView.class);
    target.MusicSeekBar = Utils.findRequiredViewAsType(source, R.id.MusicSeekBar, "field 'MusicSeekBar'", SeekBar.class);
    target.MusicTotal = Utils.findRequiredViewAsType(source, R.id.MusicTotal, "field 'MusicTotal'", TextView.class);
    target.llAddIntro = Utils.findRequiredViewAsType(source, R.id.ll_add_intro, "field 'llAddIntro'", LinearLayout.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    target.llAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'llAudio'", LinearLayout.class);
    target.llPictureText = Utils.findRequiredViewAsType(source, R.id.ll_picture_text, "field 'llPictureText'", LinearLayout.class);
    // The newCourseAudioSpeed and coursePlayType image views are bound without listeners. Clicks
    // are taken on the rl_ ids registered below.
    target.newCourseAudioSpeed = Utils.findRequiredViewAsType(source, R.id.new_course_audio_speed, "field 'newCourseAudioSpeed'", ImageView.class);
    target.coursePlayNum = Utils.findRequiredViewAsType(source, R.id.course_play_num, "field 'coursePlayNum'", TextView.class);
    target.coursePlayType = Utils.findRequiredViewAsType(source, R.id.course_play_type, "field 'coursePlayType'", ImageView.class);
    target.sectionRecycle = Utils.findRequiredViewAsType(source, R.id.section_recycle, "field 'sectionRecycle'", RecyclerView.class);
    target.tvPlayType = Utils.findRequiredViewAsType(source, R.id.tv_play_type, "field 'tvPlayType'", TextView.class);
    target.rlTeacherIntroduce = Utils.findRequiredViewAsType(source, R.id.rl_teacher_introduce, "field 'rlTeacherIntroduce'", RelativeLayout.class);
    target.playerStandard = Utils.findRequiredViewAsType(source, R.id.player_standard, "field 'playerStandard'", JCVideoPlayerStandard.class);
    // back, rl_new_course_audio_speed and rl_course_play_type receive only a click listener and
    // are never cast, so any view type is accepted at these ids.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    // Every listener passes the clicked view to one onViewClicked. The debouncing base class
    // ignores a click that comes before the previous one was processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new_course_audio_speed, "method 'onViewClicked'");
    view2131231951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_course_play_type, "method 'onViewClicked'");
    view2131231932 = view;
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
    // A second unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.generalTitle = null;
    target.rbVideo = null;
    target.rbAudio = null;
    target.rbPicText = null;
    target.mrgSection = null;
    target.coursePlayer = null;
    target.teacherMainPic = null;
    target.teacherMainName = null;
    target.teacherMainDesc = null;
    target.speedOptions = null;
    target.llAudioShow = null;
    target.imgRound = null;
    target.MusicTitle = null;
    target.playPauseCb = null;
    target.MusicTime = null;
    target.MusicSeekBar = null;
    target.MusicTotal = null;
    target.llAddIntro = null;
    target.llVideo = null;
    target.llAudio = null;
    target.llPictureText = null;
    target.newCourseAudioSpeed = null;
    target.coursePlayNum = null;
    target.coursePlayType = null;
    target.sectionRecycle = null;
    target.tvPlayType = null;
    target.rlTeacherIntroduce = null;
    // Every field set in the constructor is cleared in this list, so both places must change
    // together when a field is added or removed.
    target.playerStandard = null;

    // The listeners capture target, so removing them drops the views' references to the activity
    // before the view fields are cleared.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131231951.setOnClickListener(null);
    view2131231951 = null;
    view2131231932.setOnClickListener(null);
    view2131231932 = null;

    // Cleared last so that the null check above rejects later calls.
    this.target = null;
  }
}
