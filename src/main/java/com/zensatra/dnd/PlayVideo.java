/*
 * Plays the startup video over the game. dnd.playVideo hands it the activity, then the path of an
 * app asset. The video view fills the screen until the video completes or fails; then it is removed
 * and the game hears GOTO_MAIN_SCENE once. dnd.onResume finishes a video still showing the same way.
 */
package com.zensatra.dnd;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PlayVideo {
	private static PlayVideo instance = new PlayVideo();
	private static dnd activity = null;
	/**
	 * Null while no video is showing.
	 */
	private VideoView videoView = null;

	public static void SetActivity(dnd act) {
		activity = act;
	}

	public static PlayVideo shareInstance() {
		return instance;
	}

	public static void playVideo(final String path) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showVideo(path);
			}
		});
	}

	private void showVideo(String path) {
		// A VideoView cannot open an asset by name, so the asset is copied into the cache folder
		// that dnd.initWriteablePath made. If the copy fails, the view's error listener ends it.
		File videoFile = new File(dnd.m_strWriteablePath + "/cache", new File(path).getName());
		try {
			InputStream is = activity.getAssets().open(path);
			OutputStream os = new FileOutputStream(videoFile);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
			os.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		videoView = new VideoView(activity);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				goToMainScene();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				goToMainScene();
				return true;
			}
		});
		videoView.setVideoPath(videoFile.getPath());
		activity.addContentView(videoView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		videoView.start();
	}

	private void goToMainScene() {
		if (videoView != null) {
			onVideoFinish();
			Cocos2dxHelper.callCFunc("GOTO_MAIN_SCENE");
		}
	}

	public void onVideoFinish() {
		if (videoView != null) {
			videoView.stopPlayback();
			((ViewGroup) videoView.getParent()).removeView(videoView);
			videoView = null;
		}
	}

	public boolean videoViewIsNull() {
		return videoView == null;
	}
}
