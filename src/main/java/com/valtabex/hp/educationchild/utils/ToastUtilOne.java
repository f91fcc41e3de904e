package com.valtabex.hp.educationchild.utils;

/**
 * 与 ToastUtil 相同
 */
public class ToastUtilOne extends ToastUtil {
}
