/*
 * Thread helpers: one posts a Message carrying what and obj to a Handler, and one sleeps, logging
 * an interruption instead of rethrowing it.
 */
package br.com.ralmeria.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ThreadUtil {

	public static void sendMessage(int what, Object obj, Handler handler) {
		handler.sendMessage(Message.obtain(handler, what, obj));
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Log.e("RALMERIA", "ThreadUtil.sleep: " + e.getMessage());
		}
	}
}
