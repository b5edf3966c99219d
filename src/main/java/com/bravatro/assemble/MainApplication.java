/*
 * Sets up process-wide state when the app starts: it puts the resolved backend address into a new
 * AppConfig and initializes RuntimeData, the database and the app navigator with it. It then
 * creates the router, stores it in RuntimeData and calls initialize() on it.
 */
package com.bravatro.assemble;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;

import app.api.ApiProvider;
import app.navigation.AppRouter;
import db.DbManager;

public class MainApplication extends Application {
    /** Backend used when neither the system property nor the manifest names one. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig appConfig = new AppConfig();
        appConfig.serverUrl = readServerUrl();
        RuntimeData runtimeData = RuntimeData.getInstance();
        runtimeData.init(this, appConfig);
        DbManager.init(this);
        ApiProvider.getAppNavigator().initApp(this, appConfig, runtimeData);

        AppRouter router = new AppRouter();
        runtimeData.setRouter(router);
        router.initialize();
    }

    /**
     * The backend address: system property server_url, else the manifest meta-data server_url,
     * else this machine.
     */
    private String readServerUrl() {
        String url = System.getProperty("server_url");
        if (TextUtils.isEmpty(url)) {
            try {
                // An unknown package name (NameNotFoundException) or absent meta-data leaves url
                // null, which falls through to the default below.
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    url = info.metaData.getString("server_url");
                }
            } catch (PackageManager.NameNotFoundException e) {
                url = null;
            }
        }
        // An empty value from either source counts as missing, the same as null.
        return TextUtils.isEmpty(url) ? DEFAULT_SERVER_URL : url;
    }
}
