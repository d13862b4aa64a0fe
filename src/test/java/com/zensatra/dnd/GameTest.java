/*
 * Base of the Robolectric tests. startGame runs before each test: it resets the static state that
 * outlives an activity, then builds the dnd activity and starts it. Subclasses drive further
 * lifecycle steps through controller and send sensor events through sensors. They read what the
 * code sent out through game and logged.
 */
package com.zensatra.dnd;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zensatra.dnd.trackingsdk.impl.DefaultTrackingSdk;
import com.zensatra.dnd.utils.Common;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Starts the game activity as the start does, on a device with an accelerometer, after putting back
 * the process-wide state that earlier tests of the same sandbox changed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<dnd> controller;
	protected dnd activity;
	protected ShadowSensorManager sensors;

	@Before
	public void startGame() throws Exception {
		// The reset values are the starting state the tests assume: removeVideoView true, the
		// other switches false.
		setStatic(AndroidHelper.class, "callExitDialog", false);
		setStatic(AndroidHelper.class, "isOpenExitDialog", false);
		setStatic(AndroidHelper.class, "removeVideoView", true);
		setStatic(AndroidHelper.class, "removePlayEffectCheck", false);
		setStatic(Cocos2dxHelper.class, "trackingSdk", new DefaultTrackingSdk());
		// The PlayVideo singleton outlives each activity, so a video left showing by an earlier
		// test is cleared here.
		PlayVideo.shareInstance().onVideoFinish();
		Common.setDebug(false);
		controller = Robolectric.buildActivity(dnd.class);
		// The sensor is added between build and setup, so it already exists when the starting
		// activity registers its listener.
		sensors = shadowOf(controller.get().getSystemService(SensorManager.class));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		activity = controller.setup().get();
	}

	protected void installWeChat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		// Adds the package to the shadow package manager, so later checks for it find it
		// installed.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		// The fields are private, so access checks are turned off first; the null target is what
		// sets a static field.
		field.setAccessible(true);
		field.set(null, value);
	}

	/** What the native game layer received through Cocos2dxHelper.callCFunc. */
	protected static List<String> game() {
		// Messages under the tag come back in the order they were logged.
		return ShadowLog.getLogsForTag(Cocos2dxHelper.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	protected static boolean logged(String text) {
		// Searches the messages of every tag for the given text.
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
	}
}
