/*
 * Converts a screen position to world coordinates through GameWindow's world viewport and leaves
 * the result in two static fields for other code to read.
 */
package com.zalvilor.earth.game.input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector3;
import com.zalvilor.earth.game.config.GameWindow;

/**
 * First processor of the input multiplexer. It consumes no event, so the stages after it get them.
 */
public class Input extends InputAdapter {

	/**
	 * The pointer in world coordinates, as of the last calculateMouse.
	 */
	public static float wx, wy;
	private static final Vector3 tmp = new Vector3();

	public static void calculateMouse(int screenX, int screenY) {
		// unproject turns screen pixels, whose origin is the top left, into world units.
		GameWindow.worldViewPort.unproject(tmp.set(screenX, screenY, 0));
		wx = tmp.x;
		wy = tmp.y;
	}
}
