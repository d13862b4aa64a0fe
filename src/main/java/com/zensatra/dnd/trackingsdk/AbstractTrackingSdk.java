/*
 * Routes tracking calls, identified by an int code, to abstract hooks that a concrete tracker
 * supplies, and keeps the current Context and Activity in static fields shared by every instance.
 * A caller first passes the context to setContext. It then passes a code from 100 through 117 and
 * a String payload to callFun, which forwards the payload unchanged to the matching hook. The
 * codes have the same values as the TRACK_ constants in Common.
 */
package com.zensatra.dnd.trackingsdk;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractTrackingSdk {
	public static final int LOG_LOGIN = 100;
	public static final int LOG_LEVEL = 101;
	public static final int LOG_EVENT = 102;
	public static final int LOG_SCENEBEGIN = 103;
	public static final int LOG_SCENEEND = 104;
	public static final int LOG_BATTLEFAIL = 105;
	public static final int LOG_BATTLESUCCESS = 106;
	public static final int LOG_BATTLEBEGIN = 107;
	public static final int LOG_USEITEM = 108;
	public static final int LOG_ADDITEM = 109;
	public static final int LOG_ADDTICKET = 110;
	public static final int LOG_CHARGEREQUEST = 111;
	public static final int LOG_CHARGESUCCESS = 112;
	public static final int LOG_ACTIVITY_RESUME = 113;
	public static final int LOG_ACTIVITY_PAUSE = 114;
	public static final int INIT=115;
	public static final int LOG_ACTIVITY_ONSTART=116;
	public static final int LOG_ACTIVITY_ONSTOP=117;
	
	public static final boolean OPEN_SDK=true;
	
	/**
	 * Regular expression whose character class matches one literal pipe, so splitting "a|b" with
	 * it gives "a" and "b"; no method in this class splits with it.
	 */
	public static final String SPLIT_CHAR = "[|]";
	public static Context context = null;
	public static Activity activity = null;

	/**
	 * Both fields are static, so the last call applies to every instance. The cast throws
	 * ClassCastException when con is not an Activity, and a null con sets both fields to null.
	 */
	public static void setContext(Context con) {
		context = con;
		activity = (Activity) context;
	}
	
	/**
	 * The switch has no default branch, so a code outside 100–117 is dropped without error.
	 * initOnStart has no code here, so it can never be reached through callFun.
	 */
	public void callFun(int fun, String content) {
		switch (fun) {
		case LOG_LEVEL:
			logLevel(content);
			break;
		case LOG_LOGIN:
			logLogin(content);
			break;
		case LOG_EVENT:
			logEvent(content);
			break;
		case LOG_SCENEBEGIN:
			logSceneBegin(content);
			break;
		case LOG_SCENEEND:
			logSceneEnd(content);
			break;
		case LOG_BATTLEFAIL:
			logBattleFail(content);
			break;
		case LOG_BATTLESUCCESS:
			logBattleSuccess(content);
			break;
		case LOG_BATTLEBEGIN:
			logBattleBegin(content);
			break;
		case LOG_USEITEM:
			logUseItem(content);
			break;
		case LOG_ADDITEM:
			logAddItem(content);
			break;
		case LOG_ADDTICKET:
			logAddTicket(content);
			break;
		case LOG_CHARGEREQUEST:
			logChargeRequest(content);
			break;
		case LOG_CHARGESUCCESS:
			logChargeSuccess(content);
			break;
		case LOG_ACTIVITY_RESUME:
			LogOnActivityResume(content);
			break;
		case LOG_ACTIVITY_PAUSE:
			LogOnActivityPause(content);
			break;
		case INIT:
			init(content);
			break;
		case LOG_ACTIVITY_ONSTART:
			LogOnActivityStart(content);
			break;
		case LOG_ACTIVITY_ONSTOP:
			LogOnActivityStop(content);
			break;
		}
	}
	
	public abstract void init(String content);
	public abstract void logLogin(String content);
	public abstract void logLevel(String content);
	public abstract void logEvent(String content);
	public abstract void logSceneBegin(String content);
	public abstract void logSceneEnd(String content);
	public abstract void logBattleFail(String content);
	public abstract void logBattleSuccess(String content);
	public abstract void logBattleBegin(String content);
	public abstract void logUseItem(String content);
	public abstract void logAddItem(String content);
	public abstract void logAddTicket(String content);
	public abstract void logChargeRequest(String content);
	public abstract void logChargeSuccess(String content);
	
	public abstract void LogOnActivityResume(String content);
	public abstract void LogOnActivityPause(String content);
	public abstract void LogOnActivityStart(String content);
	public abstract void LogOnActivityStop(String content);
	public abstract void initOnStart();
}
