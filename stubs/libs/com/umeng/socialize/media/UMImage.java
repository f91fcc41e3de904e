// Stand-in for Umeng share (com.umeng.socialize): a thumbnail given by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
