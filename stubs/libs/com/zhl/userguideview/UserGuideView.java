// Stand-in for UserGuideView (com.zhl.userguideview): the guide overlay, a plain view here.
package com.zhl.userguideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UserGuideView extends View {

    public UserGuideView(Context context) {
        super(context);
    }

    public UserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
