/*
 * Hook that paints a day cell's background, given the cell rect and the picker's shared paint.
 */
package com.valtabex.hp.educationchild.ui.widget.mydatepicker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日期格子的装饰，DatePicker2 对 DPCManager 里的日期调用 drawDecorBG。
 */
public abstract class DPDecor {

    public abstract void drawDecorBG(Canvas canvas, Rect rect, Paint paint);
}
