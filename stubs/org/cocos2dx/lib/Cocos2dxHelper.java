/*
 * Stand-in for the Cocos2d-x engine's Java library and the native game layer behind it (see
 * README). init joins the game to its Java parts: the preferences that setStringForKey writes,
 * AndroidHelper, the platform SDK and the tracking SDK. nativeCallJava is how the native game calls
 * Java; callCFunc is the native game's inbox, which here only logs what it is sent.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.DefaultSDK;
import com.zensatra.dnd.sdk.impl.WxQqSDK;
import com.zensatra.dnd.trackingsdk.impl.DefaultTrackingSdk;
import com.zensatra.dnd.tracksdk.AbstractTrackingSdk;
import com.zensatra.dnd.utils.Common;

public class Cocos2dxHelper {
	public static final String TAG = "Cocos2dxHelper";
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static SharedPreferences sharedPreferences;
	private static AbstractSdk sdk = new DefaultSDK();
	private static AbstractTrackingSdk trackingSdk = new DefaultTrackingSdk();

	public static void init(Activity activity) {
		sharedPreferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		AndroidHelper.setContext(activity);

		sdk = new WxQqSDK();
		sdk.setContext(activity);
		sdk.initAll();

		AbstractTrackingSdk.setContext(activity);
	}

	public static AbstractSdk getSdk() {
		return sdk;
	}

	public static void setStringForKey(String key, String value) {
		sharedPreferences.edit().putString(key, value).apply();
	}

	public static void callCFunc(String msg) {
		Log.i(TAG, msg);
	}

	public static void nativeCallJava(String params, int type) {
		if (type == Common.BASIC_SHOW_LOG
				|| (type >= Common.BASIC_EXITGAME_DIALOG_SHOW && type <= Common.BASIC_REMOVE_PLAYEFFECT_CHECK)) {
			AndroidHelper.callFun(type, params);
		} else if ((type >= Common.TRACK_LOGIN && type <= Common.TRACK_ACTIVITY_ONSTOP)
				|| type == Common.TREACK_FB_EVENT || type == Common.TREACK_TAPJOY_EVENT) {
			trackingSdk.callFun(type, params);
		} else {
			sdk.callFun(type, params);
		}
	}
}
