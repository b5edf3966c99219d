package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one permission (camera or microphone) from the current activity. The callback (may be
 * null) hears at once when it is granted already; otherwise the activity hands the user's answer
 * to onRequestPermissionsResult. The boolean of the request methods (show a tip first) is not
 * used: this build shows no tip.
 */
public class PermissionHelper {
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_AUDIO = 102;
    private static PermissionHelper instance;

    private PermissionCallback callback;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void requestCameraPermission(PermissionCallback callback, boolean showTip) {
        request(Manifest.permission.CAMERA, REQUEST_CAMERA, callback);
    }

    public void requestAudioPermission(PermissionCallback callback, boolean showTip) {
        request(Manifest.permission.RECORD_AUDIO, REQUEST_AUDIO, callback);
    }

    private void request(String permission, int requestCode, PermissionCallback callback) {
        if (PermissionManager.getInstance().isGranted(permission)) {
            if (callback != null) {
                callback.onPermissionsGranted(requestCode);
            }
            return;
        }
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_AUDIO) || callback == null) {
            return;
        }
        PermissionCallback cb = callback;
        callback = null;
        List<DeniedPermission> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(new DeniedPermission(permissions[i], ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])));
            }
        }
        if (denied.isEmpty()) {
            cb.onPermissionsGranted(requestCode);
        } else {
            cb.onPermissionsDenied(requestCode, denied);
        }
    }
}
