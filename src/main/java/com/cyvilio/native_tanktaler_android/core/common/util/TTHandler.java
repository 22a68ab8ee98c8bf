/*
 * A Handler on a given Looper whose dispatch catches any Throwable raised while a message is
 * handled and logs it at verbose level. A failing message therefore does not propagate out of the
 * looper.
 */
package com.cyvilio.native_tanktaler_android.core.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvilio.ryd.utils.RydLog;

import java.util.concurrent.atomic.AtomicInteger;

public class TTHandler extends Handler{

	private static AtomicInteger sMsgSerialNumber = new AtomicInteger();
	
	public TTHandler(Looper in_Looper) {
		super(in_Looper);
	}

	@Override
	public final void dispatchMessage(Message msg) {
		try {
			super.dispatchMessage(msg);
		} catch (Throwable in_throwable) {
			RydLog.logVerbose(this, RydLog.stackTraceToString(in_throwable));
			String logMsg = "Error when dispatching message "+msg;
			RydLog.logVerbose(this, logMsg + "\n" + RydLog.stackTraceToString(in_throwable));
		}
	}
}
