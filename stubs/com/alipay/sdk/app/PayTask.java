/*
 * Stand-in for the Alipay SDK (see README), a billing service that is not rebuilt: it pays nothing.
 * payV2 logs the order string it gets and answers unpaid: resultStatus 6001 (cancelled) for an
 * order that holds app_id, biz_content and sign, 4000 (order error) for any other.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayTask {
	public static final String TAG = "PayTask";

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Log.i(TAG, "payV2 " + orderInfo);
		Set<String> keys = new HashSet<String>();
		for (String pair : orderInfo.split("&")) {
			keys.add(pair.split("=", 2)[0]);
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", keys.containsAll(Arrays.asList("app_id", "biz_content", "sign")) ? "6001" : "4000");
		result.put("result", "");
		return result;
	}
}
