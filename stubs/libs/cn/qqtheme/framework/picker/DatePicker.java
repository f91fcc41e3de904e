// Stand-in for AndroidPicker (cn.qqtheme.framework.picker): a dialog with Android's DatePicker handing back the picked day.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    public static final int YEAR_MONTH_DAY = DateTimePicker.YEAR_MONTH_DAY;

    public interface OnYearMonthDayPickListener {
        /** Year as 4 digits, month (1-12) and day as 2 digits. */
        void onDatePicked(String year, String month, String day);
    }

    private final Activity mActivity;
    private int mGravity = Gravity.CENTER;
    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private long mRangeStart = Long.MIN_VALUE;
    private long mRangeEnd = Long.MAX_VALUE;
    private int[] mSelected;
    private OnYearMonthDayPickListener mListener;

    /** mode: only YEAR_MONTH_DAY is offered. */
    public DatePicker(Activity activity, int mode) {
        // The mode argument is not kept, so a mode other than YEAR_MONTH_DAY still gives a
        // year-month-day picker rather than the library's narrower one.
        mActivity = activity;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getScreenWidthPixels() {
        return mActivity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setRangeStart(int year, int month, int day) {
        mRangeStart = millis(year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        mRangeEnd = millis(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        mSelected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        mListener = listener;
    }

    /**
     * Shows Android's own calendar picker inside an AlertDialog, where the library draws wheel
     * views in a popup; the range and the selection map onto setMinDate, setMaxDate and
     * updateDate.
     */
    public void show() {
        final android.widget.DatePicker picker = new android.widget.DatePicker(mActivity);
        if (mRangeStart != Long.MIN_VALUE) {
            picker.setMinDate(mRangeStart);
        }
        if (mRangeEnd != Long.MAX_VALUE) {
            picker.setMaxDate(mRangeEnd);
        }
        if (mSelected != null) {
            picker.updateDate(mSelected[0], mSelected[1] - 1, mSelected[2]);
        }
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.clearFocus();
                        if (mListener != null) {
                            mListener.onDatePicked(String.format(Locale.US, "%04d", picker.getYear()),
                                    String.format(Locale.US, "%02d", picker.getMonth() + 1),
                                    String.format(Locale.US, "%02d", picker.getDayOfMonth()));
                        }
                    }
                })
                .create();
        dialog.show();
        dialog.getWindow().setGravity(mGravity);
        dialog.getWindow().setLayout(mWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
