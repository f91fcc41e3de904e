/*
 * Adds and multiplies doubles through BigDecimal built from Double.toString, so 0.1 + 0.2 returns
 * 0.3 instead of 0.30000000000000004.
 */
package com.valtabex.hp.educationchild.utils;

import java.math.BigDecimal;

/**
 * 金额运算，用 BigDecimal 避免浮点误差
 */
public class DoubleUtil {

    public static double sum(double d1, double d2) {
        return new BigDecimal(Double.toString(d1)).add(new BigDecimal(Double.toString(d2))).doubleValue();
    }

    public static double mul(double d1, double d2) {
        return new BigDecimal(Double.toString(d1)).multiply(new BigDecimal(Double.toString(d2))).doubleValue();
    }
}
