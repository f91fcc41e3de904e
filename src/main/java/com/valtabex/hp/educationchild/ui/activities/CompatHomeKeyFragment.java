package com.valtabex.hp.educationchild.ui.activities;

import com.valtabex.hp.educationchild.base.BaseFragment;

/**
 * 网页 Fragment 的基类，与 BaseFragment 约定相同
 */
public abstract class CompatHomeKeyFragment extends BaseFragment {
}
