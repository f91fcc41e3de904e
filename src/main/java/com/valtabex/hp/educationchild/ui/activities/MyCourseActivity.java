/*
 * Shows the user's courses as four tabs ("全部课程", "已购买", "学习中", "已完成"), each backed by its own
 * SingleTabFragment that receives its tab index as a "courseState" string. init builds the titles,
 * the fragment list and the pager adapter, then addAllViews fills the fragments, links TabLayout
 * and pager, selects the tab passed in the intent, and finally starts getMyAllCourse. That request
 * fetches the first page of the user's courses and only switches visibility: the pager is shown
 * when the response has an embedded section, otherwise the empty-order prompt is shown.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.MyCourseBean;
import com.valtabex.hp.educationchild.ui.fragments.SingleTabFragment;
import com.valtabex.hp.educationchild.ui.widget.MyViewPager;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCourseActivity extends BaseActivity {
    @BindView(R.id.ll_order_prompt)
    LinearLayout llOrderPrompt;
    @BindView(R.id.tabLayout_course)
    TabLayout tabLayoutCourse;
    @BindView(R.id.view_pager_course)
    MyViewPager viewPagerCourse;

    /**
     * Backing list for MyFragPagerAdapter; it is cleared and refilled in addAllViews, so its order
     * must stay the same as mTitles.
     */
    private List<Fragment> mFragments;
    public MyFragPagerAdapter mFragPagerAdapter;
    private FragmentManager mFragmentManager;
    private List<String> mTitles;
    private MyCourseBean myCourseBean;
    private GsonBuilder builder;
    private Gson gson;
    /**
     * Has to be between 0 and 3, because getTabAt returns null for positions outside the four tabs
     * and select() is called on the result.
     */
    private int positionTab = 0; //传过来的tab位置

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        builder = new GsonBuilder();
        gson = builder.create();

        if (getIntent() != null) {
            // Falls back to the first tab (index 0) when the caller passes no "tabPosition" extra.
            positionTab = getIntent().getIntExtra("tabPosition", 0);
        }
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mFragmentManager = getSupportFragmentManager();
        // The adapter reads mFragments each time it is asked, so it can be built before the list
        // is filled, as long as it is attached to the pager only afterwards.
        mFragPagerAdapter = new MyFragPagerAdapter(mFragmentManager);
        mTitles.add("全部课程");
        mTitles.add("已购买");
        mTitles.add("学习中");
        mTitles.add("已完成");
        addAllViews();
    }

    @OnClick({R.id.back, R.id.ll_order_prompt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    private void addAllViews() {
        mFragments.clear();
        for (int i = 0; i < mTitles.size(); i++) {
            Bundle bundle = new Bundle();
            // Tab index as a string: "0" for all courses through "3" for finished, in the same
            // order as mTitles.
            bundle.putString("courseState", i + "");
            SingleTabFragment singleTabFragment = new SingleTabFragment();
            singleTabFragment.setArguments(bundle);
            mFragments.add(singleTabFragment);
        }
        viewPagerCourse.setAdapter(mFragPagerAdapter);
        //将TabLayout和ViewPager关联起来
        tabLayoutCourse.setupWithViewPager(viewPagerCourse);
        for (int i = 0; i < mFragments.size(); i++) {
            //getTabAt指定位置的tab, 给每一个tab设置title
            tabLayoutCourse.getTabAt(i).setText(mTitles.get(i));
        }
        tabLayoutCourse.getTabAt(positionTab).select();
        getMyAllCourse();
    }

    private void getMyAllCourse() {
        Map<String, Object> parameters = new HashMap<>();
        // Asks for page 1 with 10 items; only this first page is ever requested here.
        parameters.put("page", 1);
        parameters.put("size", 10);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getMyAllCourse + ConstantInfo.userId + "/locker?", parameters, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Only a 200 response changes the UI; other codes and onFailure leave the
                // visibility the layout already had.
                if (code == 200) {
                    myCourseBean = gson.fromJson(content.toString(), MyCourseBean.class);
                    // The embedded section of the response decides the screen: present means there
                    // are courses to page through, absent means the prompt is shown.
                    if (myCourseBean != null && myCourseBean.get_embedded() != null) {
                        llOrderPrompt.setVisibility(View.GONE);
                        viewPagerCourse.setVisibility(View.VISIBLE);
                    } else {
                        viewPagerCourse.setVisibility(View.GONE);
                        llOrderPrompt.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private class MyFragPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as changed, so notifyDataSetChanged destroys
            // and recreates all fragments rather than reusing them.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only hands on the fragment the parent class found or created.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            return fragment;
        }
    }
}
