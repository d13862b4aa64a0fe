/*
 * Stand-in for the WeChat SDK (see README): a login request and its reply.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public void toIntent(Intent intent) {
			intent.putExtra("command", "auth").putExtra("scope", scope).putExtra("state", state);
		}
	}

	public static class Resp extends BaseResp {
		public String code;
		public String openId;
	}
}
