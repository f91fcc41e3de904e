package com.valtabex.hp.educationchild.ui.activities;

import com.valtabex.hp.educationchild.base.BaseActivity;

/**
 * 音视频页面的基类，与 BaseActivity 约定相同
 */
public abstract class CompatHomeKeyActivity extends BaseActivity {
}
