/*
 * Checks that tracking codes sent through Cocos2dxHelper.nativeCallJava, and the activity's
 * lifecycle steps, reach the matching hooks by swapping in a Recorder that logs each call; a
 * second test fixes how format splits a '|'-joined string and how check compares its field count.
 */
package com.zensatra.dnd.tracksdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensatra.dnd.GameTest;
import com.zensatra.dnd.trackingsdk.impl.DefaultTrackingSdk;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

public class TrackingTest extends GameTest {

	/** DefaultTrackingSdk noting which hook each call reaches. */
	static class Recorder extends DefaultTrackingSdk {
		/**
		 * Hook name and content in call order; the tests compare the whole list, so both order and
		 * count matter.
		 */
		final List<String> hooks = new ArrayList<>();
		@Override public void init(String c) { hooks.add("init " + c); }
		@Override public void logLogin(String c) { hooks.add("logLogin " + c); }
		@Override public void logLevel(String c) { hooks.add("logLevel " + c); }
		@Override public void logEvent(String c) { hooks.add("logEvent " + c); }
		@Override public void logSceneBegin(String c) { hooks.add("logSceneBegin " + c); }
		@Override public void logSceneEnd(String c) { hooks.add("logSceneEnd " + c); }
		@Override public void logBattleFail(String c) { hooks.add("logBattleFail " + c); }
		@Override public void logBattleSuccess(String c) { hooks.add("logBattleSuccess " + c); }
		@Override public void logBattleBegin(String c) { hooks.add("logBattleBegin " + c); }
		@Override public void logUseItem(String c) { hooks.add("logUseItem " + c); }
		@Override public void logAddItem(String c) { hooks.add("logAddItem " + c); }
		@Override public void logAddTicket(String c) { hooks.add("logAddTicket " + c); }
		@Override public void logChargeRequest(String c) { hooks.add("logChargeRequest " + c); }
		@Override public void logChargeSuccess(String c) { hooks.add("logChargeSuccess " + c); }
		@Override public void logOnActivityResume(String c) { hooks.add("logOnActivityResume " + c); }
		@Override public void logOnActivityPause(String c) { hooks.add("logOnActivityPause " + c); }
		@Override public void logOnActivityStart(String c) { hooks.add("logOnActivityStart " + c); }
		@Override public void logOnActivityStop(String c) { hooks.add("logOnActivityStop " + c); }
		@Override public void logFbTrackEvent(String c) { hooks.add("logFbTrackEvent " + c); }
	}

	@Test
	public void eachCodeReachesItsHookAndTapjoyIsIgnored() throws Exception {
		Recorder recorder = new Recorder();
		// Installed before the first call so that every dispatch below lands in the recorder
		// rather than the default SDK.
		setStatic(Cocos2dxHelper.class, "trackingSdk", recorder);
		// Codes 100 to 117 run in order, yet 115 is expected to reach init, between
		// logOnActivityPause and logOnActivityStart.
		for (int code = 100; code <= 117; code++) {
			Cocos2dxHelper.nativeCallJava("p" + code, code);
		}
		Cocos2dxHelper.nativeCallJava("fb", 4001);
		// Code 4002 must add no entry, which is why the expected list ends at the fb event.
		Cocos2dxHelper.nativeCallJava("tapjoy", 4002);
		assertEquals(List.of("logLogin p100", "logLevel p101", "logEvent p102", "logSceneBegin p103",
				"logSceneEnd p104", "logBattleFail p105", "logBattleSuccess p106", "logBattleBegin p107",
				"logUseItem p108", "logAddItem p109", "logAddTicket p110", "logChargeRequest p111",
				"logChargeSuccess p112", "logOnActivityResume p113", "logOnActivityPause p114", "init p115",
				"logOnActivityStart p116", "logOnActivityStop p117", "logFbTrackEvent fb"), recorder.hooks);

		// Cleared so the next assertion sees only the lifecycle hooks.
		recorder.hooks.clear();
		controller.pause().stop().restart().resume();
		// Each lifecycle step passes its own fixed content string, not anything the game sent.
		assertEquals(List.of("logOnActivityPause trackingSdkOnPause", "logOnActivityStop sdkOnStop",
				"logOnActivityStart sdkOnStart", "logOnActivityResume trackingSdkOnResume"), recorder.hooks);
		// Reference comparison: the SDK's shared activity must be the very instance the test
		// drives.
		assertTrue(AbstractTrackingSdk.activity == activity);
	}

	@Test
	public void formatDropsTrailingEmptyFieldsAndCheckCountsThem() {
		AbstractTrackingSdk sdk = new DefaultTrackingSdk();
		// The empty field after the last '|' is dropped, so "7|go|" gives two fields, not three.
		assertArrayEquals(new String[] {"7", "go"}, sdk.format("7|go|"));
		assertTrue(sdk.check(sdk.format("7|go|"), 2));
		// Two fields do not satisfy a demand for three.
		assertFalse(sdk.check(sdk.format("7|go|"), 3));
		// A null array fails even when zero fields are required.
		assertFalse(sdk.check(null, 0));
	}
}
