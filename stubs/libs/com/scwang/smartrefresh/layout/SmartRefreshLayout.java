// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): holds its content; pull down refreshes, pull up loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mRefreshing;
    private boolean mRefreshPending;
    private boolean mLoading;
    private boolean mScrollContentWhenLoaded;
    private float mDownY;
    private final int mTouchSlop;
    private final int mTriggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    /**
     * Refreshes on the next frame, also when an earlier refresh was left unfinished. A listener set
     * only after that frame still gets the refresh, as the library's delayed start allows.
     */
    @Override
    public boolean autoRefresh() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnRefreshListener listener;
                synchronized (SmartRefreshLayout.this) {
                    listener = mRefreshListener;
                    mRefreshPending = listener == null;
                }
                if (listener != null) {
                    mRefreshing = true;
                    listener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    /**
     * This only clears the flag; the library also animates its header closed.
     */
    @Override
    public void finishRefresh() {
        mRefreshing = false;
    }

    @Override
    public void finishLoadmore() {
        if (mLoading && mScrollContentWhenLoaded && content() != null) {
            content().scrollBy(0, mTriggerDistance);
        }
        mLoading = false;
    }

    @Override
    public void setEnableScrollContentWhenLoaded(boolean enabled) {
        mScrollContentWhenLoaded = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        synchronized (this) {
            mRefreshListener = listener;
            if (!mRefreshPending) {
                return;
            }
            mRefreshPending = false;
        }
        autoRefresh();
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void startRefresh() {
        if (!mRefreshing && !mLoading && mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (!mRefreshing && !mLoading && mLoadmoreListener != null) {
            mLoading = true;
            mLoadmoreListener.onLoadmore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content() != null) {
            float dy = ev.getY() - mDownY;
            return dy > mTouchSlop && !content().canScrollVertically(-1)
                    || dy < -mTouchSlop && !content().canScrollVertically(1);
        }
        return false;
    }

    /**
     * The content and a header or footer follow the finger in the library, while this stub moves
     * nothing during a drag: it only compares the press-to-release distance with 60 dp, so a pull
     * down of more than that refreshes and a pull up of more than that loads more.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            if (dy > mTriggerDistance) {
                startRefresh();
            } else if (dy < -mTriggerDistance) {
                startLoadmore();
            }
        }
        return true;
    }
}
