/*
 * Uses the inherited row binding with three service titles passed to the protected constructor.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;

import java.util.Arrays;

/**
 * 机构主页的服务列表，行与活动列表相同
 */
public class OrgServeAdapter extends OrgActivityAdapter {

    public OrgServeAdapter(Activity context) {
        super(Arrays.asList("阅读指导", "课程咨询", "教材配送"));
    }
}
