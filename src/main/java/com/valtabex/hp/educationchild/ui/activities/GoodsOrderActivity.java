/*
 * Shows the user's orders as three tabbed pages, one SingleOrderFragment per title, each given its
 * tab index as the "orderState" string argument. init reads the starting tab from the
 * "tabPosition" extra and builds the titles. addAllViews then creates the fragments, wires the
 * TabLayout to the pager and selects the start tab before requesting the first page of orders.
 * That request only decides visibility: an embedded section in the response shows the pager,
 * otherwise a prompt layout replaces it. The prompt's buy button sets ConstantInfo.whichPage and
 * returns to MainActivity.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.OrderListBean;
import com.valtabex.hp.educationchild.ui.fragments.SingleOrderFragment;
import com.valtabex.hp.educationchild.ui.widget.MyViewPager;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的订单主界面
 */
public class GoodsOrderActivity extends BaseActivity {


    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.tabLayout_order)
    TabLayout tabLayoutOrder;
    @BindView(R.id.view_pager_order)
    MyViewPager viewPagerOrder;
    /**
     * Passed straight to getTabAt, so it has to be 0, 1 or 2 to match the three titles.
     */
    private int positionTab = 0;
    @BindView(R.id.ll_order_prompt)
    LinearLayout llOrderPrompt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_order;
    }

    private List<String> mTitles;
    private List<Fragment> mFragments;
    /**
     * Reads mFragments directly, so that list must be filled before the adapter is attached to the
     * pager.
     */
    public MyFragPagerAdapter mFragPagerAdapter;
    private FragmentManager mFragmentManager;
    private GsonBuilder builder;
    private Gson gson;
    private OrderListBean orderListBean;

    @Override
    protected void init(Bundle savedInstanceState) {
        // With no "tabPosition" extra the first tab is used.
        if(getIntent() != null){
            positionTab = getIntent().getIntExtra("tabPosition",0);
        }
        generalTitle.setText("我的订单");
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mFragmentManager = getSupportFragmentManager();
        mFragPagerAdapter = new MyFragPagerAdapter(mFragmentManager);
        builder = new GsonBuilder();
        gson = builder.create();
        // Title order fixes each tab's index, and addAllViews uses that index as the page's
        // orderState; the third title gets index 2 and orderState "2".
        mTitles.add("待付款");
        mTitles.add("待收货");
        mTitles.add("已完成");
        addAllViews();
    }

    @OnClick({R.id.back, R.id.to_buy_product})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.to_buy_product:
                // Leaves a marker in shared ConstantInfo for MainActivity; the finish below
                // removes this screen so going back does not return here.
                ConstantInfo.whichPage = "GoodsOrder";
                Intent intent = new Intent(GoodsOrderActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * add all page to the view pager
     */
    private void addAllViews() {
        // Clearing keeps the list at one fragment per title if this runs again.
        mFragments.clear();
        for (int i = 0; i < mTitles.size(); i++) {
            Bundle bundle = new Bundle();
            // The tab index as text, e.g. the second tab gets "1".
            bundle.putString("orderState", "" + i);
            SingleOrderFragment fragment = new SingleOrderFragment();
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        // Attached only after the list is filled, so getCount already reports three pages.
        viewPagerOrder.setAdapter(mFragPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, which supplies no page titles, so
        // the titles are set on each tab afterwards.
        tabLayoutOrder.setupWithViewPager(viewPagerOrder);
        for (int j = 0; j < mFragments.size(); j++) {
            tabLayoutOrder.getTabAt(j).setText(mTitles.get(j));
        }
        // Selection has to follow setup, because the tabs do not exist until setupWithViewPager
        // runs.
        tabLayoutOrder.getTabAt(positionTab).select();

        getAllOrder();
    }

    /**
     * 获取所有订单的列表
     */
    private void getAllOrder() {
        Map<String, Object> map = new HashMap<>();
        // Asks only for the first page of ten orders.
        map.put("userId", ConstantInfo.userId);
        map.put("page", 1);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getAllOrderInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int st, JSONObject jsonObject) {
                // Other status codes leave visibility as it was.
                if (st == 200) {
                    orderListBean = gson.fromJson(jsonObject.toString(), OrderListBean.class);
                    // Orders present show the pager; with no embedded section the empty-order
                    // prompt replaces it.
                    if(orderListBean.get_embedded() != null){
                        llOrderPrompt.setVisibility(View.GONE);
                        viewPagerOrder.setVisibility(View.VISIBLE);
                    } else {
                        viewPagerOrder.setVisibility(View.GONE);
                        llOrderPrompt.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int st, String result) {

            }
        });
    }

    /**
     * Pages come from mFragments by index, so page i is the fragment whose orderState is i.
     */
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
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // existing ones.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            return fragment;
        }
    }
}
