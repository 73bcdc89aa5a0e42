/*
 * Static string helpers: null-or-empty checks, phone and number format tests by regular
 * expression, phone masking, and a gray strikethrough span.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.application.BaseApplication;

public class XStringUtils {

    public static boolean isEmpty(String s) {
        // A string made only of spaces is not empty here.
        return s == null || s.length() == 0;
    }

    /**
     * 是否是标准手机号
     */
    public static boolean checkPhoneNum(String phone) {
        // Requires exactly 11 digits, a first digit of 1 and a second of 3 to 9: "13812345678"
        // passes, while "12812345678" and "+8613812345678" fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否是数字(整数或小数)
     */
    public static boolean isStringAreNum(String s) {
        // Accepts digits with an optional fraction: "3.5" passes, while ".5", "3." and "-1" fail.
        return s != null && s.matches("^\\d+(\\.\\d+)?$");
    }

    /**
     * 隐藏手机号中间四位，如138****5678
     */
    public static String hidePhoneMiddle(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7, so longer input keeps its
        // whole tail; "13812345678" gives "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 整个字符串灰色并加删除线
     */
    public static CharSequence addGrayDelete(String s) {
        SpannableString spannableString = new SpannableString(s);
        int color = BaseApplication.getInstance().getResources().getColor(R.color.color_99);
        // Both spans run from 0 to the string's length, so s must not be null.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
