// Stand-in for Matisse (com.zhihu.matisse): a check applied to each picked item.
package com.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

public abstract class Filter {
    public static final int K = 1024;

    /** Returns null when the item is acceptable, else the reason it is refused. */
    public abstract String filter(Context context, Uri uri);
}
