/*
 * Message-management screen with a title and three message categories. Tapping leave, order or
 * system messages shows a toast saying that category has no messages, and back closes the screen.
 * The three dot views are bound but not changed here.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.utils.ToastUtil;

public class MessageManagerActivity extends BaseActivity{
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.leave_dot)
    TextView leaveDot;
    @BindView(R.id.order_dot)
    TextView orderDot;
    @BindView(R.id.system_dot)
    TextView systemDot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("消息管理");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and click handlers to this activity once super.onCreate has
        // returned.
        ButterKnife.bind(this);
    }



    /**
     * One handler serves all four ids and tells them apart by the id of the clicked view.
     */
    @OnClick({R.id.back, R.id.rl_leave_message, R.id.rl_order_message, R.id.rl_system_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_leave_message:
                ToastUtil.showToast("暂无留言消息");
                break;
            case R.id.rl_order_message:
                ToastUtil.showToast("暂无订单消息");
                break;
            case R.id.rl_system_message:
                ToastUtil.showToast("暂无系统消息");
                break;
        }
    }

}
