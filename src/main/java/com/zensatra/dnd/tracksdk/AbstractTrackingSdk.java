/*
 * Routes tracking calls, by int code, to abstract hooks of a concrete tracker, and keeps the
 * current Context and Activity in static fields shared by all instances. The codes come from
 * Common's TRACK_ constants plus TREACK_FB_EVENT. Callers set the context through setContext, then
 * call callFun with a code and a pipe-separated payload. An implementation can split that payload
 * with format and test its field count with check before reading fields.
 */
package com.zensatra.dnd.tracksdk;

import android.app.Activity;
import android.content.Context;

import com.zensatra.dnd.utils.Common;

public abstract class AbstractTrackingSdk {
	public static final boolean OPEN_SDK = true;
	public static final String SPLIT_CHAR = "[|]";
	public static Context context = null;
	public static Activity activity = null;

	/**
	 * The fields are static, so the last call applies to every tracker. The cast throws
	 * ClassCastException unless con is an Activity.
	 */
	public static void setContext(Context con) {
		context = con;
		activity = (Activity) context;
	}
	
	/**
	 * A code with no case, TREACK_TAPJOY_EVENT among them, skips every branch and is ignored.
	 */
	public void callFun(int fun, String content){
		switch (fun) {
		case Common.TRACK_LEVEL:
			logLevel(content);
			break;
		case Common.TRACK_LOGIN:
			logLogin(content);
			break;
		case Common.TRACK_EVENT:
			logEvent(content);
			break;
		case Common.TRACK_SCENEBEGIN:
			logSceneBegin(content);
			break;
		case Common.TRACK_SCENEEND:
			logSceneEnd(content);
			break;
		case Common.TRACK_BATTLEFAIL:
			logBattleFail(content);
			break;
		case Common.TRACK_BATTLESUCCESS:
			logBattleSuccess(content);
			break;
		case Common.TRACK_BATTLEBEGIN:
			logBattleBegin(content);
			break;
		case Common.TRACK_USEITEM:
			logUseItem(content);
			break;
		case Common.TRACK_ADDITEM:
			logAddItem(content);
			break;
		case Common.TRACK_ADDTICKET:
			logAddTicket(content);
			break;
		case Common.TRACK_CHARGEREQUEST:
			logChargeRequest(content);
			break;
		case Common.TRACK_CHARGESUCCESS:
			logChargeSuccess(content);
			break;
		case Common.TRACK_ACTIVITY_RESUME:
			logOnActivityResume(content);
			break;
		case Common.TRACK_ACTIVITY_PAUSE:
			logOnActivityPause(content);
			break;
		case Common.TRACK_INIT:
			init(content);
			break;
		case Common.TRACK_ACTIVITY_ONSTART:
			logOnActivityStart(content);
			break;
		case Common.TRACK_ACTIVITY_ONSTOP:
			logOnActivityStop(content);
			break;
		case Common.TREACK_FB_EVENT:
			logFbTrackEvent(content);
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
	
	public abstract void logOnActivityResume(String content);
	public abstract void logOnActivityPause(String content);
	public abstract void logOnActivityStart(String content);
	public abstract void logOnActivityStop(String content);
	
	public abstract void initOnStart();
	
	/**
	 * Empty by default, so a subclass overrides it only when it acts on TREACK_FB_EVENT.
	 */
	public void logFbTrackEvent(String content){
		
	}
	
	/**
	 * Splits on every literal pipe and drops trailing empty strings: "7|go|" gives ["7","go"],
	 * while "" gives [""], one element. A null content throws NullPointerException.
	 */
	public String[] format(String content) {
		String[] args = content.split(SPLIT_CHAR);
		return args;
	}

	/**
	 * True only when args is non-null and holds at least length entries: for ["7","go"],
	 * check(args, 2) is true and check(args, 3) is false.
	 */
	public boolean check(String[] args, int length) {
		if (args == null || args.length < length) {
			return false;
		}

		return true;
	}
}
