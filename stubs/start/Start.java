/*
 * The start (see README): not part of the game. It launches the game activity under Robolectric,
 * configured as the tests are, and plays the device and the native game layer around it. It prints
 * every log line and each Intent the game starts, then reads lines from standard input:
 *   TYPE|PARAMS          Cocos2dxHelper.nativeCallJava(PARAMS, TYPE), TYPE a number
 *   back                 the back key is pressed
 *   pause / resume       the activity goes to the background / comes back
 *   video / video end    the game layer calls dnd.playVideo() / the startup video completes
 *   install|PACKAGE      an app is installed on the device (com.tencent.mm: WeChat)
 *   answer|CODE|k=v|...  the app last started for a result answers CODE (-1 ok, 0 cancelled)
 *                        with string extras
 *   wx|ACTIVITY|k=v|...  the WeChat app answers to wxapi.ACTIVITY with string extras
 *   throw|MESSAGE        a thread dies of RuntimeException(MESSAGE)
 * At the end of input it pauses, stops and destroys the activity. Not run by mvn test.
 */
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.zensatra.dnd.dnd;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<dnd> controller = Robolectric.buildActivity(dnd.class).setup();
		dnd activity = controller.get();
		printStarted(activity);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] parts = line.split("[|]", 2);
			String command = parts[0].trim();
			String rest = parts.length > 1 ? parts[1] : "";
			if (command.equals("back")) {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (command.equals("pause")) {
				controller.pause().stop();
			} else if (command.equals("resume")) {
				controller.restart().resume();
			} else if (command.equals("video")) {
				dnd.playVideo();
			} else if (command.equals("video end")) {
				ViewGroup content = activity.findViewById(android.R.id.content);
				for (int i = content.getChildCount() - 1; i >= 0; i--) {
					if (content.getChildAt(i) instanceof VideoView) {
						shadowOf((VideoView) content.getChildAt(i)).getOnCompletionListener().onCompletion(null);
					}
				}
			} else if (command.equals("install")) {
				PackageInfo info = new PackageInfo();
				info.packageName = rest.trim();
				shadowOf(activity.getPackageManager()).installPackage(info);
			} else if (command.equals("answer")) {
				String[] fields = rest.split("[|]", 2);
				shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
						Integer.parseInt(fields[0].trim()), extras(new Intent(), fields.length > 1 ? fields[1] : ""));
			} else if (command.equals("wx")) {
				String[] fields = rest.split("[|]", 2);
				Class<?> entry = Class.forName("com.zensatra.dnd2.tx.wxapi." + fields[0].trim());
				Robolectric.buildActivity(entry.asSubclass(android.app.Activity.class),
						extras(new Intent(activity, entry), fields.length > 1 ? fields[1] : "")).setup();
			} else if (command.equals("throw")) {
				Thread thread = new Thread(() -> {
					throw new RuntimeException(rest);
				});
				thread.start();
				thread.join();
			} else if (!command.isEmpty()) {
				Cocos2dxHelper.nativeCallJava(rest, Integer.parseInt(command));
			}
			// Work that the game started on other threads posts its results back meanwhile.
			for (int i = 0; i < 10; i++) {
				shadowOf(getMainLooper()).idle();
				Thread.sleep(20);
			}
			printStarted(activity);
		}
		controller.pause().stop().destroy();
	}

	private static Intent extras(Intent intent, String pairs) {
		for (String pair : pairs.split("[|]")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2) {
				intent.putExtra(keyValue[0].trim(), keyValue[1]);
			}
		}
		return intent;
	}

	private static void printStarted(dnd activity) {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("started " + intent + " " + intent.getExtras());
		}
	}
}
