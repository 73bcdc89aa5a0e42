/*
 * Holds the string fields of an order-confirmation submission, with a setter and getter for each:
 * pickup time, coupon, comments, address, cids, b_id, payment type and password, picking method
 * and invoice details. Every getter turns an unset or null field into an empty string, so a caller
 * can read any field without a null check. Setters store the value exactly as given, null
 * included. No field is validated or converted here, so flags and ids stay strings.
 */
package com.norsavel.chilema_retailer.chilema.shop.pay;

public class OrderComfirmUpBean {
    private String pickup_time;
    private String coupon_id;
    private String leave_comments;
    private String address_id;
    /**
     * Kept as one string; nothing in this class splits or parses it.
     */
    private String cids;
    private String b_id;
    private String pay_type;
    private String picking_method;
    /**
     * Stored as a string rather than a boolean, and this class maps no values onto it.
     */
    private String is_invoice;
    private String invoice_type;
    private String invoice_content;
    private String invoice;
    private String i_name;
    private String i_number;
    private String pay_password;

    /**
     * Null and "" read the same through the getter, so a caller cannot tell an unset field from
     * one set to an empty string.
     */
    public String getPickup_time() {
        if (pickup_time == null) {
            return "";
        } else
            return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getCoupon_id() {
        if (coupon_id == null) {
            return "";
        } else
            return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getLeave_comments() {
        if (leave_comments == null) {
            return "";
        } else
            return leave_comments;
    }

    public void setLeave_comments(String leave_comments) {
        this.leave_comments = leave_comments;
    }

    /**
     * Uses an early return instead of else, but the result matches the getters above: null gives
     * "", anything else is returned unchanged.
     */
    public String getAddress_id() {
        if (address_id == null) {
            return "";
        }
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getCids() {
        if (cids == null) {
            return "";
        }
        return cids;
    }

    public void setCids(String cids) {
        this.cids = cids;
    }

    public String getB_id() {
        if (b_id == null) {
            return "";
        }
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getPay_type() {
        if (pay_type == null) {
            return "";
        }
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPicking_method() {
        if (picking_method == null) {
            return "";
        }
        return picking_method;
    }

    public void setPicking_method(String picking_method) {
        this.picking_method = picking_method;
    }

    public String getIs_invoice() {
        if (is_invoice == null) {
            return "";
        }
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getInvoice_type() {
        if (invoice_type == null) {
            return "";
        }
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_content() {
        if (invoice_content == null) {
            return "";
        }
        return invoice_content;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public String getInvoice() {
        if (invoice == null) {
            return "";
        }
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getI_name() {
        if (i_name == null) {
            return "";
        }
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }

    public String getI_number() {
        if (i_number == null) {
            return "";
        }
        return i_number;
    }

    public void setI_number(String i_number) {
        this.i_number = i_number;
    }

    /**
     * Follows the same null-to-empty rule, so an unset password reads as "".
     */
    public String getPay_password() {
        if (pay_password == null) {
            return "";
        }
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }
}
