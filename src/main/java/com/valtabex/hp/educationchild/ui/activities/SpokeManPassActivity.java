/*
 * Shows the confirmation screen after a successful review and fetches the current count from the
 * server to show it enlarged inside a congratulation line. init sets the title and then calls
 * selectCurrentSpokenNum, whose GET callback fills spokeManPosition. The back button just
 * finishes, while confirm returns result code 101 to the caller first.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 代言人审核成功界面
 */

public class SpokeManPassActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.spoke_man_position)
    TextView spokeManPosition;

    private SpannableString message;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spoke_man_pass;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("审核成功");

        selectCurrentSpokenNum();
    }

    private void selectCurrentSpokenNum() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.currentSpokeSum, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int statusCode, JSONObject content) {
                if (statusCode == 200) {
                    try {
                        // getInt throws JSONException when "data" is missing or not numeric; the
                        // catch only prints it, so the text view keeps its layout text.
                        int serialNum = content.getInt("data");

                        // The prefix "恭喜您成为第" is 6 characters plus 3 spaces, so the number starts
                        // at index 9; for serialNum 42 the length is 2, cNum is 11, and the span
                        // covers indices 9 to 10, exactly "42".
                        int cNum = String.valueOf(serialNum).length() + 9;

                       message = new SpannableString("恭喜您成为第   " + serialNum + "   位代言人");
                        // RelativeSizeSpan(2f) draws the number at twice the size of the
                        // surrounding text.
                        message.setSpan(new RelativeSizeSpan(2f), 9, cNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                       spokeManPosition.setText(message);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures are ignored, leaving the message unset.
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    @OnClick({R.id.back, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
                break;

            case R.id.confirm:
               setResult(101);
               finish();

                break;
        }
    }
}
