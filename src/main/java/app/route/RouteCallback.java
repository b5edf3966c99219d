package app.route;

import common.UploadResult;

/**
 * Result of a routed action or an upload: the resulting url (empty on failure) and its details.
 */
public interface RouteCallback {
    void weexCallback(String url, UploadResult result);
}
