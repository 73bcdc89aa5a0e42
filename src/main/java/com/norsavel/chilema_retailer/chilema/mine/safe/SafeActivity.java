/*
 * Security menu under the "My" section. It shows the bound phone number masked through
 * XStringUtils.hidePhoneMiddle, and tapping its rows opens ChangePhoneActivity or
 * ChangePassActivity. This class reads the number only in initView, which runs from onCreate. The
 * label therefore reflects the user info stored when the screen was created.
 */
package com.norsavel.chilema_retailer.chilema.mine.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.LoginUserBean;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.CommonData;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.ArrorText;

/**
 * 我的 - 安全
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener{

    private ArrorText at_changephone_safe;
    private ArrorText at_changepass_safe;
    /**
     * No extras are passed; the screen reads the phone number itself from CommonData.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,SafeActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        initView();
    }

    private void initView() {
        at_changephone_safe = (ArrorText) findViewById(R.id.at_changephone_safe);
        // The result is dereferenced without a check, so user info must already be stored before
        // this screen opens.
        LoginUserBean loginUserBean = CommonData.getUserInfo();
        // getTel is passed through hidePhoneMiddle, so only a partly masked number is put on the
        // row.
        at_changephone_safe.setContent(XStringUtils.hidePhoneMiddle(loginUserBean.getTel()));
        at_changephone_safe.setOnClickListener(this);
        at_changepass_safe = (ArrorText) findViewById(R.id.at_changepass_safe);
        at_changepass_safe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen; this activity stays on the back stack beneath it.
        switch (v.getId()){
            case R.id.at_changepass_safe://修改密码
                ChangePassActivity.start(this);
                break;
            case R.id.at_changephone_safe://绑定手机号码
                ChangePhoneActivity.start(this);
                break;
        }
    }
}
