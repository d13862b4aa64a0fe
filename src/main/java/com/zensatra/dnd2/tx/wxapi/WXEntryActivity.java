/*
 * The activity the WeChat app answers to. It hands its Intent to WxQqSDK, passes the reply on to
 * handleWxCallBack and finishes.
 */
package com.zensatra.dnd2.tx.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zensatra.dnd.sdk.impl.WxQqSDK;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WxQqSDK.getInstance().handleWxIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WxQqSDK.getInstance().handleWxCallBack(resp);
	}
}
