/*
 * Base fragment that inflates the subclass layout, binds ButterKnife views to it and passes the
 * view to initView, keeping the attached Context in mContext.
 */
package com.valtabex.hp.educationchild.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载布局、绑定控件，然后交给子类初始化
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is already available when initView runs later from onCreateView; it
     * stays set after detach.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(initLayout(), container, false);
        // Views are bound before initView so subclasses can use them there.
        ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        return view;
    }

    public abstract int initLayout();

    public abstract void initView(View view, Bundle savedInstanceState);
}
