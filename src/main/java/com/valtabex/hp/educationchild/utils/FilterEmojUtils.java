/*
 * Builds an InputFilter that strips code points counted as emoji from typed or pasted text before
 * it reaches the field.
 */
package com.valtabex.hp.educationchild.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤表情符号
 */
public class FilterEmojUtils {

    public static InputFilter toFliter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean removed = false;
                // Steps by code point, so a surrogate pair is tested and dropped as one unit and
                // half a pair is never left behind.
                for (int i = start; i < end; ) {
                    int codePoint = Character.codePointAt(source, i);
                    if (isEmoji(codePoint)) {
                        removed = true;
                    } else {
                        kept.appendCodePoint(codePoint);
                    }
                    i += Character.charCount(codePoint);
                }
                // Returning null tells the framework to accept the input unchanged; a string
                // replaces the input only when something was dropped.
                return removed ? kept.toString() : null;
            }
        };
    }

    //补充平面字符（多数表情）、杂项符号与装饰符号、变体选择符和零宽连接符
    private static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}
