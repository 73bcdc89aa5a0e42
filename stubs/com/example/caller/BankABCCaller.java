// Stand-in for the ABC bank's pay-app caller (not served): the bank app is not on this machine; a payment started anyway comes back unpaid ("Msg=9999") to the return activity.
package com.example.caller;

import android.content.Context;
import android.content.Intent;

public class BankABCCaller {

    public static boolean isBankABCAvaiable(Context context) {
        return false;
    }

    /**
     * The bank app answers by starting callbackActivity of callbackPackage with the extra
     * from_bankabc_param, a query string whose Msg is "0000" when paid.
     */
    public static void startBankABC(Context context, String callbackPackage, String callbackActivity,
                                    String method, String tokenID) {
        Intent intent = new Intent()
                .setClassName(callbackPackage, callbackActivity)
                .putExtra("from_bankabc_param", "Msg=9999");
        context.startActivity(intent);
    }
}
