// Stand-in for the maker's payment SDK callback (com.baidu.pay.callback), which is not served.
package com.baidu.pay.callback;

/** Hears how a payment ended: a status code and the payment's answer. */
public interface PayCallback {
    void onPayResult(int statusCode, String params);
}
