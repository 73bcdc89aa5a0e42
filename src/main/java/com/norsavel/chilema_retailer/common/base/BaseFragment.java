package com.norsavel.chilema_retailer.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.norsavel.chilema_retailer.common.retrofithttp.CommenMethod;

/**
 * Base of the app's fragments. Both show methods use one progress dialog, so either is closed by
 * dismissProgressDialog. Calls made while detached are ignored.
 */
public class BaseFragment extends Fragment {

    protected CommenMethod commenMethod;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every host of these fragments is a BaseActivity.
        commenMethod = new CommenMethod((BaseActivity) context);
    }

    public void showprogressDialog() {
        showDialog(true);
    }

    /**
     * Same dialog, but back key and outside taps do not close it.
     */
    public void showprogressDialogCanNotCancel() {
        showDialog(false);
    }

    private void showDialog(boolean cancelable) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
