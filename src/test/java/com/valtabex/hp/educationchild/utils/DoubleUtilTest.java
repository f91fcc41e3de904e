/*
 * Checks that DoubleUtil sums and products give exact decimal cart totals with zero tolerance: 0.1
 * + 0.2 is exactly 0.3, and 19.9 × 3 + 4.9 is 64.6.
 */
package com.valtabex.hp.educationchild.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DoubleUtilTest {

    @Test
    public void cartTotalHasNoFloatingPointError() {
        assertEquals(0.3, DoubleUtil.sum(0.1, 0.2), 0);
        assertEquals(59.7, DoubleUtil.mul(19.9, 3), 0);
        double total = 0.00;
        total = DoubleUtil.sum(total, DoubleUtil.mul(19.9, 3));
        total = DoubleUtil.sum(total, DoubleUtil.mul(4.9, 1));
        assertEquals(64.6, total, 0);
    }
}
