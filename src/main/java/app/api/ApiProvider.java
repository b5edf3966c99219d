package app.api;

import app.core.AppFacade;
import app.core.ImageManager;

public class ApiProvider {

    /**
     * Despite the name, this returns the ImageLoader from ImageManager, not a ChatApi.
     */
    public static ImageLoader getChatApi() {
        return ImageManager.getInstance();
    }

    public static ImageLoader getChatApiByIndex(int index) {
        return ImageManager.getInstanceByIndex(index);
    }

    public static AppNavigator getCallApi() {
        return AppFacade.getInstance();
    }
}
