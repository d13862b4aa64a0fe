/*
 * Gives every abstract hook an empty body, so a dispatched call keeps only the base-class effects:
 * toggling the orientation listener on lifecycle types and the debug toast on login type 1000.
 */
package com.zensatra.dnd.sdk.impl;

import android.content.Intent;

import com.zensatra.dnd.sdk.AbstractSdk;

/**
 * 默认类，所有的方法均为空实现
 */
public class DefaultSDK extends AbstractSdk{
	/**
	 * Empty, so initAll only installs the orientation listener.
	 */
	@Override
	public void init() {}

	@Override
	public void doLogin(String params) {}

	@Override
	public void showUserCenter(String params) {}

	@Override
	public void showWidget(String params) {}

	@Override
	public void hideWidget(String params) {}

	@Override
	public void doLogout(String params) {}

	@Override
	public void doPayment(String params) {}

	@Override
	public void selectServer(String params) {}

	@Override
	public void share(String params) {}

	@Override
	public void giftCode(String params) {}

	@Override
	public void activityOnPause(String params) {}

	@Override
	public void activityOnResume(String params) {}

	@Override
	public void activityOnStop(String params) {}

	@Override
	public void exitGame(String params) {}

	@Override
	public void activityOnDestory(String params) {}

	@Override
	public void downloadSuccess(String params) {}

	@Override
	public void downloadFail(String params) {}

	@Override
	public void activityOnRestart(String params) {}

	@Override
	public void activityOnStart(String params) {}

	@Override
	public void findPrice(String prams) {}
	
	/**
	 * Overrides the base version that reports the locale to the engine, so type 20 gets no reply
	 * from this class.
	 */
	@Override
	public void getAreaCode(String params){}
	
	@Override
	public void payOk(String params) {}
	
	@Override
	public void palyerUpgrade(String params){}

	@Override
	public void activityOnResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void bindAccount(String params) {}

	@Override
	public void shareLink(String params){}
	
	@Override
	public void sharePic(String params){}
	
	@Override
	public void inviteFriends(String params){}
	
	/**
	 * runFunByType never dispatches here; a direct call does nothing.
	 */
	@Override
	public void trackEvent(String params) {
		
	}
}
