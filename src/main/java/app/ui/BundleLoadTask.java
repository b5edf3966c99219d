package app.ui;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Builds a bundle for the host off the calling thread and posts it to the host's handler.
 */
public final class BundleLoadTask implements Runnable {

    public final ServiceHost host;
    public final String id;
    public final HashMap parameters;

    public BundleLoadTask(ServiceHost host, String id, HashMap parameters) {
        this.host = host;
        this.id = id;
        this.parameters = parameters;
    }

    @Override
    public final void run() {
        // prepareLoad runs before buildBundle on this thread. The bundle, which may be null, goes
        // to the handler as message 0.
        ServiceHost.prepareLoad(host);
        Bundle result = host.buildBundle(id, parameters);
        ServiceHost.getHandler(host).sendMessage(ServiceHost.getHandler(host).obtainMessage(0, result));
    }
}
