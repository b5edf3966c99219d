/*
 * Holds shared executors with a single instance: one runs tasks on the Android main thread through
 * a Handler, and one background executor runs tasks one at a time.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: the main thread, and one background thread that runs tasks in order.
 */
public class ExecutorHolder {
    private static ExecutorHolder instance;

    private final MainThreadExecutor mainThread = new MainThreadExecutor();
    /**
     * A single worker thread, so background tasks never overlap and they finish in the order they
     * were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ExecutorHolder getInstance() {
        if (instance == null) {
            instance = new ExecutorHolder();
        }
        return instance;
    }

    public MainThreadExecutor mainThread() {
        return mainThread;
    }

    /**
     * Serial background executor.
     */
    public Executor getExecutor() {
        return executor;
    }

    public static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so both execute and postDelayed run on the main thread
         * whichever thread calls them.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

        public void postDelayed(Runnable command, long delayMillis) {
            handler.postDelayed(command, delayMillis);
        }
    }
}
