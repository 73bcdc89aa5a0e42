package com.norsavel.chilema_retailer.common.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.norsavel.chilema_retailer.common.retrofithttp.CommenMethod;

/**
 * Base of the app's screens: one shared progress dialog and the login helper. It sets no content
 * view and does not register with EventBus; subclasses do both themselves.
 */
public class BaseActivity extends AppCompatActivity {

    protected CommenMethod commenMethod = new CommenMethod(this);
    private ProgressDialog progressDialog;

    /**
     * Shows the (cancelable) progress dialog; a dialog already showing is kept, so chained
     * requests share it.
     */
    public void showprogressDialog() {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Safe to call when nothing is showing or several times in a row.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Screens that finish from a callback without dismissing would otherwise leak the window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
