// Stand-in for LargeImageView (com.shizhefei.view.largeimage): shows the decoded bitmap at the view's width.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public class LargeImageView extends ImageView {

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_START);
    }

    /**
     * Decodes the whole image into one bitmap, where the library decodes it region by region.
     */
    public void setImage(BitmapDecoderFactory factory) {
        setImageBitmap(factory.decode());
    }
}
