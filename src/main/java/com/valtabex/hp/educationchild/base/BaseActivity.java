/*
 * Base screen that sets the subclass layout, binds ButterKnife views and registers itself in
 * AllActivitiesHolder before calling init, then unregisters itself on destroy.
 */
package com.valtabex.hp.educationchild.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valtabex.hp.educationchild.constants.AllActivitiesHolder;

import butterknife.ButterKnife;

/**
 * 页面基类：设置布局、绑定控件，然后交给子类初始化
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before ButterKnife.bind, and binding comes
        // before init so subclasses can use the bound views there.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        AllActivitiesHolder.addAct(this);
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removing before super.onDestroy means the holder drops its reference as the activity is
        // torn down.
        AllActivitiesHolder.removeAct(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);
}
