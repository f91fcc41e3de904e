/*
 * Opens an asset file through the application context; the caller owns the returned stream and
 * must close it.
 */
package com.valtabex.hp.educationchild.utils;

import com.valtabex.hp.educationchild.constants.MyApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * 打开 assets 中的图片
 */
public class OpenAssetsUtils {

    /**
     * @return 图片的输入流，文件不存在时为 null
     */
    public static InputStream getBitmapFromAssets(String fileName) {
        try {
            return MyApplication.getContext().getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException ends here, not only a missing file.
            return null;
        }
    }
}
