/*
 * Sends Java crashes to the error-collect API that the game layer sets through native command
 * 10005. The first call puts a handler in front of the thread's default uncaught-exception handler;
 * a later call only replaces the URL. A crash is posted as AndroidHelper.showError text to the URL
 * last set, and then handed on to the previous handler as before.
 */
package com.zensatra.dnd.error;

import android.util.Log;

import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.utils.Common;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ErrorHelper {
	/**
	 * Connect and read timeout in milliseconds for one post.
	 */
	private static final int POST_TIMEOUT = 3000;
	private static volatile String errorCollectApi = null;
	private static Thread.UncaughtExceptionHandler previousHandler = null;
	private static boolean handlerSet = false;

	public static synchronized void setErrorCollectApi(String url) {
		errorCollectApi = url;
		if (!handlerSet) {
			handlerSet = true;
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					// showError takes an Exception, so an Error is wrapped in one.
					postError(AndroidHelper.showError(ex instanceof Exception ? (Exception) ex : new Exception(ex)));
					if (previousHandler != null) {
						previousHandler.uncaughtException(thread, ex);
					}
				}
			});
		}
	}

	/**
	 * Posts from a thread of its own, since the crashing thread may be the UI thread, and waits for
	 * it no longer than both timeouts. A failed post is logged, never thrown.
	 */
	private static void postError(final String errorInfo) {
		final String api = errorCollectApi;
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(api).openConnection();
					conn.setConnectTimeout(POST_TIMEOUT);
					conn.setReadTimeout(POST_TIMEOUT);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
					OutputStream os = conn.getOutputStream();
					os.write(errorInfo.getBytes("utf-8"));
					os.close();
					Log.i(Common.LOG_SDK, "error posted to " + api + " : " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					Log.w(Common.LOG_SDK, "error post failed : " + e);
				}
			}
		});
		sender.start();
		try {
			sender.join(2 * POST_TIMEOUT);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
