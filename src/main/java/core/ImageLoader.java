package core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.core.ImageManager;

import com.app.model.net.RequestDataCallback;

/**
 * The screens' image helper, a thin wrapper over app.api.ImageLoader (ImageManager). The int given
 * to the constructor is the default image resource; -1 or none = plain placeholder.
 */
public class ImageLoader {

    private final int defaultResId;
    private final app.api.ImageLoader loader;

    public ImageLoader() {
        this(-1);
    }

    public ImageLoader(int defaultResId) {
        this.defaultResId = defaultResId;
        this.loader = ImageManager.getInstanceByIndex(defaultResId);
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, defaultResId);
    }

    public void displayImage(String url, ImageView imageView, int defaultResId) {
        loader.showImageFull(url, imageView, defaultResId, true, false, true, null);
    }

    public void displayCircleImage(String url, ImageView imageView) {
        loader.showImageCircle(url, imageView);
    }

    public void loadBitmap(String url, RequestDataCallback<Bitmap> callback) {
        loader.loadBitmap(url, true, callback);
    }

    public void load(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public void loadImage(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    /** A file on this device; not kept in the memory cache. */
    public void loadLocalImage(String path, ImageView imageView) {
        loader.showImageFull(path, imageView, defaultResId, false, false, true, null);
    }
}
