/*
 * Wraps Glide loads for one ImageView held as state: call attach first, then one of the load
 * methods. Each load shows the same placeholder while loading and on error.
 */
package com.valtabex.hp.educationchild.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtabex.hp.educationchild.R;

/**
 * 图片加载：attach 绑定要显示的 ImageView，地址为空或加载失败时显示占位图
 */
public class GlideUtil {

    private ImageView view;

    /**
     * Returns this for chaining, and the view stays set until the next attach.
     */
    public GlideUtil attach(ImageView view) {
        this.view = view;
        return this;
    }

    //dontAnimate：圆形头像（CircleImageView）不支持渐变动画
    public void injectImageWithNull(String url) {
        Glide.with(view.getContext()).load(url)
                .placeholder(R.mipmap.logo_placeholder)
                .error(R.mipmap.logo_placeholder)
                .dontAnimate()
                .into(view);
    }

    //以 Bitmap 方式加载（旋转的唱片封面等）
    public void injectImageAsBitmap(String url) {
        Glide.with(view.getContext()).load(url).asBitmap()
                .placeholder(R.mipmap.logo_placeholder)
                .error(R.mipmap.logo_placeholder)
                .into(view);
    }

    //矩形图片，裁剪铺满
    public void loadRectangleWithNull(String url, Context context) {
        // Uses the given context rather than the view's, so Glide ties the request to that
        // context's lifecycle.
        Glide.with(context).load(url)
                .centerCrop()
                .placeholder(R.mipmap.logo_placeholder)
                .error(R.mipmap.logo_placeholder)
                .into(view);
    }
}
