/*
 * Shows a prebuilt list of views as pager pages. Each view serves as its own page key, so
 * isViewFromObject compares by identity. instantiateItem adds the view to the container and
 * destroyItem removes it again. Tapping a page needs a non-empty ConstantInfo.userId. When it has
 * one, the tap opens the reading plan list on the "experience_follow" page, or otherwise the
 * follow-result detail for planId. When userId is empty the tap shows a dialog whose confirm
 * button opens the login screen.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.activities.FollowResultDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.activities.ReadPlanActivity;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private List<View> datas;
    private Activity mContext;
    /**
     * Compared with "experience_follow" on tap to choose between the reading plan list and the
     * follow-result detail.
     */
    private String whichPage;
    /**
     * Passed only to the follow-result detail screen; it is unused on the "experience_follow"
     * page.
     */
    private String planId;

    public MyPagerAdapter(Activity context, List<View> views, String whichPage, String planId) {
        mContext = context;
        datas = views;
        this.whichPage = whichPage;
        this.planId = planId;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = datas.get(position);
        // The same view objects are added again whenever a page is recreated, so destroyItem must
        // have removed them first; Android's addView rejects a child that already has a parent.
        container.addView(view);

        // The listener is attached again on each instantiation and replaces the earlier one, so it
        // always reflects the current whichPage and planId.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty userId means no logged-in user; userId must be non-null here because
                // equals is called on it.
                if (!ConstantInfo.userId.equals("")) {
                    if ("experience_follow".equals(whichPage)) {
                        Intent intent = new Intent(mContext, ReadPlanActivity.class);
                        intent.putExtra("readType","all");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, FollowResultDetailActivity.class);
                        intent.putExtra("planId", planId);
                        mContext.startActivity(intent);
                    }
                } else {//未登录提示登录
                    new CommonDialog.Builder(mContext)
                            .setCanceledOnTouchOutside(false)
                            .setTitle("友情提示")
                            .setMessage("您登录后才能查看信息哦！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes by position from the same list, matching the view that instantiateItem added for
        // that position.
        container.removeView(datas.get(position));
    }
}
