package app.api;

import app.route.RouteCallback;

import progress.ProgressListener;

public interface ImageApi {
    /**
     * Sends the local file to the server, then calls routeCallback.weexCallback with its stored URL
     * ("" on failure); listener, if not null, gets the upload progress.
     */
    void upload(String localPath, String scene, RouteCallback routeCallback, ProgressListener listener);
}
