/*
 * Sends form requests to the app's server and turns the server's status envelope into four
 * callbacks. A Builder collects the path and parameters, adds the per-install device id in
 * build(), and yields an XRetrofitUtils whose Retrofit instance uses the shared OkHttpClient and
 * delivers callbacks through a main-looper Handler. AsynPost, AsynPostList and update each enqueue
 * one call and wrap the listener in ResultCallback. ResultCallback maps an HTTP failure or
 * unreadable JSON to onNetWorkError, and status 1, 2 or any other value to onSuccess, onNoData or
 * onServerError.
 */
package com.norsavel.chilema_retailer.common.retrofithttp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网络请求。每个请求都是表单POST到 CommonUrl.BASE_URL + url，服务器返回 {"status","info","data"}：
 * 1 成功(onSuccess得到data)，2 无数据，其他为服务器拒绝(提示info)。回调都在主线程。
 */
public class XRetrofitUtils {

    /**
     * One client shared by all requests, so the connection pool and threads are reused; each
     * instance still builds its own Retrofit around it.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpMethod httpMethod;
    private String url;
    private Map<String, String> params;
    private String[] listParams;

    private XRetrofitUtils(Builder builder) {
        // Posting through a main-looper Handler makes every listener call run on the UI thread,
        // which ListManager and the dialogs rely on when they touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL whose path does not end in "/", which is why BASE_URL must
        // keep its trailing slash.
        httpMethod = new Retrofit.Builder()
                .baseUrl(CommonUrl.BASE_URL)
                .client(CLIENT)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build()
                .create(HttpMethod.class);
        url = builder.url;
        params = builder.params;
        listParams = builder.listParams;
    }

    public static class Builder {
        private String url;
        /**
         * LinkedHashMap keeps parameters in the order they were set; setting a key again
         * overwrites its value in place.
         */
        private Map<String, String> params = new LinkedHashMap<>();
        private String[] listParams = new String[0];

        /**
         * @param url 不包含IP地址
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        // null的值不发送
        public Builder setParams(String key, String value) {
            if (value == null) {
                // Removing instead of skipping means a later null clears an earlier value for the
                // same key.
                params.remove(key);
            } else {
                params.put(key, value);
            }
            return this;
        }

        /**
         * 把bean的每个getter作为一个参数
         */
        public Builder setObjectParams(Object bean) {
            // fastjson turns the bean's getters into a JSONObject, so the bean must serialize to
            // an object; a nested object or list is sent as its JSON text, and a null field
            // removes that key.
            JSONObject jsonObject = (JSONObject) JSON.toJSON(bean);
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                setParams(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            return this;
        }

        /**
         * 每个值作为一个重复的p_id[]参数发送(参数名由HttpMethod.postListMethod决定)
         */
        public Builder setListParams(String key, String... values) {
            // A later call replaces the earlier values instead of adding to them.
            listParams = values;
            return this;
        }

        public XRetrofitUtils build() {
            // device_id is added last and overwrites any device_id the caller set; buildNoDeviceId
            // sends the request without it.
            params.put("device_id", getDeviceId());
            return new XRetrofitUtils(this);
        }

        public XRetrofitUtils buildNoDeviceId() {
            return new XRetrofitUtils(this);
        }
    }

    /**
     * 本次安装的设备号，服务器以它识别登录的用户
     */
    public static String getDeviceId() {
        // AppSetting returns "" for a missing key, so the first call on a fresh install generates
        // a random UUID and stores it; later calls return that same value until the app's data is
        // cleared.
        String deviceId = AppSetting.getString("DEVICE_ID");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            AppSetting.putString("DEVICE_ID", deviceId);
        }
        return deviceId;
    }

    public void AsynPost(OnResultListener listener) {
        // Sends only params, which include device_id when build() was used; listParams are ignored
        // here.
        httpMethod.postMethod(url, params).enqueue(new ResultCallback(listener));
    }

    public void AsynPostByBean(OnResultListener listener) {
        // Same request as AsynPost; setObjectParams has already flattened the bean's fields into
        // params.
        AsynPost(listener);
    }

    public void AsynPostList(OnResultListener listener) {
        httpMethod.postListMethod(url, params, listParams).enqueue(new ResultCallback(listener));
    }

    /**
     * 上传文件
     *
     * @param name 文件的参数名
     */
    public void update(File file, String name, OnResultListener listener) {
        // A multipart form lets the file travel with the other parameters, which are added as text
        // parts first.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        body.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        httpMethod.uploadFileOrImage(url, body.build()).enqueue(new ResultCallback(listener));
    }

    private static class ResultCallback implements Callback<ResponseBody> {
        private OnResultListener listener;

        ResultCallback(OnResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Non-2xx HTTP codes are reported the same way as a failed connection, so callers
            // handle a single error path for both.
            if (!response.isSuccessful()) {
                listener.onNetWorkError();
                return;
            }
            JSONObject result;
            int status;
            try {
                // OrderedField keeps the keys of data in server order when data is re-serialized
                // below.
                result = JSON.parseObject(response.body().string(), Feature.OrderedField);
                // getIntValue gives 0 for a missing status, and 0 falls through to the
                // server-error branch.
                status = result.getIntValue("status");
            } catch (Exception e) {
                // 不是约定的json格式
                e.printStackTrace();
                listener.onNetWorkError();
                return;
            }
            if (status == 1) {
                Object data = result.get("data");
                // data is handed over as text: a string as it is, an object or array as JSON, and
                // missing data as "", so listeners never receive null. Example:
                // {"status":1,"data":[{"id":3}]} delivers [{"id":3}].
                listener.onSuccess(data == null ? "" : data instanceof String ? (String) data : JSON.toJSONString(data));
            } else if (status == 2) {
                listener.onNoData();
            } else {
                // The info toast is shown here for every refusal, so listeners only have to
                // restore their own state in onServerError.
                String info = result.getString("info");
                if (!XStringUtils.isEmpty(info)) {
                    ToastUtils.showMessage(info);
                }
                listener.onServerError();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Reached when no response arrives, for example no connection, a timeout or a
            // cancelled call.
            listener.onNetWorkError();
        }
    }

    public interface OnResultListener {
        void onSuccess(String data);

        void onNetWorkError();

        void onServerError();

        void onNoData();
    }
}
