/*
 * One-shot, process-wide setup. The first init call stores the application context in RuntimeData
 * if none is set yet and logs the package name; every later call returns at once.
 */
package startup;

import android.content.Context;

import com.app.model.RuntimeData;
import com.app.util.MLog;

/**
 * App-wide initialisation, run once by the router's initialize().
 */
public class AppInitializer {
    private static AppInitializer instance;
    private boolean initialized;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // The application context is stored rather than the given one, so the shared holder does
        // not keep an activity alive.
        if (RuntimeData.getInstance().getContext() == null) {
            RuntimeData.getInstance().setContext(context.getApplicationContext());
        }
        MLog.i("AppInitializer", "init " + context.getPackageName());
    }

    public boolean isInitialized() {
        return initialized;
    }
}
