/*
 * Drives AndroidHelper and ErrorHelper through Cocos2dxHelper.nativeCallJava, the entry the game
 * layer uses, where the number picks the command and the text is its argument. Results are read
 * from the log, from game(), and from the device state that GameTest.startGame sets up fresh for
 * each test. The crash test replaces the process-wide default uncaught-exception handler and puts
 * the original back in finally, so later tests run with it.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

public class AndroidHelperTest extends GameTest {

	@Test
	public void showLogAndDeleteAFolderTree() throws Exception {
		// Command 999 is expected only to write its text to the log.
		Cocos2dxHelper.nativeCallJava("hello from lua", 999);
		assertTrue(logged("hello from lua"));

		File folder = new File(activity.getFilesDir(), "old");
		new File(folder, "sub").mkdirs();
		new File(folder, "a.png").createNewFile();
		new File(folder, "sub/b.png").createNewFile();
		// Command 10003 takes a folder path; the folder holds a subfolder and files, so the delete
		// has to go through the whole tree.
		Cocos2dxHelper.nativeCallJava(folder.getPath(), 10003);
		assertFalse(folder.exists());
		assertTrue(logged("deleteOldResource file delete success"));

		// A second delete on the path that is now gone is expected to log that it does not exist
		// rather than fail.
		Cocos2dxHelper.nativeCallJava(folder.getPath(), 10003);
		assertTrue(logged("deleteOldResource file not Exist"));
	}

	@Test
	public void switchesTurnOnlyOnTheirOwnWord() {
		// Neither word here is the one its switch waits for, so 10006 leaves removeVideoView at
		// the true that startGame set and 10007 leaves removePlayEffectCheck false.
		Cocos2dxHelper.nativeCallJava("REMOVE", 10006);
		Cocos2dxHelper.nativeCallJava("CHECK", 10007);
		assertTrue(AndroidHelper.isRemoveVideoView());
		assertFalse(AndroidHelper.isRemovePlayEffectCheck());
		// The right words carry a leading or trailing space, so the test expects each word to be
		// matched after trimming.
		Cocos2dxHelper.nativeCallJava(" NOT_REMOVE", 10006);
		Cocos2dxHelper.nativeCallJava("BASIC_REMOVE_PLAYEFFECT_CHECK ", 10007);
		assertFalse(AndroidHelper.isRemoveVideoView());
		assertTrue(AndroidHelper.isRemovePlayEffectCheck());
	}

	@Test
	public void callLuaJoinsNameAndParamsWithPipes() {
		// With no parameters only the name is sent; further parameters are joined with pipes, and
		// null becomes the text null. runSetPricesToLua is expected to send nothing, since the
		// list holds just these two entries.
		AndroidHelper.callLua("lOnBuySuccess");
		AndroidHelper.callLua("foo", 1, "a", null);
		AndroidHelper.runSetPricesToLua();
		assertEquals(List.of("lOnBuySuccess", "foo|1|a|null"), game());
	}

	@Test
	public void deviceQueries() {
		// Package names are expected to match exactly, case included.
		assertFalse(AndroidHelper.checkAppAvailable("com.tencent.mm"));
		installWeChat();
		assertTrue(AndroidHelper.checkAppAvailable("com.tencent.mm"));
		assertFalse(AndroidHelper.checkAppAvailable("com.tencent.MM"));

		// A missing asset is expected to give null rather than throw.
		assertNull(AndroidHelper.getAssetsPic("ppyzres/missing.png"));
		assertFalse(AndroidHelper.isBackground(activity));

		// The text is expected to start with the exception's toString and to hold its stack trace,
		// which includes this test method.
		String text = AndroidHelper.showError(new IllegalStateException("broken"));
		assertTrue(text.startsWith("java.lang.IllegalStateException: broken"));
		assertTrue(text.contains("at com.zensatra.dnd.AndroidHelperTest.deviceQueries"));
	}

	/**
	 * Throws the given throwable on a new thread and joins it, so the default handler has run
	 * before the caller goes on; the test passes only RuntimeException or Error here.
	 */
	private static void dieOnAThread(Throwable error) throws InterruptedException {
		Thread thread = new Thread(() -> {
			if (error instanceof RuntimeException) {
				throw (RuntimeException) error;
			}
			throw (Error) error;
		});
		thread.start();
		thread.join();
	}

	@Test
	public void uncaughtExceptionsArePostedToTheLastUrlThenHandedOn() throws Exception {
		BlockingQueue<String> received = new LinkedBlockingQueue<>();
		// Port 0 lets the system pick a free port. The handler records the method, the path and
		// the body of each request, then answers 200 with no body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> previous = Collections.synchronizedList(new ArrayList<>());
		// Set before the first 10005 so that ErrorHelper keeps this as its previous handler; every
		// crash handed on then lands in the list.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> previous.add(error));
		try {
			Cocos2dxHelper.nativeCallJava(url + "/one", 10005);
			IllegalStateException crash = new IllegalStateException("boom");
			dieOnAThread(crash);
			// The poll waits up to 10 seconds, so a post that never arrives fails the assertion
			// instead of hanging the test.
			String post = received.poll(10, TimeUnit.SECONDS);
			assertTrue(post, post.startsWith("POST /one java.lang.IllegalStateException: boom"));
			assertEquals(List.of(crash), previous);

			// A second 10005 only swaps the URL, so this post goes to /two. The OutOfMemoryError
			// is an Error, not an Exception, and is wrapped, but its text is still expected inside
			// the body.
			Cocos2dxHelper.nativeCallJava(url + "/two", 10005);
			dieOnAThread(new OutOfMemoryError("full"));
			post = received.poll(10, TimeUnit.SECONDS);
			assertTrue(post, post.startsWith("POST /two ") && post.contains("java.lang.OutOfMemoryError: full"));
			// No further post may arrive; a handler installed twice would send one.
			assertNull(received.poll(200, TimeUnit.MILLISECONDS));
			assertEquals(2, previous.size());

			// With the server stopped the post fails. The failure is expected in the log, and the
			// crash is still handed on, which makes three.
			server.stop(0);
			dieOnAThread(new IllegalArgumentException("offline"));
			assertTrue(logged("error post failed"));
			assertEquals(3, previous.size());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
			server.stop(0);
		}
	}
}
