/*
 * Holds shared int codes and string names, grouped into tracking, basic, SDK and logging sections,
 * together with a debug flag and small wrappers over android.util.Log. The TRACK_ and
 * TREACK_FB_EVENT codes are the values that the tracksdk base class switches on in callFun. The
 * debug flag starts false and is read only through getDebug, which gates dlogActivity.
 */
package com.zensatra.dnd.utils;

import android.util.Log;

public class Common {
	
	/**
	 * No code in this class reads these names; they exist only as shared values.
	 */
	public static final String GFUN_FIND_PRICE_SUCCESS = "lOnFindPriceSuccess";
	public static final String GFUN_ON_LOGIN_SUCCESS = "lOnLoginSuccess";
	public static final String GFUN_PAY_SUCCESS = "lOnBuySuccess";
	public static final String GFUN_ON_PAUSE = "lOnPause";
	public static final String GFUN_ON_RESUME = "lOnResume";
	public static final String GFUN_TRIM_MEMORY = "lOnLowGc";
	

	/**
	 * These values equal the trackingsdk base class's LOG_ codes, 100 through 117, so a code from
	 * either set selects the same hook in either callFun.
	 */
	public static final int TRACK_LOGIN = 100;
	public static final int TRACK_LEVEL = 101;
	public static final int TRACK_EVENT = 102;
	public static final int TRACK_SCENEBEGIN = 103;
	public static final int TRACK_SCENEEND = 104;
	public static final int TRACK_BATTLEFAIL = 105;
	public static final int TRACK_BATTLESUCCESS = 106;
	public static final int TRACK_BATTLEBEGIN = 107;
	public static final int TRACK_USEITEM = 108;
	public static final int TRACK_ADDITEM = 109;
	public static final int TRACK_ADDTICKET = 110;
	public static final int TRACK_CHARGEREQUEST = 111;
	public static final int TRACK_CHARGESUCCESS = 112;

	/*
	 * tracksdk start
	 */
	public static final int TRACK_ACTIVITY_RESUME = 113;
	public static final int TRACK_ACTIVITY_PAUSE = 114;
	public static final int TRACK_INIT = 115;
	public static final int TRACK_ACTIVITY_ONSTART = 116;
	public static final int TRACK_ACTIVITY_ONSTOP = 117;
	/*
	 * tracksdk end
	 */

	/*
	 * tracksdk start
	 */
	public static final int TREACK_FB_EVENT = 4001;
	/**
	 * The tracksdk callFun switch has no case for this code, so passing it there does nothing.
	 */
	public static final int TREACK_TAPJOY_EVENT = 4002;
	/*
	 * tracksdk end
	 */

	public static final int BASIC_SHOW_LOG = 999;

	/*
	 * basic start
	 */
	public static final int BASIC_EXITGAME_DIALOG_SHOW = 10000;
	public static final int BASIC_EXITGAME = 10001;
	public static final int BASIC_EXITGAME_DIALOG_CANCEL = 10002;
	public static final int BASIC_DELETE_OLD_RESOURCE = 10003;
	public static final int BASIC_SET_ERROR_COLLECT_API = 10005;
	public static final int BASIC_SET_REMOVE_VIDEO_ON_RESUME = 10006;
	public static final int BASIC_REMOVE_PLAYEFFECT_CHECK = 10007;
	/*
	 * basic end
	 */

	/*
	 * sdk start
	 */
	public static final int SDK_AREA_CODE = 20;
	/**
	 * The small SDK codes are not in numeric order. Across all groups in this class no two int
	 * codes share a value, so a new code needs a value not yet used here.
	 */
	public static final int SDK_EXIT_GAME = 16;
	public static final int SDK_SHARE = 10;
	public static final int SDK_DOWNLOAD_SUCCESS = 12;
	public static final int SDK_DOWNLOAD_FAIL = 13;
	public static final int SDK_GIFT_CODE = 11;
	
	public static final int SDK_LOGIN = 1000;
	public static final int SDK_SELECT_SERVER = 1001;
	public static final int SDK_FIND_PRICE = 1002;
	public static final int SDK_PAY = 1003;
	public static final int SDK_RECEIVE_PRODUCT_SUCCESS = 1004;
	public static final int SDK_SHARE_LINK = 1005;
	public static final int SDK_SHARE_PIC = 1006;
	public static final int SDK_INVITE_FRIENDS = 1007;
	public static final int SDK_BIND_ACCOUNT = 1008;
	public static final int SDK_SWITCH_ACCOUNT = 1009;
	public static final int SDK_LOGOUT = 1010;
	public static final int SDK_INIT_VALUE = 1011;

	public static final int SDK_ACTIVITY_ONRESTART = 17;
	public static final int SDK_ACTIVITY_ONRESUME = 9;
	public static final int SDK_ACTIVITY_ONSTOP = 14;
	public static final int SDK_ACTIVITY_ONSTART = 18;
	public static final int SDK_ACTIVITY_ONPAUSE = 8;
	public static final int SDK_ACTIVITY_ONDESTORY = 15;

	public static final int SDK_HIDE_WIDGET = 7; // 隐藏平台界面
	public static final int SDK_SHOW_WIDGET = 4;
	public static final int SDK_SHOW_USER_CENTER = 3;// 显示用户中心
	/*
	 * sdk end
	 */

	/*
	 * log start
	 */
	private static boolean debug = false;
	/**
	 * These tags are public and not final, so reassigning one changes the tag of every later call
	 * that uses it.
	 */
	public static String LOG_TEMP="DND2_TEMP";
	public static String LOG_ACTIVITY="DND2_ACTIVITY";
	public static String LOG_SDK="DND2_SDK";
	public static String LOG_LUA="LUA_LOG";
	/*
	 * log end
	 */
	
	
	
	
	/*
	 * util function
	 */
	public static void setDebug(boolean bd){
		// Takes effect for the next dlogActivity call; no other method here reads the flag.
		debug = bd;
	}
	
	public static boolean getDebug(){
		return debug;
	}
	
	public static void logActivity(String content){
		// Always logs at info level, whatever the debug flag holds.
		Log.i(LOG_ACTIVITY, content);
	}
	
	public static void dlogActivity(String content){
		// Nothing is logged while debug is false, which is its starting value.
		if(getDebug()){
			logActivity(content);
		}
	}
	
	public static void logTemp(String content){
		// Works like logActivity but uses the LOG_TEMP tag; it also ignores the debug flag.
		Log.i(LOG_TEMP, content);
	}
	
	
}
