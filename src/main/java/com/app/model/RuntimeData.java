package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

import executor.ExecutorHolder;
import router.BaseRouter;

/**
 * Runtime state: context, activity stack (kept by the lifecycle callbacks that init registers),
 * foreground/background state, the app config and the router that presenters use.
 */
public class RuntimeData extends BaseRuntimeData {
    private static RuntimeData instance;

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;
    private AppConfig appConfig = new AppConfig();
    private BaseRouter router;
    private Application application;

    public static synchronized RuntimeData getInstance() {
        if (instance == null) {
            instance = new RuntimeData();
        }
        return instance;
    }

    /**
     * Keeps the application context and starts tracking activities.
     */
    public void init(Application application, AppConfig config) {
        // A new start (also a new test's Application) drops what the previous one tracked.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        this.application = application;
        activities.clear();
        startedCount = 0;
        context = application.getApplicationContext();
        if (config != null) {
            appConfig = config;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The activity on top of the stack, if it is an AppCompatActivity.
     */
    public AppCompatActivity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof AppCompatActivity) {
                return (AppCompatActivity) activity;
            }
        }
        return null;
    }

    public CoreActivity getCurrentCoreActivity() {
        AppCompatActivity activity = getCurrentActivity();
        if (activity instanceof CoreActivity) {
            return (CoreActivity) activity;
        }
        return null;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * True while no activity of the app is started, i.e. the app is in the background.
     */
    public boolean isBack() {
        return startedCount <= 0;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public BaseRouter getRouter() {
        return router;
    }

    public void setRouter(BaseRouter router) {
        this.router = router;
    }

    /**
     * Records a statistics event (event id and label) in the log.
     */
    public void addStatisticalEvent(String event, String label) {
        MLog.i("statistics", event + ":" + label);
    }

    /**
     * App-level toast, shown on the main thread with the application context, so it survives
     * the closing of the current screen.
     */
    public void showToast(final String msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        ExecutorHolder.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The resumed activity becomes the current one.
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };
}
