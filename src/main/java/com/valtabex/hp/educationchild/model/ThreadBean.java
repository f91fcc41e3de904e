package com.valtabex.hp.educationchild.model;

/**
 * 阅读线程中的教材（同 ThreadAdjustBeanOne.DataBean.ThreadBean）
 */
public class ThreadBean extends ThreadAdjustBeanOne.DataBean.ThreadBean {
}
