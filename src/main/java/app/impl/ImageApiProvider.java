/*
 * Uploads a local image and reports back through a route callback rather than a typed callback,
 * turning the server's JSON reply into a URL plus an UploadResult.
 */
package app.impl;

import static com.app.model.net.NetClient.params;

import app.api.ImageApi;
import app.route.RouteCallback;

import com.alibaba.fastjson.JSONObject;
import com.app.model.net.NetClient;
import com.app.model.net.RequestDataCallback;

import common.UploadResult;

import java.io.File;

import progress.ProgressListener;

/**
 * ImageApi: uploads a file to POST /api/image/upload and calls back with the URL the server
 * stored it under ("" on failure) and its reply.
 */
public class ImageApiProvider implements ImageApi {

    private static final ImageApiProvider INSTANCE = new ImageApiProvider();

    public static ImageApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void upload(String localPath, String scene, final RouteCallback routeCallback, ProgressListener listener) {
        File file = new File(localPath.startsWith("file://") ? localPath.substring(7) : localPath);
        // A missing path or a directory ends here with "" and null, before any request is made.
        if (!file.isFile()) {
            routeCallback.weexCallback("", null);
            return;
        }
        NetClient.upload("image/upload", file, params("scene", scene), listener, new RequestDataCallback<JSONObject>() {
            @Override
            public void dataCallback(JSONObject reply) {
                // fastjson's getIntValue yields 0 for an absent key, so a reply with no error
                // field counts as success. A non-null reply is converted to UploadResult whether
                // it succeeded or not.
                boolean ok = reply != null && reply.getIntValue("error") == 0;
                routeCallback.weexCallback(ok ? reply.getString("url") : "", reply == null ? null : reply.toJavaObject(UploadResult.class));
            }
        });
    }
}
