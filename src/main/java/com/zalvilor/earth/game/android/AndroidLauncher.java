/*
 * Android entry activity: it sets the static platform flag before initialize, so GameWindow
 * already reads Android when it starts, and passes a default Android configuration.
 */
package com.zalvilor.earth.game.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zalvilor.earth.game.config.GameWindow;

public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameWindow.platform = GameWindow.Platform.Android;
		initialize(new GameWindow(), new AndroidApplicationConfiguration());
	}
}
