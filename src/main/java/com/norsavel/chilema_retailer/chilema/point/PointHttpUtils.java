/*
 * Submits a points-redemption order for one product id through the shared Retrofit helper and, on
 * success, passes the raw response to PointProOrderActivity. The progress dialog on the given
 * activity is shown before the request and dismissed in each of the four result callbacks, so
 * every outcome closes it. PointProAdapter builds one of these for each tap on an exchange button.
 */
package com.norsavel.chilema_retailer.chilema.point;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;

public class PointHttpUtils {

    /**
     * Serves both as the host of the progress dialog and as the context passed to
     * PointProOrderActivity.start.
     */
    private BaseActivity baseActivity;

    public PointHttpUtils(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void payPoint(String id) {
        baseActivity.showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Order/submitIntegralOrder")
                .setParams("id", id)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        baseActivity.dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        baseActivity.dismissProgressDialog();
                    }

                    @Override
                    public void onNoData() {
                        baseActivity.dismissProgressDialog();

                    }

                    @Override
                    public void onSuccess(String response) {
                        baseActivity.dismissProgressDialog();
                        // The response text is passed on unparsed. Any exception thrown inside
                        // start is caught and turned into a toast plus a log line rather than a
                        // crash.
                        try {
                            PointProOrderActivity.start(baseActivity, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                            Logger.i("服务器返回的json格式不是约定好的格式");
                        }

                    }
                });
    }
}
