/*
 * Mutable holder pairing order information with a return URL; the fields are public, so the
 * setters are optional and unset values stay null.
 */
package app.pay.insets.model;

public class PayInfo {
    public String orderInfo;
    public String returnUrl;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
