/*
 * Stand-in for the WeChat SDK (see README). Requests go to the WeChat app as an Intent to its
 * package whose string extras are "command" ("auth" or "pay"), "appId" and the request's fields.
 * A reply Intent carries "command", "errCode", "errStr" and, for "auth", "code" and "openId".
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static final String WX_PACKAGE = "com.tencent.mm";
	public static final String ACTION_REQUEST = "com.tencent.mm.opensdk.action.REQUEST";

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredAppId = appId;

			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent(ACTION_REQUEST).setPackage(WX_PACKAGE)
						.putExtra("appId", registeredAppId);
				req.toIntent(intent);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				BaseResp resp;
				if ("auth".equals(intent.getStringExtra("command"))) {
					SendAuth.Resp authResp = new SendAuth.Resp();
					authResp.code = intent.getStringExtra("code");
					authResp.openId = intent.getStringExtra("openId");
					resp = authResp;
				} else {
					resp = new BaseResp();
				}
				resp.errCode = Integer.parseInt(intent.getStringExtra("errCode"));
				resp.errStr = intent.getStringExtra("errStr");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
