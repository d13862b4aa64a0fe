/*
 * Checks the dnd activity as GameTest starts it: views, window flags, stored values, lifecycle
 * effects, back-key handling, the web view, device queries for native code and the startup video.
 * The content view is expected to hold the game's frame first and the web view's LinearLayout
 * second, with a showing video view added last; content, webLayout and video read those positions.
 * Checks that depend on time move the main looper's clock by hand.
 */
package com.zensatra.dnd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.zensatra.dnd.sdk.impl.WxQqSDK;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class DndTest extends GameTest {
	/**
	 * The immersive flags the decor view is expected to carry after start and again after each
	 * resume.
	 */
	private static final int BARS_HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	private LinearLayout webLayout() {
		// Index 1 of the content view is expected to be the layout that holds the web view.
		return (LinearLayout) content().getChildAt(1);
	}

	private void pressBack() {
		// A full key press needs both the down and the up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startJoinsTheGameToItsJavaParts() {
		// The files folder, with a cache subfolder made in it, is expected as the writeable path;
		// PlayVideo copies the video there.
		assertTrue(new File(activity.getFilesDir(), "cache").isDirectory());
		assertEquals(activity.getFilesDir().getPath(), dnd.m_strWriteablePath);
		ViewGroup frame = (ViewGroup) content().getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(0, webLayout().getChildCount());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Start is expected to store the OS release under sys_version in the cocos2dx preferences.
		assertEquals(Build.VERSION.RELEASE, activity.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE)
				.getString("sys_version", null));
		assertEquals(BARS_HIDDEN, activity.getWindow().getDecorView().getSystemUiVisibility());
		// Compared by identity: the SDK the helper holds must be the WxQqSDK singleton itself.
		assertTrue(Cocos2dxHelper.getSdk() == WxQqSDK.getInstance());
	}

	@Test
	public void lifecycleReachesTheSdkAndStartsTheSoundCooldown() {
		// This is the listener for the accelerometer that GameTest added. It is expected to be
		// gone once the activity stops and back after resume.
		assertEquals(1, sensors.getListeners().size());
		controller.pause().stop();
		assertTrue(sensors.getListeners().isEmpty());
		// Clearing the flags lets the resume check prove they are set again.
		activity.getWindow().getDecorView().setSystemUiVisibility(0);

		controller.restart().resume();
		assertEquals(1, sensors.getListeners().size());
		assertEquals(BARS_HIDDEN, activity.getWindow().getDecorView().getSystemUiVisibility());
		// Sound is blocked right after resume. Moving the clock 3000 ms still blocks it, and 1 ms
		// more frees it, so the cooldown is expected to be over 3000 ms and at most 3001.
		assertFalse(AndroidHelper.checkCanPlaySound());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertFalse(AndroidHelper.checkCanPlaySound());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(AndroidHelper.checkCanPlaySound());

		controller.pause().stop().destroy();
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void backKeyRequestsOneExitDialogUntilCancelledAndExitEndsTheGame() {
		// The first press asks for the dialog. With the flag cleared by hand, a second press
		// leaves it false, so only one request goes out while the dialog stands.
		pressBack();
		assertTrue(AndroidHelper.isCallExitDialog());
		AndroidHelper.setCallExitDialog(false);
		pressBack();
		assertFalse(AndroidHelper.isCallExitDialog());
		// Command 10002 is expected to end the dialog, so the next press asks again.
		Cocos2dxHelper.nativeCallJava("", 10002);
		pressBack();
		assertTrue(AndroidHelper.isCallExitDialog());
		assertFalse(activity.isFinishing());

		// Command 10001 is expected to finish the activity and kill the process.
		Cocos2dxHelper.nativeCallJava("", 10001);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backKeyIsSwallowedWhileAWebViewShows() {
		// While a web view shows, back is expected to request no dialog and not exit.
		activity.displayWebView(0, 0, 100, 100);
		pressBack();
		assertFalse(AndroidHelper.isCallExitDialog());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void webViewIsShownLoadedAndRemoved() {
		activity.displayWebView(10, 20, 300, 200);
		assertTrue(activity.webViewIsVisable());
		WebView webView = (WebView) webLayout().getChildAt(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
		// The four numbers given to displayWebView are expected as left margin, top margin, width
		// and height.
		assertEquals(Arrays.asList(10, 20, 300, 200),
				Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		activity.updateURL("http://localhost/notice.html");
		assertEquals("http://localhost/notice.html", shadowOf(webView).getLastLoadedUrl());

		// A second removeWebView, with no web view left, must not fail.
		activity.removeWebView();
		activity.removeWebView();
		assertFalse(activity.webViewIsVisable());
		assertEquals(0, webLayout().getChildCount());
	}

	@Test
	public void deviceAndPathsForNativeCode() {
		assertEquals(activity.getFilesDir().getPath(), dnd.GetWriteablePath());
		assertEquals("com.zensatra.dnd2.tx", dnd.getPackName());
		assertNotNull(dnd.GetExternalFilesDir());
		// The values expected on the Robolectric device: a 40-character UUID ending in four zeros,
		// and an empty device string.
		assertEquals("02:00:00:00:00:00", dnd.getMacAddr());
		String uuid = new String(dnd.getUUID());
		assertEquals(40, uuid.length());
		assertTrue(uuid.endsWith("0000"));
		assertEquals("", dnd.getDevice());
		assertTrue(dnd.getJavaActivity() == activity);

		// The URL is expected to be opened with an ACTION_VIEW intent.
		dnd.ASynBrowUrl("http://localhost/help");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/help", intent.getDataString());
	}

	private VideoView video() {
		// A showing video view is expected to be the last child of the content view.
		View top = content().getChildAt(content().getChildCount() - 1);
		return top instanceof VideoView ? (VideoView) top : null;
	}

	@Test
	public void startupVideoShowsAndGoesToTheMainSceneWhenItEnds() {
		// dnd.playVideo is expected to pass startmv.mp4, which PlayVideo copies under cache before
		// playing it.
		dnd.playVideo();
		VideoView video = video();
		File copy = new File(shadowOf(video).getVideoPath());
		assertEquals(new File(activity.getFilesDir(), "cache/startmv.mp4"), copy);
		assertTrue(copy.length() > 0);
		assertFalse(PlayVideo.shareInstance().videoViewIsNull());

		// Both listeners fire. goToMainScene does its work only while videoView is set, so once
		// completion has cleared it the error call does nothing, and GOTO_MAIN_SCENE reaches the
		// game once.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		assertEquals(null, video());
		assertTrue(PlayVideo.shareInstance().videoViewIsNull());
		assertEquals(Collections.singletonList("GOTO_MAIN_SCENE"), game());
	}

	@Test
	public void videoLeftAtResumeIsFinishedUnlessNotRemoveCame() {
		dnd.playVideo();
		// Resume is expected to finish a video that is still showing and send GOTO_MAIN_SCENE.
		controller.pause().stop().restart().resume();
		assertEquals(null, video());
		assertEquals(Collections.singletonList("GOTO_MAIN_SCENE"), game());

		// Once NOT_REMOVE turns removeVideoView off, resume is expected to leave the video up and
		// send nothing more.
		Cocos2dxHelper.nativeCallJava(" NOT_REMOVE ", 10006);
		dnd.playVideo();
		controller.pause().stop().restart().resume();
		assertNotNull(video());
		assertEquals(1, game().size());
	}
}
