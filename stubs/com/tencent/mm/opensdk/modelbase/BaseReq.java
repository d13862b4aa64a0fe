/*
 * Stand-in for the WeChat SDK (see README): a request to the WeChat app.
 */
package com.tencent.mm.opensdk.modelbase;

import android.content.Intent;

public abstract class BaseReq {
	/**
	 * Puts "command" and the request's fields into the Intent for the WeChat app.
	 */
	public abstract void toIntent(Intent intent);
}
