/*
 * Stand-in for the QQ sign-in SDK (see README), written from WxQqSDK's calls; it is not the real
 * SDK. login asks the QQ app for authorisation by an Intent for result; onActivityResultData reads
 * the QQ app's answer, whose string extras are openid and access_token on success, or error_code,
 * error_message and error_detail on error. A cancelled result, or one without data, is a cancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
	public static final int REQUEST_LOGIN = 11101;

	/**
	 * The instance whose login answer onActivityResultData receives.
	 */
	private static Tencent current = null;
	private final String appId;
	private String openId = null;
	private String accessToken = null;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		current = new Tencent(appId);
		return current;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
				.putExtra("app_id", appId)
				.putExtra("scope", scope);
		activity.startActivityForResult(intent, REQUEST_LOGIN);
	}

	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
		} else if (data.hasExtra("error_code")) {
			listener.onError(new UiError(Integer.parseInt(data.getStringExtra("error_code")),
					data.getStringExtra("error_message"), data.getStringExtra("error_detail")));
		} else {
			try {
				JSONObject response = new JSONObject();
				response.put("openid", data.getStringExtra("openid"));
				response.put("access_token", data.getStringExtra("access_token"));
				current.openId = data.getStringExtra("openid");
				current.accessToken = data.getStringExtra("access_token");
				listener.onComplete(response);
			} catch (JSONException e) {
				listener.onError(new UiError(-1, e.getMessage(), null));
			}
		}
	}
}
