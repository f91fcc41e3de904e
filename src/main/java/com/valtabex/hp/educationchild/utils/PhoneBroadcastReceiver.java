/*
 * Maps each received broadcast to at most one listener call, deciding first by action and then by
 * the EXTRA_STATE string. Its constructor takes the listener, so it is registered in code rather
 * than declared in the manifest.
 */
package com.valtabex.hp.educationchild.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 电话监听：来电、接通或去电时 onPhoneResume（暂停播放），挂断后 onPhoneIdle（继续播放）
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {

    public interface OnPhoneListener {
        void onPhoneIdle();

        void onPhoneResume();
    }

    private final OnPhoneListener listener;

    public PhoneBroadcastReceiver(OnPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The outgoing-call broadcast is decided by its action alone and returns before the state
        // extra is read.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            listener.onPhoneResume();
            return;
        }
        // A missing or unknown state matches no branch and calls nothing.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            listener.onPhoneIdle();
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            listener.onPhoneResume();
        }
    }
}
