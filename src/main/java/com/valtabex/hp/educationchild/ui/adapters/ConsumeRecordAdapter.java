/*
 * Reuses BankAdapter unchanged, so it too reports zero items and binds nothing.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;

/**
 * 消费记录列表。应用还没有取消费记录的接口，所以与银行卡列表一样为空。
 */
public class ConsumeRecordAdapter extends BankAdapter {

    public ConsumeRecordAdapter(Context context) {
        super(context);
    }
}
