/*
 * Holds a balance string and a flag for whether a pay password is set; getBalance returns an empty
 * string instead of null.
 */
package com.norsavel.chilema_retailer.chilema.point;

public class BalancePayBean {
    String balance;
    boolean pay_password;

    public boolean isPay_password() {
        return pay_password;
    }

    public void setPay_password(boolean pay_password) {
        this.pay_password = pay_password;
    }

    public String getBalance() {
        return balance == null ? "" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
