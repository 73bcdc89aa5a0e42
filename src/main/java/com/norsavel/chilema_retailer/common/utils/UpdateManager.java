/*
 * Decides whether to offer an update and, if the user accepts, queues the APK download.
 * judgeVerCode is the only public entry point. It parses the server code and compares it with
 * getVersionCode. When the server code is newer, it shows the dialog, whose positive button calls
 * download. The context and apkUrl passed to the constructor are kept for both the dialog and the
 * download request.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

/**
 * Compares the server's version code with the installed one and offers the new APK. The download
 * runs in the system DownloadManager; tapping its finished notification opens the installer.
 */
public class UpdateManager {
    private Context context;
    private String apkUrl;

    public UpdateManager(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl = apkUrl;
    }

    /**
     * @param showNoUpdateTip true for a check the user asked for: says so when already up to date
     */
    public void judgeVerCode(String serverVersionCode, boolean showNoUpdateTip) {
        int serverCode;
        // Any parse failure, including a null or non-numeric server value, falls back to 0, so
        // with any positive installed code no dialog appears.
        try {
            serverCode = Integer.parseInt(serverVersionCode.trim());
        } catch (Exception e) {
            serverCode = 0;
        }
        // The comparison is strictly greater: a server code equal to the installed one counts as
        // up to date, so 12 against 12 gives only the optional toast.
        if (serverCode > getVersionCode()) {
            showUpdateDialog();
        } else if (showNoUpdateTip) {
            ToastUtils.showMessage("已是最新版本");
        }
    }

    /**
     * Reads versionCode of the running package and returns 0 if the package cannot be found.
     */
    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The negative button only closes the dialog; only the positive button starts the download.
     */
    private void showUpdateDialog() {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("检测到新版本，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Every download is saved as update.apk in the app's external files Downloads folder, and the
     * MIME type marks the file as an APK.
     */
    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        ToastUtils.showMessage("正在下载新版本，完成后点击通知安装");
    }
}
