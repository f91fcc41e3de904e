// Stand-in for XBanner (com.stx.xhb.xbanner): a ViewPager of image pages filled by the app's adapter.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this stub draws no page indicator.
 */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 5000;

    private final ViewPager mPager;
    private List<Object> mModels = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mClickListener;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mModels.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mModels.size());
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new BannerPagerAdapter());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** tips: page captions, not shown by this stand-in. */
    public void setData(List<?> models, List<String> tips) {
        mModels = models == null ? new ArrayList<>() : new ArrayList<Object>(models);
        mPager.getAdapter().notifyDataSetChanged();
    }

    public void setmAdapter(XBannerAdapter adapter) {
        mAdapter = adapter;
        mPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void startAutoPlay() {
        removeCallbacks(mAutoPlay);
        postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(XBanner.this, position);
                    }
                }
            });
            container.addView(page);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mModels.get(position), page, position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
