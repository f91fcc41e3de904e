/*
 * Adds a small window over other apps when the service is created, hidden until showFloat(true).
 * Its play button toggles the PlayService given through setPlayService and then refreshes its own
 * icon. Tapping the title opens MusicListActivity. On Android M and later without overlay
 * permission, onCreate builds nothing, and showFloat and onDestroy skip their work because
 * mFloatView stays null.
 */
package com.valtabex.hp.educationchild.ui.playaudio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.playaudio.activity.MusicListActivity;

/**
 * 悬浮小播放器：播放页不在前台时浮在其他页面上，可暂停/继续，点标题回到播放页。
 * 需要悬浮窗权限，没有权限时不显示
 */
public class FxService extends Service {

    public class FxBinder extends Binder {
        public FxService getService() {
            return FxService.this;
        }
    }

    private final IBinder mBinder = new FxBinder();
    private WindowManager mWindowManager;
    private View mFloatView;
    private ImageView mFxPlay;
    private PlayService mPlayService;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Returning here leaves every view field null; the null checks in showFloat and onDestroy
        // depend on that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mFloatView = LayoutInflater.from(this).inflate(R.layout.float_music_window, null);
        mFxPlay = mFloatView.findViewById(R.id.fx_play);
        TextView fxTitle = mFloatView.findViewById(R.id.fx_title);
        // The title text is read once from ConstantInfo.currentReadName when the service is
        // created.
        fxTitle.setText(ConstantInfo.currentReadName);
        fxTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(FxService.this, MusicListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        mFxPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a PlayService, clicks are ignored and the icon stays as it was.
                if (mPlayService == null) {
                    return;
                }
                if (mPlayService.isPlaying()) {
                    mPlayService.pause();
                } else {
                    mPlayService.resume();
                }
                showPlayState();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchors the window to the bottom end corner of the screen.
        params.gravity = Gravity.END | Gravity.BOTTOM;
        mFloatView.setVisibility(View.GONE);
        mWindowManager.addView(mFloatView, params);
    }

    public void setPlayService(PlayService playService) {
        mPlayService = playService;
    }

    /**
     * 播放页回到前台时收起，离开时显示
     */
    public void showFloat(boolean show) {
        if (mFloatView != null) {
            mFloatView.setVisibility(show ? View.VISIBLE : View.GONE);
            showPlayState();
        }
    }

    private void showPlayState() {
        // Shows the pause icon only while audio is actually playing. Otherwise it shows the play
        // icon, including when no PlayService is set.
        boolean playing = mPlayService != null && mPlayService.isPlaying();
        mFxPlay.setImageResource(playing ? R.mipmap.music_list_pause_icon : R.mipmap.music_list_play_icon);
    }

    @Override
    public void onDestroy() {
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
        }
        super.onDestroy();
    }
}
