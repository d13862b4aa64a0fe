/*
 * Stand-in for the Cocos2d-x engine's Java library (see README): the GL view the native game layer
 * draws into. No renderer is set, since the native game is not here.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
