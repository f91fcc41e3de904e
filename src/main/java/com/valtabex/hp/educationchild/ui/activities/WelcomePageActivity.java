/*
 * Shows three full-screen guide images in a ViewPager with a row of indicator dots, and slides a
 * highlighted dot along the row as the pages scroll. init builds one normal dot per page, an
 * adapter that creates one ImageView per page, and a scroll listener that moves the highlight.
 * onViewClicked raises the two splash flags and replaces this screen with MainActivity.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;

/**
 * 开机引导页：左右滑动的引导图和指示点，点击按钮进入首页
 */
public class WelcomePageActivity extends BaseActivity {

    @BindView(R.id.in_viewpager)
    ViewPager inViewpager;
    @BindView(R.id.in_ll)
    LinearLayout inLl;
    @BindView(R.id.iv_light_dots)
    ImageView ivLightDots;
    @BindView(R.id.bt_next)
    Button btNext;
    private final int[] pages = {R.mipmap.welcome_one, R.mipmap.welcome_two, R.mipmap.welcome_three};
    /**
     * Pixel distance between the centres of neighbouring dots (24dp); this is the highlight's
     * offset per page.
     */
    private int dotDistance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_page;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        dotDistance = MyApplication.getPxFromDp(24);
        for (int i = 0; i < pages.length; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.mipmap.dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyApplication.getPxFromDp(12), MyApplication.getPxFromDp(12));
            // A 12dp dot plus a 12dp right margin makes each step 24dp, equal to dotDistance, so
            // the highlight lines up with every dot.
            params.rightMargin = dotDistance - MyApplication.getPxFromDp(12);
            inLl.addView(dot, params);
        }
        inViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity check matches a
                // page to its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(WelcomePageActivity.this);
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        inViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // For example, halfway from page 0 to page 1, position 0 plus offset 0.5 gives 12dp,
            // midway between the first two dots; on the last page, position 2 gives 48dp.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //亮点跟随页面移动
                ivLightDots.setTranslationX(dotDistance * (position + positionOffset));
            }
        });
    }

    public void onViewClicked() {
        //进入首页后加载宝宝和家庭信息
        ConstantInfo.whenSplash = true;
        // This screen is finished after starting MainActivity, so back does not return to the
        // guide.
        ConstantInfo.whenSplashFamily = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
