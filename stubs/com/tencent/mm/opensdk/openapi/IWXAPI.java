/*
 * Stand-in for the WeChat SDK (see README), written from WxQqSDK's calls; it is not the real SDK.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/**
	 * Starts the WeChat app with the request's fields as string extras.
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Turns a reply Intent from the WeChat app into its response and hands it to onResp; false for
	 * an Intent that holds no reply.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
