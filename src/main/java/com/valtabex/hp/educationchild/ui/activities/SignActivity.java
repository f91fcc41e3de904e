/*
 * Shows the user's sign-in calendar and signs the user in for today as soon as the screen opens.
 * init formats today's date and fires the sign-in POST. It then appends today to the
 * already-signed dates passed in through the intent and sets up the picker with a decor that
 * centres an icon in a cell. Whether the POST returns 200 or 500, its callback starts the streak
 * request on a new thread. That reply updates the header text and the shared
 * ConstantInfo.userCredit on the UI thread, and date-string helpers convert between zero-padded
 * and unpadded patterns.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.widget.mydatepicker.DPCManager;
import com.valtabex.hp.educationchild.ui.widget.mydatepicker.DPDecor;
import com.valtabex.hp.educationchild.ui.widget.mydatepicker.DatePicker2;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity {


    @BindView(R.id.picker)
    DatePicker2 picker;
    @BindView(R.id.current_month_sign)
    TextView currentMonthSign;
    private String currentTime;
    private String currentMonth;
    /**
     * Dates handed to the picker decor; init replaces this empty list with the list from the
     * "ArrayList" intent extra.
     */
    private List<String> tmp = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //获取当前时间
        Date day = new Date();
        // Pattern yyyy-M-d leaves single-digit months and days unpadded, so month 3 and day 5
        // print as 3 and 5 rather than 03 and 05; today's entry in tmp uses this form.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
        currentTime = df.format(day);
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM");
        currentMonth = df1.format(day);
        // The sign-in request is sent before the picker is configured; its result arrives later
        // through the callback and only changes the toast and header text.
        userSignIn();
        // getStringArrayListExtra returns null when the caller omitted the extra, so callers must
        // supply it for the add below to work.
        tmp = getIntent().getStringArrayListExtra("ArrayList");
        tmp.add(currentTime);
        DPCManager.getInstance().setDecorBG(tmp);
        picker.setFestivalDisplay(true);
        picker.setHolidayDisplay(true);
        picker.setDeferredDisplay(true);

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads 0 and becomes 1 for setDate.
        int mMonth = c.get(Calendar.MONTH) + 1;
        picker.setDate(mYear, mMonth);
        picker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                // 已签到日期居中绘制签到图标
                paint.setColor(Color.RED);
                paint.setAntiAlias(true);
                // The sign bitmap is decoded from the raw resource on every draw call, and the
                // stream is closed right after decoding.
                java.io.InputStream is = getResources().openRawResource(R.mipmap.sign);
                Bitmap mBitmap = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
                // Centres the bitmap in the cell: with rect.centerX() at 100 and a 40 px wide
                // bitmap, the left edge is 100 - 20 = 80; the same holds vertically.
                canvas.drawBitmap(mBitmap, rect.centerX() - mBitmap.getWidth() / 2.0f, rect.centerY() - mBitmap.getHeight() / 2.0f, paint);
            }

        });
    }

    /**
     * 签到接口
     */
    private void userSignIn() {
        // Empty form body: the user is identified only by the id appended to the URL.
        Map<String, Object> map = new HashMap<>();
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.userDaySignIn + ConstantInfo.userId, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // Only 200 and 500 are handled; any other code, and onFailure, leave the screen
                // unchanged.
                if (code == 200) {
                    ToastUtil.showToast("今日签到成功！");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getSignAllCredit();
                        }
                    }).start();

                } else if (code == 500) {
                    // A 500 reply carries the server's explanation in "message". If reading it
                    // throws, neither the streak refresh nor the toast runs; otherwise both do.
                    try {
                        String msg = content.getString("message");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getSignAllCredit();
                            }
                        }).start();
                        ToastUtil.showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Fetches signDays for the user; data is a comma-separated string that is used only when it
     * splits into exactly three parts.
     */
    private void getSignAllCredit() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.userSignInAllCredit + ConstantInfo.userId + "/signDays", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, final JSONObject content) {
                if (code == 200) {
                    try {
                        final String[] temp = content.getString("data").split(",");
                        if (temp.length == 3) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Part 0 is shown as the consecutive-day count and part 1 is
                                    // stored in ConstantInfo.userCredit, so data "7,120,x" shows 7
                                    // and stores "120"; both happen on the UI thread through
                                    // runOnUiThread.
                                    currentMonthSign.setText("您已经连续签到" + temp[0] + "天");
                                    ConstantInfo.userCredit = temp[1];
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Counts sign-in entries for a month: signDate is added only for a non-empty month, and the
     * reply body is read as a plain string of quoted, comma-separated entries.
     */
    private void getCurrentMonthSign(String month) {
        final Map<String, Object> map = new HashMap<>();
        if (!month.equals("")) {
            map.put("signDate", month);
        }
        OkHttp3Utils.getmInstance(this).doGetBodyString(BaseUrl.userDaySignIn + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGetString() {
            @Override
            public void onSuccess(int code, final String content) {
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Quotes are stripped before splitting, so a body with three quoted
                            // entries separated by commas yields a count of 3.
                            String[] str = content.replace("\"", "").split(",");
                            List<String> strList = new ArrayList<>();
                            strList = Arrays.asList(str);
                            currentMonthSign.setText("您本月已经签到" + strList.size() + "天");
                        }
                    });
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Converts a zero-padded date to the unpadded form used for today, so month 03 and day 05
     * become 3 and 5.
     */
    public String getMyDate(String str) {
        String dates = StringToDate(str, "yyyy-MM-dd", "yyyy-M-d");
        return dates;
    }

    /**
     * Parses dateStr with dateFormatStr and re-formats the parsed Date with formatStr.
     */
    public String StringToDate(String dateStr, String dateFormatStr, String formatStr) {
        DateFormat sdf = new SimpleDateFormat(dateFormatStr);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat s = new SimpleDateFormat(formatStr);
        String mDate = s.format(date);
        return mDate;
    }


    @OnClick({R.id.back, R.id.current_month_sign})
    public void onViewClicked(View view) {
        // Back closes the screen; the header text is bound for clicks, but its case does nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.current_month_sign:
                break;
        }
    }
}
