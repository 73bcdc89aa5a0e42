package com.norsavel.chilema_retailer.chilema.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;

/** Helpers of the Mine-area tests: a direct request to the backend stand-in, the Mine tab, views found by their text. */
public abstract class MineTestBase extends AppTestBase {

    /** Posts one request as the app does (device_id included): the data text, "" for no data, null for an error. */
    protected String post(String url, String... kv) {
        XRetrofitUtils.Builder b = new XRetrofitUtils.Builder().setUrl(url);
        for (int i = 0; i < kv.length; i += 2) b.setParams(kv[i], kv[i + 1]);
        final String[] out = {null};
        final boolean[] done = {false};
        b.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override public void onSuccess(String json) { out[0] = json; done[0] = true; }
            @Override public void onNoData() { out[0] = ""; done[0] = true; }
            @Override public void onServerError() { done[0] = true; }
            @Override public void onNetWorkError() { done[0] = true; }
        });
        waitFor(url, () -> done[0]);
        return out[0];
    }

    /** Signs the seed retailer in, then {@link #mineTab()}. */
    protected HomeActivity openMine() {
        signIn();
        return mineTab();
    }

    /** Opens HomeActivity and taps the fifth tab; returns once the profile has loaded. */
    protected HomeActivity mineTab() {
        final HomeActivity home = launch(HomeActivity.class, null).get();
        home.findViewById(R.id.ll_five_bbn).performClick();
        waitFor("Mine profile", () -> home.findViewById(R.id.tv_name_mine) != null
                && ((TextView) home.findViewById(R.id.tv_name_mine)).getText().length() > 0);
        return home;
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Waits until a TextView showing text appears under root and returns it. */
    protected static TextView awaitText(final View root, final String text) {
        waitFor("text " + text, () -> findText(root, text) != null);
        return findText(root, text);
    }

    /** Types text into the EditText inside the input widget fieldId (NorEditText, NorEditTextPay, VerEditText). */
    protected static void type(Activity a, int fieldId, String text) {
        ((EditText) a.findViewById(fieldId).findViewById(R.id.et_content)).setText(text);
    }

    /** Taps the 获取验证码 button of the VerEditText fieldId and returns the SMS code the backend then sent to phone. */
    protected String requestSmsCode(Activity a, int fieldId, String phone) {
        type(a, fieldId, phone);
        a.findViewById(fieldId).findViewById(R.id.stv_getver).performClick();
        waitFor("SMS code", () -> "验证码发送成功".equals(lastToast()));
        return backend.lastSmsCode(phone);
    }

    /** The list row (a direct child of a RecyclerView) that holds v. */
    protected static View rowOf(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
