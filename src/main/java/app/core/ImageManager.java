/*
 * Each load tags the ImageView with its URL before work starts. loadBitmap runs fetch on one of
 * three worker threads and posts the result back to the main thread. On arrival, isCurrent
 * compares the tag again, so a view reused for another URL in the meantime ignores the older
 * result. Decoded bitmaps are shared through an in-memory cache keyed by URL.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.api.ImageLoader;
import app.listener.ImageTarget;

import com.app.model.net.NetClient;
import com.app.model.net.RequestDataCallback;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images into ImageViews: http(s) URLs are fetched with OkHttp, other strings are read as
 * local files; both are decoded with BitmapFactory off the main thread and set on the main thread.
 * On failure the view shows the default resource, or a plain grey placeholder.
 */
public class ImageManager implements ImageLoader {

    private static final ImageManager INSTANCE = new ImageManager();

    /**
     * At most three images are fetched or decoded at once, and further requests wait in the pool's
     * queue.
     */
    private final ExecutorService worker = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * With the default size rule, LruCache counts entries, so up to 32 bitmaps are kept whatever
     * their pixel size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    private final SparseArray<ImageTarget<ImageView, Bitmap>> targets = new SparseArray<>();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** One loader serves every index. */
    public static ImageLoader getInstanceByIndex(int index) {
        return INSTANCE;
    }

    /** Fetches and decodes the image on a worker thread; null when it can't be had. */
    public Bitmap fetch(String url, boolean isCache) {
        // The cache is consulted only when isCache is set and the URL is non-null.
        Bitmap bitmap = isCache && url != null ? cache.get(url) : null;
        // A null or empty URL returns null without any I/O.
        if (bitmap != null || url == null || url.isEmpty()) {
            return bitmap;
        }
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try (Response response = NetClient.client().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx reply leaves bitmap null. decodeStream also returns null for bytes
                    // it cannot decode.
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
            }
        } catch (Exception e) {
            // Any network or file error is reported as a null bitmap, not thrown.
            bitmap = null;
        }
        // Only successful decodes are cached, so a failed URL is tried again on the next request.
        if (bitmap != null && isCache) {
            cache.put(url, bitmap);
        }
        return bitmap;
    }

    @Override
    public void loadBitmap(final String url, final boolean isCache, final RequestDataCallback<Bitmap> requestDataCallback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, isCache);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback always runs on the main thread, even for a null result.
                        requestDataCallback.dataCallback(bitmap);
                    }
                });
            }
        });
    }

    @Override
    public void showResourceImage(int resId, ImageView imageView, int defaultResId) {
        // A resId of 0 or below counts as missing.
        if (resId > 0) {
            imageView.setImageResource(resId);
        } else {
            showPlaceholder(imageView, defaultResId);
        }
    }

    @Override
    public void showImageFit(String url, ImageView imageView, int defaultResId) {
        // The scale type is set before loading, so it also applies to the placeholder.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        showImageFull(url, imageView, defaultResId, true, false, true, null);
    }

    @Override
    public void showImage(String url, ImageView imageView) {
        // -1 means no default resource, so the grey placeholder is used.
        showImageFull(url, imageView, -1, true, false, true, null);
    }

    @Override
    public void checkImage(String url, ImageView imageView, int defaultResId, RequestDataCallback<Boolean> requestDataCallback) {
        // The callback gets false on failure, but it is not called when the view was retagged
        // before the result came back.
        showImageFull(url, imageView, defaultResId, true, false, true, requestDataCallback);
    }

    /** Keeps the target under key (nothing in the app reads it back yet). */
    @Override
    public void bindImageTarget(int key, ImageTarget<ImageView, Bitmap> target) {
        targets.put(key, target);
    }

    @Override
    public void showImageCircle(final String url, final ImageView imageView) {
        // No placeholder is set first, so the previous image stays visible until the load ends.
        imageView.setTag(url);
        loadBitmap(url, true, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (!isCurrent(imageView, url)) {
                    return;
                }
                if (bitmap == null) {
                    // A failed load shows grey, because there is no default resource here.
                    showPlaceholder(imageView, -1);
                    return;
                }
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
                // Circular clipping is applied to the drawable, not the view, so the view's own
                // bounds are unchanged.
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    /**
     * isFixWH sizes the view to the bitmap; with isLoadPicture false only the placeholder is shown.
     * The callback (may be null) learns whether the image landed.
     */
    @Override
    public void showImageFull(final String url, final ImageView iv, final int defaultResId, boolean isCache, final boolean isFixWH, boolean isLoadPicture, final RequestDataCallback<Boolean> requestDataCallback) {
        iv.setTag(url);
        // The placeholder goes in before the load, so a reused view does not keep showing its
        // previous image while waiting.
        showPlaceholder(iv, defaultResId);
        if (!isLoadPicture) {
            return;
        }
        loadBitmap(url, isCache, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                // A stale result is dropped, and the callback is skipped with it.
                if (!isCurrent(iv, url)) {
                    return;
                }
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                    if (isFixWH && iv.getLayoutParams() != null) {
                        // The layout is set to the bitmap's pixel size; a 640x480 bitmap makes the
                        // view 640 by 480 pixels, whatever the screen density.
                        iv.getLayoutParams().width = bitmap.getWidth();
                        iv.getLayoutParams().height = bitmap.getHeight();
                        iv.requestLayout();
                    }
                }
                if (requestDataCallback != null) {
                    // A failed but current load keeps the placeholder and reports false.
                    requestDataCallback.dataCallback(bitmap != null);
                }
            }
        });
    }

    private boolean isCurrent(ImageView iv, String url) {
        Object tag = iv.getTag();
        // A null tag matches only a null URL, and otherwise equals() compares the stored URL with
        // the expected one.
        return tag == null ? url == null : tag.equals(url);
    }

    private void showPlaceholder(ImageView iv, int defaultResId) {
        // Zero or negative falls back to a light grey ColorDrawable.
        if (defaultResId > 0) {
            iv.setImageResource(defaultResId);
        } else {
            iv.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }
}
