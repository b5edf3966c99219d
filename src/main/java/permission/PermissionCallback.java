package permission;

import java.util.List;

/**
 * Outcome of a permission request.
 */
public interface PermissionCallback {
    void onPermissionsGranted(int requestCode);

    // Refused with "don't ask again": only the system settings can grant it now.
    void onForceDenied(int requestCode);

    void onPermissionsDenied(int requestCode, List<DeniedPermission> denied);
}
