/*
 * Runs as the main game activity: it loads the native library and hosts the Cocos2d-x GL view,
 * with a full-screen layout on top for an optional web view. It forwards lifecycle events to
 * native code through Cocos2dxHelper.nativeCallJava. Its static methods give native code device
 * and path information through sContext, which onCreate sets, so they work only after the activity
 * exists. The web view is created, loaded and removed on the UI thread. Whether the web view
 * exists also decides how the back key and AndroidHelper's exit dialog behave.
 */
package com.zensatra.dnd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zensatra.dnd.utils.Common;

import java.io.File;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class dnd extends Cocos2dxActivity {

	/**
	 * Set in onCreate and used by every static method; it is null before then.
	 */
	private static Context sContext = null;
	private LinearLayout _webLayout;
	private WebView _webView;
	/**
	 * Holds the internal files directory path, filled by initWriteablePath.
	 */
	public static String m_strWriteablePath = new String();

	static {
		// Runs once when the class loads, so the native game code is loaded before any instance is
		// created.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before initWriteablePath, which reads sContext through GetWriteablePath.
		sContext = this;
		initWriteablePath();
		// web layout
		_webLayout = new LinearLayout(this);
		// Fills the screen on top of the GL content; displayWebView places web views inside this
		// layout using margins.
		this.addContentView(_webLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		Log.i(Common.LOG_ACTIVITY, "onCreate");
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil bits: a 5-6-5 colour buffer
		// with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	public static Object GetWriteablePath() {
		File writeableFile = sContext.getFilesDir();
		String writeablePath = writeableFile.getPath();
		return writeablePath;
	}

	public static void initWriteablePath() {
		m_strWriteablePath = (String) GetWriteablePath();
		// Creates a "cache" subdirectory under the internal files path; mkdirs also builds any
		// missing parents.
		File cacheDir = new File(m_strWriteablePath + "/cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static Object getMacAddr() {
		WifiManager wifi = (WifiManager) sContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		// Returns the MAC string reported by the current Wi-Fi connection info.
		return info.getMacAddress();

	};

	public static void onNativeCrashed(String dumpPath) {
		// 原生crash的回调
		Log.i(Common.LOG_SDK, "dnd.onNativeCrashed");
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW. sContext is an activity, so no new-task
	 * flag is needed.
	 */
	public static void ASynBrowUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		sContext.startActivity(intent);
	}

	public static char[] getUUID() {
		TelephonyManager tm = (TelephonyManager) sContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null", so hashCode below never
		// sees null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						sContext.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// The upper 64 bits come from the Android ID hash. The lower 64 combine the device-id hash
		// shifted left by 40 with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 40) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		// A UUID string is 36 characters, so i runs from 3 down to 0 and appends four zeros,
		// giving a 40-character result.
		if (deviceId.length() < 40) {
			for (int i = 39 - deviceId.length(); i > -1; --i) {
				deviceId += "0";
			}
		}

		return deviceId.toCharArray();
	}

	public static void playVideo() {
		// PlayVideo is given this activity before the bundled mp4 path is passed to it.
		PlayVideo.SetActivity((dnd) sContext);
		PlayVideo.playVideo("ppyzres/startmv.mp4");
	}

	public static Object getPackName() {
		return sContext.getPackageName();
	}

	public static Object GetExternalFilesDir() {
		// Despite the name, this returns the root of shared external storage, not an app-specific
		// directory.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static Object getDevice() {
		// Always returns an empty string.
		return "";
	}

	public static Object getJavaActivity() {
		return sContext;
	}

	public void updateURL(final String url) {
		// Requires displayWebView to have created _webView first. Runnables posted from another
		// thread run on the UI thread in the order they were posted.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl(url);
			}
		});
	}

	public void removeWebView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes repeat calls harmless. Setting the field to null makes
				// webViewIsVisable false again and brings back the exit-dialog path for the back
				// key.
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
					_webView = null;
				}
			}
		});
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		Log.d("SDKTEST", "onKeyDown");
		
		// While a web view exists, back returns false without calling super, so the default back
		// action does not run. Otherwise back goes to native code as SHOW_EXITGAME_DIALOG, and
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && _webView!=null) {
			// the back key is swallowed while the web view is shown
		} else if(keyCode == KeyEvent.KEYCODE_BACK){
			Cocos2dxHelper.nativeCallJava("SHOW_EXITGAME_DIALOG",Common.BASIC_EXITGAME_DIALOG_SHOW);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void displayWebView(final int x, final int y, final int width,
			final int height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call creates a new WebView and stores it in _webView, after removing and
				// destroying the one shown before.
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
				}
				_webView = new WebView(sContext);
				_webLayout.addView(_webView);

				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webView
						.getLayoutParams();
				// Position and size are in pixels, applied as margins inside the full-screen
				// layout.
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = width;
				linearParams.height = height;
				_webView.setLayoutParams(linearParams);

				_webView.setBackgroundColor(Color.TRANSPARENT);
				_webView.setHorizontalScrollBarEnabled(false);
				_webView.setVerticalScrollBarEnabled(false);

				// Turns caching off so each load is fetched fresh; JavaScript and cookies are
				// enabled below.
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

				_webView.getSettings().setAppCacheEnabled(false);
				
				_webView.getSettings().setJavaScriptEnabled(true);
				CookieManager.getInstance().setAcceptCookie(true);



				_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						// Returning false makes the WebView load every link itself instead of
						// handing it to another app.
						return false;
					}
				});
			}
		});
	}
	

	public boolean webViewIsVisable() {
		// Reports whether the view object exists, not whether it is actually on screen.
		if (_webView != null) {
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		Log.i(Common.LOG_ACTIVITY, "onPause");
		// Native code is told before super.onPause runs.
		Cocos2dxHelper.nativeCallJava("sdkOnPause",Common.SDK_ACTIVITY_ONPAUSE);
		Cocos2dxHelper.nativeCallJava("trackingSdkOnPause",Common.TRACK_ACTIVITY_PAUSE);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the cooldown that AndroidHelper.checkCanPlaySound measures.
		AndroidHelper.refreshResumeTime();

		Log.i(Common.LOG_ACTIVITY, "onResume");
		// Bars can come back while the activity is away, so they are hidden again on every resume.
		AndroidHelper.hideBottomUIMenu();
		Cocos2dxHelper.nativeCallJava("onResume",Common.SDK_ACTIVITY_ONRESUME);
		Cocos2dxHelper.nativeCallJava("trackingSdkOnResume",Common.TRACK_ACTIVITY_RESUME);
		// If a video view is still present and removal has not been turned off through callFun
		// type 10006, the video is finished and native code is told to go to the main scene.
		if (!PlayVideo.shareInstance().videoViewIsNull() &&  AndroidHelper.isRemoveVideoView()){
			PlayVideo.shareInstance().onVideoFinish();
			Cocos2dxHelper.callCFunc("GOTO_MAIN_SCENE");
		}

	}

	@Override
	protected void onStop() {
		Log.i(Common.LOG_ACTIVITY, "onStop");

		// The same event name is sent twice, with different codes.
		Cocos2dxHelper.nativeCallJava("sdkOnStop",Common.SDK_ACTIVITY_ONSTOP);
		Cocos2dxHelper.nativeCallJava("sdkOnStop",Common.TRACK_ACTIVITY_ONSTOP);
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.i(Common.LOG_ACTIVITY, "onStart");
		Cocos2dxHelper.nativeCallJava("sdkOnStart",Common.SDK_ACTIVITY_ONSTART);
		Cocos2dxHelper.nativeCallJava("sdkOnStart",Common.TRACK_ACTIVITY_ONSTART);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		Log.i(Common.LOG_ACTIVITY, "onRestart");
		Cocos2dxHelper.nativeCallJava("sdkOnRestart",Common.SDK_ACTIVITY_ONRESTART);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes results to the SDK object from Cocos2dxHelper.getSdk() after the default
		// handling.
		Cocos2dxHelper.getSdk().activityOnResult(requestCode, resultCode,
				data);
	}

	@Override
	protected void onDestroy() {
		Log.i(Common.LOG_ACTIVITY, "onDestroy");
		// Native code is notified before super.onDestroy runs.
		Cocos2dxHelper.nativeCallJava("sdkOnDestroy",Common.SDK_ACTIVITY_ONDESTORY);
		
		super.onDestroy();
	}
	
	@Override
	public void onTrimMemory(int level) {
		Log.i(Common.LOG_ACTIVITY, "onTrimMemory " + level);
		super.onTrimMemory(level);
	}
}
