/*
 * Declares image display into ImageViews from URLs or resource ids, several with a defaultResId.
 * It also covers loading a Bitmap for a callback and binding an ImageTarget to an int key.
 */
package app.api;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.listener.ImageTarget;

import com.app.model.net.RequestDataCallback;

public interface ImageLoader {
    void loadBitmap(String url, boolean isCache, RequestDataCallback<Bitmap> requestDataCallback);
    void showResourceImage(int resId, ImageView imageView, int defaultResId);
    void showImageFit(String url, ImageView imageView, int defaultResId);
    void showImage(String url, ImageView imageView);
    void checkImage(String url, ImageView imageView, int defaultResId, RequestDataCallback<Boolean> requestDataCallback);
    void bindImageTarget(int key, ImageTarget<ImageView, Bitmap> target);
    void showImageCircle(String url, ImageView imageView);
    /**
     * The fullest variant: cache, fixed size and load-picture switches plus a Boolean callback;
     * checkImage takes the same callback without the switches.
     */
    void showImageFull(String url, ImageView iv, int defaultResId, boolean isCache, boolean isFixWH, boolean isLoadPicture, RequestDataCallback<Boolean> requestDataCallback);
}
