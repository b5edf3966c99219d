package xm;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Images that replace the animation's image slots, by slot key.
 */
public class DynamicAvatarEntity {
    private final Map<String, Bitmap> images = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String key) {
        images.put(key, bitmap);
    }

    public Map<String, Bitmap> getDynamicImages() {
        return images;
    }
}
