/*
 * Tests the base SDK behaviour through the WxQqSDK that Cocos2dxHelper holds, and through a
 * DefaultSDK made by hand. It covers the area code, pay-string splitting, the debug toast and the
 * switch between landscapes. Commands go in through nativeCallJava; answers are read from game()
 * and from the shadows.
 */
package com.zensatra.dnd.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zensatra.dnd.GameTest;
import com.zensatra.dnd.sdk.impl.DefaultSDK;
import com.zensatra.dnd.utils.Common;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

public class AbstractSdkTest extends GameTest {

	@Test
	public void areaCodeGoesToTheGameAndToStoredKeys() {
		// Command 20 is expected to answer with the sandbox locale's country and language, US and
		// en.
		Cocos2dxHelper.nativeCallJava("", 20);
		assertEquals(List.of("getAreaCodeSuccess|US|en"), game());

		// The same two values are expected under LOCAL_COUNTRY and LOCAL_LANGUAGE.
		Cocos2dxHelper.getSdk().setAreaCodeToGame();
		SharedPreferences prefs = activity.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE);
		assertEquals("US", prefs.getString("LOCAL_COUNTRY", null));
		assertEquals("en", prefs.getString("LOCAL_LANGUAGE", null));
	}

	@Test
	public void formatKeepsEmptyFieldsOnlyWhenDeep() {
		AbstractSdk sdk = Cocos2dxHelper.getSdk();
		// Plain format drops trailing empty fields. Deep format keeps them: the field between the
		// two pipes comes back as one space, the one after the last pipe as an empty string.
		assertArrayEquals(new String[] {"a", "b"}, sdk.format("a|b||"));
		assertArrayEquals(new String[] {"a", "b", " ", ""}, sdk.format("a|b||", true));
		// For two fields, check passes with 2 and fails with 3; a null array fails.
		assertTrue(sdk.check(sdk.format("a|b"), 2));
		assertFalse(sdk.check(sdk.format("a|b"), 3));
		assertFalse(sdk.check(null, 0));
	}

	@Test
	public void debugToastFollowsLoginOnlyInDebug() {
		// Login command 1000 with an empty channel shows no toast outside debug mode; after
		// setDebug(true) it shows the toast text expected below.
		Cocos2dxHelper.nativeCallJava("", 1000);
		assertNull(ShadowToast.getLatestToast());
		Common.setDebug(true);
		Cocos2dxHelper.nativeCallJava("", 1000);
		assertEquals("\u6d4b\u8bd5\u6a21\u5f0f(TEST MODE)", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends one accelerometer event with x on the first axis and the other two zero.
	 */
	private void tilt(float x) {
		Sensor accelerometer = activity.getSystemService(SensorManager.class).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, 0, 0}).build());
	}

	@Test
	public void orientationFollowsTheDeviceBetweenBothLandscapes() {
		// A positive x is expected to give landscape, and a negative x reverse landscape.
		tilt(9.8f);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		tilt(-9.8f);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void defaultSdkAnswersNothing() {
		// DefaultSDK is expected to send nothing to the game, whether for the area code or for
		// login.
		DefaultSDK sdk = new DefaultSDK();
		sdk.setContext(activity);
		sdk.initAll();
		sdk.callFun(20, "");
		sdk.callFun(1000, "QQ");
		assertTrue(game().isEmpty());
	}
}
