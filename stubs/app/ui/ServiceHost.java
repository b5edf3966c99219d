// Stand-in for the payment plugin's service host (not served by any registry): starts a BundleLoadTask on a
// worker thread and records what its handler receives on the main thread.
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public class ServiceHost {

    public boolean prepared;
    public Thread buildThread;
    public int receivedWhat = -1;
    public Object receivedObj;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            receivedWhat = msg.what;
            receivedObj = msg.obj;
        }
    };

    public Thread load(String id, HashMap params) {
        Thread thread = new Thread(new BundleLoadTask(this, id, params));
        thread.start();
        return thread;
    }

    public static void prepareLoad(ServiceHost host) {
        host.prepared = true;
    }

    public Bundle buildBundle(String id, HashMap params) {
        buildThread = Thread.currentThread();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putSerializable("params", params);
        return bundle;
    }

    public static Handler getHandler(ServiceHost host) {
        return host.handler;
    }
}
