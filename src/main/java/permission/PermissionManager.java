/*
 * Checks and requests the microphone and camera a call needs, through one shared instance.
 * requestPermissions asks only for the missing ones and stores the callback.
 * onRequestPermissionsResult takes the callback and clears it, so a request is answered once, and
 * a second request made before the answer replaces the first callback. The answer picks one of
 * three outcomes: all granted, any permission refused for good, or refused but still askable.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. requestPermissions asks for what a call needs (microphone and camera) from
 * the current activity; the activity hands the answer to onRequestPermissionsResult.
 */
public class PermissionManager {
    public static final int REQUEST_CODE = 100;
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private static PermissionManager instance;

    private PermissionCallback callback;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(RuntimeData.getInstance().getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls back at once when everything is granted, else asks the user.
     */
    public void requestPermissions(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : CALL_PERMISSIONS) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionsGranted(REQUEST_CODE);
            return;
        }
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            // With no current activity nothing is asked and the callback is not called.
            return;
        }
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        PermissionCallback cb = callback;
        // Cleared before the callback runs, so a new request made from inside it keeps its own
        // callback.
        callback = null;
        List<DeniedPermission> denied = new ArrayList<>();
        boolean forceDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                // After a "don't ask again" refusal, shouldShowRequestPermissionRationale returns
                // false. One such permission makes the whole answer forced: audio refused but
                // askable, plus camera refused for good, gives onForceDenied, and the denied list
                // is not passed on.
                forceDenied |= !canAskAgain;
                denied.add(new DeniedPermission(permissions[i], canAskAgain));
            }
        }
        if (denied.isEmpty()) {
            cb.onPermissionsGranted(requestCode);
        } else if (forceDenied) {
            cb.onForceDenied(requestCode);
        } else {
            cb.onPermissionsDenied(requestCode, denied);
        }
    }
}
