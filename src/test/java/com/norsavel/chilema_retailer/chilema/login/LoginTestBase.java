package com.norsavel.chilema_retailer.chilema.login;

import android.app.Activity;
import android.widget.EditText;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;

/** Sign-in screens: their inputs are LoginEditText / LoginEditTextVer widgets. */
public abstract class LoginTestBase extends AppTestBase {

    /** Types into the EditText of the input widget with that id. */
    protected static void type(Activity a, int widgetId, String text) {
        ((EditText) a.findViewById(widgetId).findViewById(R.id.et_content)).setText(text);
    }

    /** Types the phone into the form's code widget, taps 获取验证码 and returns the SMS code the stand-in sent. */
    protected String smsCode(Activity a, final String phone) {
        type(a, R.id.letv_phone, phone);
        a.findViewById(R.id.letv_phone).findViewById(R.id.stv_getver).performClick();
        waitFor("SMS code", () -> backend.lastSmsCode(phone) != null);
        settle();
        return backend.lastSmsCode(phone);
    }
}
