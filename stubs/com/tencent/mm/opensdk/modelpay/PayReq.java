/*
 * Stand-in for the WeChat SDK (see README): a WeChat Pay request.
 */
package com.tencent.mm.opensdk.modelpay;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	/**
	 * The real SDK has no toIntent; its PayReq writes its fields into a Bundle instead.
	 */
	@Override
	public void toIntent(Intent intent) {
		intent.putExtra("command", "pay").putExtra("appId", appId).putExtra("partnerId", partnerId)
				.putExtra("prepayId", prepayId).putExtra("packageValue", packageValue)
				.putExtra("nonceStr", nonceStr).putExtra("timeStamp", timeStamp).putExtra("sign", sign);
	}
}
