/*
 * Single-method callback that receives a payment result status as text.
 */
package app.pay.insets.callback;

public interface PayResultListener {
    void onResult(String resultStatus);
}
