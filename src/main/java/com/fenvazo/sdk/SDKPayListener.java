/*
 * Callback told the outcome of a pay request for its product id.
 */
package com.fenvazo.sdk;

public interface SDKPayListener
{
    void onPayCanceled(String productID);

    void onPayFailed(String productID);

    void onPaySuccess(String productID);
}
