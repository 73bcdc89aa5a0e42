/*
 * Handles runtime permissions for one activity. askActivityPermission stores the request code and
 * drops permissions that are already granted. It then either reports success at once or asks the
 * system for the rest. The activity must forward its onRequestPermissionsResult here, where the
 * answer is checked against the stored code. The registered IPermissionFinish runs only when every
 * requested permission is granted; a denial shows a toast and calls nothing.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for one activity: register the listener, ask, and forward the activity's
 * onRequestPermissionsResult here. The listener runs once everything asked for is granted.
 */
public class PermissionUtils {
    public static final String CALL_PHONE = "android.permission.CALL_PHONE";
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String WRITE_EXTERNAL = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final int REQUEST_CODE = 100;

    private Activity activity;
    private IPermissionFinish permissionFinish;
    /**
     * Only the latest request code is kept, so asking again before the first answer arrives causes
     * that first answer to be ignored.
     */
    private int requestCode;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void registerPermissionListener(IPermissionFinish permissionFinish) {
        this.permissionFinish = permissionFinish;
    }

    public void askActivityPermission(String[] permissions, int requestCode) {
        this.requestCode = requestCode;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Nothing needs asking, so the listener runs synchronously, before
            // askActivityPermission returns.
            onGranted();
        } else {
            // Only the missing permissions are requested, so grantResults later covers just those.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying another request code belong to other requests in the same activity and
        // are left alone.
        if (requestCode != this.requestCode) return;
        // An interrupted request comes back with no results and counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (!granted) {
            ToastUtils.showMessage("权限被拒绝，请在设置中开启相关权限");
            return;
        }
        onGranted();
    }

    private void onGranted() {
        // Without a registered listener, a grant has no effect.
        if (permissionFinish != null) permissionFinish.permissionSuccess();
    }

    public interface IPermissionFinish {
        void permissionSuccess();
    }
}
