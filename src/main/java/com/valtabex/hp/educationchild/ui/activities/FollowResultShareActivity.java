/*
 * Shares a web link built from the current user's number to WeChat through the Umeng share API,
 * with a fixed title and description, so friends can open the child's read-along result; back
 * simply closes the screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 分享跟读成果，邀请亲友点赞
 */
public class FollowResultShareActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_result_share;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("分享得赞");
    }

    @OnClick({R.id.back, R.id.tv_share_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_share_follow:
                // The link's code query parameter is ConstantInfo.userNo as read at click time, so
                // each share carries the number of whoever is signed in then.
                UMWeb web = new UMWeb("http://share.example/?code=" + ConstantInfo.userNo);
                web.setTitle("宝宝的跟读成果");
                web.setDescription("快来为宝宝的跟读成果点赞吧");
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
                break;
        }
    }
}
