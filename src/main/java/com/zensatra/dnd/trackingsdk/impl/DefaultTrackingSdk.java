/*
 * Supplies a do-nothing tracker: every hook required by the com.zensatra.dnd.tracksdk base class has an
 * empty body, so routing any code through callFun has no effect. It extends that base rather than
 * the class in its own package, so it overrides the lowercase logOnActivity hooks and keeps the
 * base's empty logFbTrackEvent.
 */
package com.zensatra.dnd.trackingsdk.impl;

import com.zensatra.dnd.tracksdk.AbstractTrackingSdk;

public class DefaultTrackingSdk extends AbstractTrackingSdk {

	@Override
	public void init(String content) {
		
	}

	@Override
	public void logLogin(String content) {
		
	}

	@Override
	public void logLevel(String content) {
		
	}

	@Override
	public void logEvent(String content) {
		
	}

	@Override
	public void logSceneBegin(String content) {
		
	}

	@Override
	public void logSceneEnd(String content) {
		
	}

	@Override
	public void logBattleFail(String content) {
		
	}

	@Override
	public void logBattleSuccess(String content) {
		
	}

	@Override
	public void logBattleBegin(String content) {
		
	}

	@Override
	public void logUseItem(String content) {
		
	}

	@Override
	public void logAddItem(String content) {
		
	}

	@Override
	public void logAddTicket(String content) {
		
	}

	@Override
	public void logChargeRequest(String content) {
		
	}

	@Override
	public void logChargeSuccess(String content) {
		
	}

	@Override
	public void logOnActivityResume(String content) {
		
	}

	@Override
	public void logOnActivityPause(String content) {
		
	}


	@Override
	public void logOnActivityStart(String content) {
		
	}

	@Override
	public void logOnActivityStop(String content) {
		
	}

	@Override
	public void initOnStart() {
		
	}

}
