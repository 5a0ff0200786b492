/*
 * Contract for receiving a payment result code together with an untyped payload object.
 */
package com.belbera.god.pay;

public interface GodPayCallback {

    void onPayResult(int code, Object obj);

}
