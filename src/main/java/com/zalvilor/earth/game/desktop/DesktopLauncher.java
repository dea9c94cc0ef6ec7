/*
 * Desktop entry point: it marks the platform before anything reads it, builds an LWJGL3
 * configuration from GameWindow's static settings and starts the game with it. Fullscreen takes
 * the monitor's current display mode; otherwise the window gets GameWindow's fixed width and
 * height.
 */
package com.zalvilor.earth.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalvilor.earth.game.config.GameWindow;

public class DesktopLauncher {

	public static void main(String[] args) {
		GameWindow.platform = GameWindow.Platform.Desktop;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(GameWindow.TITLE);
		if (GameWindow.FULLSCREEN) {
			config.setFullscreenMode(Lwjgl3ApplicationConfiguration.getDisplayMode());
		} else {
			config.setWindowedMode(GameWindow.WINDOW_WIDTH, GameWindow.WINDOW_HEIGHT);
		}
		config.useVsync(GameWindow.vSyncEnabled);
		config.setForegroundFPS(GameWindow.FPSCAP);
		new Lwjgl3Application(new GameWindow(), config);
	}
}
