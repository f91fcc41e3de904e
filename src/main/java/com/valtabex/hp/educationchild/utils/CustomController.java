/*
 * Subclasses TxVideoPlayerController without adding anything; the constructor only forwards the
 * context.
 */
package com.valtabex.hp.educationchild.utils;

import android.content.Context;

import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * 视频播放器上层：封面图与标题
 */
public class CustomController extends TxVideoPlayerController {

    public CustomController(Context context) {
        super(context);
    }
}
