/*
 * Provides a phone-number input with a button that requests an SMS verification code. On click,
 * the button checks that the field holds a valid phone number. getVerCode then posts the phone and
 * the type set by setVerType to fetch a code, and getVerCode2 sends that code with the phone to
 * request the SMS. Only when the second request succeeds does the button start a 60-second
 * countdown that blocks clicks. The timer lives in a static field shared by every instance, and
 * stopCountDownTimer cancels it.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.MsgCodeBean;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

/**
 * 带获取验证码按钮的输入框
 */

public class LoginEditTextVer extends RelativeLayout {
    private TextView tv_icon;
    private EditText et_content;
    private SuperTextView stv_getver;
    /**
     * Sent as the type parameter of the first request. It stays empty unless setVerType is called
     * before the button is pressed.
     */
    private String type="";

    @SuppressLint("ResourceAsColor")
    public LoginEditTextVer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater
                .from(context)
                .inflate(R.layout.widget_loginedittextver,this,true);

        tv_icon = (TextView) findViewById(R.id.tv_icon);
        et_content = (EditText) findViewById(R.id.et_content);
        stv_getver = (SuperTextView) findViewById(R.id.stv_getver);

        // This reads the LoginEditText styleable, so it takes the same attributes as LoginEditText.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoginEditText, defStyleAttr, 0);
        String hint = typedArray.getString(R.styleable.LoginEditText_let_hint);
        int hintcolor = typedArray.getColor(R.styleable.LoginEditText_let_hintColor, defStyleAttr);
        int inputType = typedArray.getInt(R.styleable.LoginEditText_let_editType, defStyleAttr);
        int icon = typedArray.getResourceId(R.styleable.LoginEditText_let_icon, defStyleAttr);
        // Beyond LoginEditText's setup, this forces a visible cursor. The hint, color, icon and
        // the 1, 2 or other input type codes are handled the same way as there.
        et_content.setCursorVisible(true);
        if (!XStringUtils.isEmpty(hint)) {
            et_content.setHint(hint);
        }
        if (hintcolor != 0) {
            et_content.setHintTextColor(hintcolor);
        }
        if (icon != 0) {
            tv_icon.setBackgroundResource(icon);
        }
        if (inputType == 1) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 2) {
            et_content.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        } else {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        typedArray.recycle();
        stv_getver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read here at click time, and each network call reads the field
                // again. Edits made while a request is in flight therefore change the number that
                // gets sent.
                String phone = et_content.getText().toString();
                if (XStringUtils.isEmpty(phone)){
                    ToastUtils.showMessage("手机号不能为空");
                }else{
                    if (XStringUtils.checkPhoneNum(phone)){
                        getVerCode();
                    }else{                          //不是标准手机号
                        ToastUtils.showMessage("手机号不是标准手机号");
                    }
                }
            }
        });
    }

    public LoginEditTextVer(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public LoginEditTextVer(Context context) {
        this(context, null);
    }

    public String getContent() {
        return et_content.getText().toString();
    }

    /**
     * 先获取短信验证码所需的code，成功后再请求发送短信
     *
     */
    private void getVerCode() {

        XRetrofitUtils build = new XRetrofitUtils
                .Builder()
                .setUrl("Public/getMsgCode")
                .setParams("phone", et_content.getText().toString())
                .setParams("type", type)
                .build();

        build.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String m) {
                MsgCodeBean msgCodeBean = JSON.parseObject(m, MsgCodeBean.class);
                // The code from the first response is the only link between the two calls, and
                // sendMsg is requested only after this parse.
                getVerCode2(msgCodeBean.getCode());
            }
            // A server error shows nothing and leaves the button clickable.
            @Override
            public void onServerError() {}
            @Override
            public void onNetWorkError() {
                ToastUtils.showMessage("验证码发送失败");
            }
            @Override
            public void onNoData() {
                ToastUtils.showMessage("验证码发送失败");
            }
        });
    }

    private void getVerCode2(String code) {

        XRetrofitUtils build = new XRetrofitUtils
                .Builder()
                .setUrl("Public/sendMsg")
                .setParams("phone", et_content.getText().toString())
                .setParams("code", code)
                .build();

        build.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String m) {
                ToastUtils.showMessage("验证码发送成功");
                // The countdown runs on the button itself, which stays unclickable until the
                // countdown finishes or stopCountDownTimer is called.
                showCountDownTimer(stv_getver);
            }
            @Override
            public void onServerError() {}
            @Override
            public void onNetWorkError() {
                ToastUtils.showMessage("验证码发送失败");
            }
            @Override
            public void onNoData() {
                ToastUtils.showMessage("验证码发送失败");
            }
        });
    }

    /**
     * Holds only the most recently started timer and is shared across all instances, so
     * stopCountDownTimer can cancel just that one.
     */
    private static CountDownTimer countDownTimer;

    /**
     * 获取验证码倒计时器
     * @param tv_time
     */
    public static  void showCountDownTimer(TextView tv_time){
        showCountDownTimer(tv_time, "秒后重发");
    }

    public static void showCountDownTimer(final TextView tv_time, final String content) {
        // Runs for 60 s and ticks each second. Each tick shows the whole seconds left using
        // integer division, so 42300 ms remaining displays 42 followed by content. onFinish
        // restores clickability and sets a retry label.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @SuppressWarnings("deprecation")
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setClickable(false);
                tv_time.setText((millisUntilFinished / 1000)+ content);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onFinish() {
                tv_time.setClickable(true);
                tv_time.setText("再次获取验证码");
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels the stored timer if there is one, then resets the view whether or not a timer
     * existed, so it can be called before any countdown has started.
     */
    public static void stopCountDownTimer(TextView tv_time){
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        tv_time.setClickable(true);
        tv_time.setText("获取验证码");
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no space in the row.
     */
    public void isShowVerCode(boolean isShow){
        if (isShow){
            stv_getver.setVisibility(View.VISIBLE);
        }else{
            stv_getver.setVisibility(View.GONE);
        }
    }
    public void setVerType(String type){
        this.type=type;
    }

}
