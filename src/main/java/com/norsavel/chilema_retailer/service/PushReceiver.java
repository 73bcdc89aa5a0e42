/*
 * Handles push broadcasts by their action string. A custom message has its text printed through
 * DriverManager's log writer. A received notification prints a marker and logs its extra payload.
 * Registration, opened notifications and other actions do nothing further.
 */
package com.norsavel.chilema_retailer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.sql.DriverManager;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras are read once here, but only the two received branches use them.
		Bundle bundle = intent.getExtras();
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			DriverManager.println("收到了自定义消息。消息内容是：" + 
					bundle.getString("cn.jpush.android.MESSAGE"));
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			DriverManager.println("收到了通知");
			// The empty-string default is used when the extra key is absent.
			Log.e("alertsadasd", bundle.getString("cn.jpush.android.EXTRA", ""));
			//在这里可以做些统计，或者做些其他工作
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			//在这里可以自己写代码去定义用户点击后的行为
		} else {
			intent.getAction();
		}
	}
}
