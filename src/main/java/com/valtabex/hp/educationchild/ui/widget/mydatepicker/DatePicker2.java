/*
 * Draws a square month calendar with weekday headers in the top row and 42 day cells in six rows
 * below, starting on Sunday. Each setter stores its state and invalidates, and onDraw recomputes
 * the whole layout from year and month every time. In-month days can get a DPDecor background when
 * DPCManager lists the date, red weekends, and festival names. Cells outside the month stay blank
 * or show the adjacent month's days in grey.
 */
package com.valtabex.hp.educationchild.ui.widget.mydatepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valtabex.hp.educationchild.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 月历：一行星期，六行日期。
 * festival：日期下写节日名；holiday：周末日期标红；deferred：空格里显示上月、下月的日期（灰色）。
 * DPCManager 里的日期先交给 DPDecor 画背景。
 */
public class DatePicker2 extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final Map<String, String> FESTIVALS = new HashMap<>();

    static {
        // Flat key/name pairs; keys are unpadded month-day strings, matching the month + "-" + day
        // lookup used when drawing.
        String[] table = {"1-1", "元旦", "2-14", "情人节", "3-8", "妇女节", "3-12", "植树节", "5-1", "劳动节",
                "5-4", "青年节", "6-1", "儿童节", "7-1", "建党节", "8-1", "建军节", "9-10", "教师节",
                "10-1", "国庆节", "12-25", "圣诞节"};
        for (int i = 0; i < table.length; i += 2) {
            FESTIVALS.put(table[i], table[i + 1]);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final float density;
    private int year;
    private int month;
    private boolean festivalDisplay;
    private boolean holidayDisplay;
    private boolean deferredDisplay;
    private DPDecor decor;

    public DatePicker2(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().scaledDensity;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
    }

    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
        invalidate();
    }

    public void setHolidayDisplay(boolean display) {
        holidayDisplay = display;
        invalidate();
    }

    public void setDeferredDisplay(boolean display) {
        deferredDisplay = display;
        invalidate();
    }

    // month 从 1 到 12
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is set equal to width, so the seven rows of width/7 cells come out square.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 7f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gray_light));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * i + cellW / 2, cellH * 0.6f, paint);
        }
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so only the set date counts; Calendar months are
        // 0-based, hence month - 1.
        c.clear();
        c.set(year, month - 1, 1);
        // Gives 0 for Sunday, matching WEEK[0] and column 0. Example for May 2018: May 1 is a
        // Tuesday, so first = 2 and cells 0 and 1 hold days -1 and 0.
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Stepping back one month gives the previous month's length, and January wraps to December
        // of the year before.
        c.add(Calendar.MONTH, -1);
        int daysBefore = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int cell = 0; cell < 42; cell++) {
            int col = cell % 7;
            // Plus one because row 0 holds the weekday headers.
            int row = cell / 7 + 1;
            rect.set((int) (cellW * col), (int) (cellH * row), (int) (cellW * (col + 1)), (int) (cellH * (row + 1)));
            int day = cell - first + 1;
            if (day < 1 || day > days) {
                if (deferredDisplay) {
                    // Example for May 2018 (daysBefore 30, days 31): day -1 shows 29 and day 0
                    // shows 30, while day 32 shows 1.
                    int other = day < 1 ? daysBefore + day : day - days;
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.divide));
                    drawDay(canvas, String.valueOf(other), null);
                }
                continue;
            }
            if (decor != null && DPCManager.getInstance().isDecorBG(year, month, day)) {
                // The decor is drawn before the text so the number sits on top, and the color is
                // set afterwards so the decor's paint changes don't carry into the text.
                decor.drawDecorBG(canvas, rect, paint);
            }
            boolean weekend = col == 0 || col == 6;
            paint.setColor(ContextCompat.getColor(getContext(), holidayDisplay && weekend ? R.color.red : R.color.textColor));
            drawDay(canvas, String.valueOf(day), festivalDisplay ? FESTIVALS.get(month + "-" + day) : null);
        }
    }

    private void drawDay(Canvas canvas, String day, String festival) {
        // Align and size are reset on each call because the decor or the previous cell's festival
        // label may have changed them.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        if (festival == null) {
            // Without a festival the baseline drops 5 density units to sit near the cell's middle;
            // with one, the number is drawn at the center and a smaller label goes 12 units below
            // it.
            canvas.drawText(day, rect.centerX(), rect.centerY() + 5 * density, paint);
        } else {
            canvas.drawText(day, rect.centerX(), rect.centerY(), paint);
            paint.setTextSize(9 * density);
            canvas.drawText(festival, rect.centerX(), rect.centerY() + 12 * density, paint);
        }
    }
}
