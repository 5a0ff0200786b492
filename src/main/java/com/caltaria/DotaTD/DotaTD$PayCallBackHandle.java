/*
 * Android Handler subclass whose message handling only defers to the base Handler's default
 * behavior.
 */
package com.caltaria.DotaTD;

import android.os.Handler;
import android.os.Message;

/**
 * 支付回调接口的Handle
 * 
 */
public class DotaTD$PayCallBackHandle extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
