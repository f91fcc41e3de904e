// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer): keeps the video the app sets up; no decoder or renderer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    public static final int TYPE_IJK = 111;

    private int mPlayerType = TYPE_IJK;
    private String mUrl;
    private Map<String, String> mHeaders;
    private boolean mPlaying;
    private NiceVideoPlayerController mController;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored but never read here; the library picks IjkPlayer or Android's MediaPlayer by this
     * type.
     */
    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        if (controller.getParent() != null) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        mController = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Marks this player as the one playing (reached by tapping its controller). */
    public void start() {
        if (mUrl != null) {
            mPlaying = true;
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        }
    }

    public void release() {
        mPlaying = false;
    }
}
