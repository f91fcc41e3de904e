// Stand-in for Matisse (com.zhihu.matisse): picks media through Android's own content picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Unlike the library, which opens its own gallery, this stub sends ACTION_GET_CONTENT to the
 * system picker, and it applies filters and the selection limit only when obtainResult reads the
 * reply.
 */
public final class Matisse {

    // Settings of the last pick started, applied when its result is read.
    private static Context sContext;
    private static List<Filter> sFilters = new ArrayList<>();
    private static int sMaxSelectable = 1;
    private static Intent sLastData;
    private static List<Uri> sLastResult;

    private final Activity mActivity;
    private final List<Filter> mFilters = new ArrayList<>();
    private Set<MimeType> mMimeTypes = MimeType.ofAll();
    private int mMaxSelectable = 1;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * mediaTypeExclusive is ignored here, while the library uses it to keep images and videos from
     * being picked together.
     */
    public Matisse choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMimeTypes = mimeTypes;
        return this;
    }

    /**
     * The library rejects a value below one with IllegalArgumentException, but this stub stores
     * any value.
     */
    public Matisse maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public Matisse addFilter(Filter filter) {
        mFilters.add(filter);
        return this;
    }

    // Counting, capture, grid, orientation, thumbnails and engine belong to Android's picker here.
    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse capture(boolean enable) {
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public Matisse gridExpectedSize(int size) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(GlideEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mMimeTypes.size()];
        boolean allImages = true;
        int i = 0;
        for (MimeType type : mMimeTypes) {
            types[i++] = type.mimeType;
            allImages &= type.mimeType.startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(allImages ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        sContext = mActivity.getApplicationContext();
        sFilters = new ArrayList<>(mFilters);
        sMaxSelectable = mMaxSelectable;
        sLastData = null;
        mActivity.startActivityForResult(intent, requestCode);
    }

    /** The picked items that pass the filters (a refused one is toasted and left out). */
    public static List<Uri> obtainResult(Intent data) {
        // The library reads the selection from the result Intent's extras, while this stub reads
        // its ClipData or data Uri and caches the last filtered list per Intent.
        if (data == sLastData && sLastResult != null) {
            return new ArrayList<>(sLastResult);
        }
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        List<Uri> result = new ArrayList<>();
        for (Uri uri : picked) {
            String reason = null;
            for (int i = 0; i < sFilters.size() && reason == null && sContext != null; i++) {
                reason = sFilters.get(i).filter(sContext, uri);
            }
            if (reason != null) {
                Toast.makeText(sContext, reason, Toast.LENGTH_SHORT).show();
            } else if (result.size() < sMaxSelectable) {
                result.add(uri);
            }
        }
        sLastData = data;
        sLastResult = result;
        return new ArrayList<>(result);
    }

    /** Local file paths of obtainResult's items (a content item without one is copied to the cache). */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            paths.add(path(uri));
        }
        return paths;
    }

    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (sContext == null) {
            return uri.toString();
        }
        try (Cursor cursor = sContext.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // the provider has no file path column: copied below
        }
        File file = new File(sContext.getCacheDir(), "picked_" + Math.abs(uri.hashCode()) + "_"
                + String.valueOf(uri.getLastPathSegment()).replaceAll("[^\\w.]", "_"));
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return uri.toString();
        }
    }
}
