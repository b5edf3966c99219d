/*
 * Static accessors that return the getInstance results of ImageManager and AppFacade, typed as the
 * ImageLoader and AppNavigator interfaces.
 */
package app.api;

import app.core.AppFacade;
import app.core.ImageManager;

public class ApiProvider {

    public static ImageLoader getImageLoader() {
        return ImageManager.getInstance();
    }

    public static ImageLoader getImageLoaderByIndex(int index) {
        return ImageManager.getInstanceByIndex(index);
    }

    public static AppNavigator getAppNavigator() {
        return AppFacade.getInstance();
    }
}
