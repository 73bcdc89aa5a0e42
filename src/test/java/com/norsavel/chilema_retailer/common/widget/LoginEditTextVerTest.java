/*
 * Drives the verification-code button in the register screen's phone row. tap() launches
 * RegisterActivity, types the number into the row's et_content field, keeps the stv_getver button
 * and clicks it. Depending on the input and the backend, the tap sends an SMS request and starts a
 * countdown, is refused on the device for an empty number, or reports failure.
 */
package com.norsavel.chilema_retailer.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.RegisterActivity;
import java.time.Duration;
import org.junit.Test;

/** The 获取验证码 button of the register form. */
public class LoginEditTextVerTest extends AppTestBase {

    private TextView button;

    private void tap(String phone) {
        LoginEditTextVer ver = launch(RegisterActivity.class, null).get().findViewById(R.id.letv_phone);
        ((EditText) ver.findViewById(R.id.et_content)).setText(phone);
        button = ver.findViewById(R.id.stv_getver);
        button.performClick();
    }

    @Test
    public void sendsTheSmsThenCountsDownSixtySeconds() {
        tap("13900000002");
        // The toast is polled with waitFor instead of read at once, because the request completes
        // after the click returns.
        waitFor("sent", () -> "验证码发送成功".equals(lastToast()));
        assertTrue(backend.lastSmsCode("13900000002").matches("\\d{6}"));
        // The register form sends type 1 to Public/getMsgCode.
        assertEquals("1", backend.lastParams("Public/getMsgCode").get("type"));
        assertTrue(button.getText().toString().endsWith("秒后重发"));
        assertFalse(button.isClickable());
        // Advancing the main looper's clock by 60 seconds runs the countdown to its end without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("再次获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void emptyPhoneIsNotSent() {
        tap("");
        assertEquals("手机号不能为空", lastToast());
        // Null params show that no getMsgCode request reached the backend at all.
        assertNull(backend.lastParams("Public/getMsgCode"));
    }

    /** A network error (the server is down) reports the failure. */
    @Test
    public void unreachableServerReportsFailure() {
        // The backend is stopped before the tap, so the request meets a closed server.
        backend.stop();
        tap("13900000002");
        waitFor("failure", () -> "验证码发送失败".equals(lastToast()));
    }
}
