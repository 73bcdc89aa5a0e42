/*
 * Asks XXPermissions to request runtime permissions for the activity given at construction. The
 * caller's listener runs only when every requested permission is granted. Partial grants and
 * denials show a toast instead, and a permanent denial also opens the system permission settings
 * for the app. cameraPermission is a ready set of permissions that can be passed in.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.support.v7.app.AppCompatActivity;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtilsx {

    private AppCompatActivity appCompatActivity;

    /**
     * Storage, camera and microphone permissions, passed as the permissions argument of
     * getPermission.
     */
    public static String[] cameraPermission=new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"

    };


    public PermissionUtilsx(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }


    /**
     * The outcome arrives later through the OnPermission callbacks, not as a return value.
     */
    public void getPermission(String[] permissions,final OnPermissionSuccessListener onPermissionSuccessListener) {

        XXPermissions.with(appCompatActivity)

                .permission(permissions)

                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // When isAll is false only some permissions were granted, and the listener
                        // is not called.
                        if (isAll){
                            if (onPermissionSuccessListener!=null){
                                onPermissionSuccessListener.OnPermissionSuccess();
                            }
                        }else {
                            ToastUtils.showMessage("部分权限未正常授予");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick marks a permission denied permanently, which the request dialog
                        // can no longer ask for, so the user is sent to settings.
                        if (quick) {
                            ToastUtils.showMessage("拒绝授权该权限会影响使用，请手动授予权限");
                            XXPermissions.gotoPermissionSettings(appCompatActivity);

                        } else {
                            ToastUtils.showMessage("获取权限失败");
                        }
                    }

                });

    }


    /**
     * 获取权限成功时的回调
     */
    public interface OnPermissionSuccessListener {

        void OnPermissionSuccess();
    }


}
