/*
 * Shows a consumption record list in a vertical RecyclerView backed by ConsumeRecordAdapter, under
 * a row of four category tabs. Each tab click highlights that tab's text with colorAccent and
 * shows its indicator. It also resets the other three tabs to textColor and hides their
 * indicators. The tab handlers change only these header views; the list keeps the adapter set in
 * init.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.ui.adapters.ConsumeRecordAdapter;

//消费记录
public class ConsumeRecordActivity extends BaseActivity {


    /**
     * Each tab is a text view paired with an indicator view, and exactly one pair is highlighted
     * after any tab click.
     */
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.text_all_classify)
    TextView textAllClassify;
    @BindView(R.id.all_classify_indicator)
    View allClassifyIndicator;
    @BindView(R.id.text_study_gold)
    TextView textStudyGold;
    @BindView(R.id.study_gold_indicator)
    View studyGoldIndicator;
    @BindView(R.id.text_vouchers)
    TextView textVouchers;
    @BindView(R.id.vouchers_indicator)
    View vouchersIndicator;
    @BindView(R.id.text_transfer)
    TextView textTransfer;
    @BindView(R.id.transfer_indicator)
    View transferIndicator;
    /**
     * Gets its layout manager and adapter in init.
     */
    @BindView(R.id.consume_record_recycle)
    RecyclerView consumeRecordRecycle;
    private ConsumeRecordAdapter recordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consume_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("消费记录");
        // Vertical and not reversed, so records are listed top to bottom in adapter order.
        LinearLayoutManager manager =new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        consumeRecordRecycle.setLayoutManager(manager);
        // The adapter is created with only the context; no list data is passed here.
        recordAdapter=new ConsumeRecordAdapter(this);
        consumeRecordRecycle.setAdapter(recordAdapter);
    }
    /**
     * One handler for back and the four tabs, dispatching on the view id.
     */
    @OnClick({R.id.back, R.id.text_all_classify, R.id.text_study_gold, R.id.text_transfer, R.id.text_vouchers})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Each tab case sets all four colors and all four indicators, so the result doesn't
            // depend on which tab was active before. For example, tapping vouchers after study
            // gold turns study gold back to textColor and hides its indicator.
            case R.id.text_all_classify:    //全部分类
                textAllClassify.setTextColor(getResources().getColor(R.color.colorAccent));
                textStudyGold.setTextColor(getResources().getColor(R.color.textColor));
                textVouchers.setTextColor(getResources().getColor(R.color.textColor));
                textTransfer.setTextColor(getResources().getColor(R.color.textColor));
                // INVISIBLE rather than GONE keeps the hidden indicators' space, so the tab row
                // does not shift when the selection moves.
                allClassifyIndicator.setVisibility(View.VISIBLE);
                studyGoldIndicator.setVisibility(View.INVISIBLE);
                vouchersIndicator.setVisibility(View.INVISIBLE);
                transferIndicator.setVisibility(View.INVISIBLE);
                break;
            case R.id.text_study_gold:   //学习币
                textAllClassify.setTextColor(getResources().getColor(R.color.textColor));
                textStudyGold.setTextColor(getResources().getColor(R.color.colorAccent));
                textVouchers.setTextColor(getResources().getColor(R.color.textColor));
                textTransfer.setTextColor(getResources().getColor(R.color.textColor));
                allClassifyIndicator.setVisibility(View.INVISIBLE);
                studyGoldIndicator.setVisibility(View.VISIBLE);
                vouchersIndicator.setVisibility(View.INVISIBLE);
                transferIndicator.setVisibility(View.INVISIBLE);
                break;
            case R.id.text_vouchers:   //抵扣券
                textAllClassify.setTextColor(getResources().getColor(R.color.textColor));
                textStudyGold.setTextColor(getResources().getColor(R.color.textColor));
                textVouchers.setTextColor(getResources().getColor(R.color.colorAccent));
                textTransfer.setTextColor(getResources().getColor(R.color.textColor));
                allClassifyIndicator.setVisibility(View.INVISIBLE);
                studyGoldIndicator.setVisibility(View.INVISIBLE);
                vouchersIndicator.setVisibility(View.VISIBLE);
                transferIndicator.setVisibility(View.INVISIBLE);
                break;
            // Transfer tab, following the same pattern as the other three.
            case R.id.text_transfer:
                textAllClassify.setTextColor(getResources().getColor(R.color.textColor));
                textStudyGold.setTextColor(getResources().getColor(R.color.textColor));
                textVouchers.setTextColor(getResources().getColor(R.color.textColor));
                textTransfer.setTextColor(getResources().getColor(R.color.colorAccent));
                allClassifyIndicator.setVisibility(View.INVISIBLE);
                studyGoldIndicator.setVisibility(View.INVISIBLE);
                vouchersIndicator.setVisibility(View.INVISIBLE);
                transferIndicator.setVisibility(View.VISIBLE);
                break;
                default:
                    break;
        }
    }
}
