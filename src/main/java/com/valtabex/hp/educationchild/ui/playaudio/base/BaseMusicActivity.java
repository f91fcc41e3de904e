/*
 * Gives playback screens a shared connection to PlayService and FxService. Subclasses bind them by
 * calling allowBindService and BindFxService. The play connection registers the activity as
 * PlayService's event listener, and the float connection hands FxService the current PlayService.
 * onStart hides the floating player and onStop shows it again. onDestroy unbinds both services and
 * stops FxService.
 */
package com.valtabex.hp.educationchild.ui.playaudio.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.ui.playaudio.service.FxService;
import com.valtabex.hp.educationchild.ui.playaudio.service.PlayService;

/**
 * 播放页基类：绑定 PlayService（mPlayService 在绑定完成前为 null）并接收它的播放进度和换曲回调；
 * 绑定悬浮小播放器 FxService，页面不可见时显示它
 */
public abstract class BaseMusicActivity extends BaseActivity implements PlayService.OnMusicEventListener {

    protected PlayService mPlayService;
    private FxService mFxService;
    private boolean isBindPlay;
    private boolean isBindFx;

    /**
     * On connect this activity replaces any earlier listener, so onPublish and onChange reach
     * whichever activity connected last.
     */
    private final ServiceConnection mPlayConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPlayService = ((PlayService.PlayBinder) service).getService();
            mPlayService.setOnMusicEventListener(BaseMusicActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPlayService = null;
        }
    };

    private final ServiceConnection mFxConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFxService = ((FxService.FxBinder) service).getService();
            // Passes mPlayService as it is at this moment. If the play connection has not
            // completed yet, this is null and the floating play button does nothing.
            mFxService.setPlayService(mPlayService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mFxService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags go on before super.onCreate, so they are in place before the base class
        // runs its own setup.
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isApplyStatusBarColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        super.onCreate(savedInstanceState);
    }

    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    protected boolean isApplyStatusBarColor() {
        return false;
    }

    public PlayService getPlayService() {
        return mPlayService;
    }

    protected void allowBindService() {
        if (!isBindPlay) {
            // Stores bindService's result, so a repeated call does not bind twice and a failed
            // bind can be retried.
            isBindPlay = bindService(new Intent(this, PlayService.class), mPlayConnection, Context.BIND_AUTO_CREATE);
        }
    }

    protected void BindFxService() {
        if (!isBindFx) {
            isBindFx = bindService(new Intent(this, FxService.class), mFxConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFxService != null) {
            mFxService.showFloat(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mFxService != null) {
            mFxService.showFloat(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (isBindFx) {
            unbindService(mFxConnection);
        }
        // Stopped as well as unbound in case it was also started. PlayService is only unbound.
        stopService(new Intent(this, FxService.class));
        if (isBindPlay) {
            unbindService(mPlayConnection);
        }
        super.onDestroy();
    }
}
