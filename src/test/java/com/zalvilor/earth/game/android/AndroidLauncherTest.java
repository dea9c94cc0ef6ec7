/*
 * Drives the launcher activity through its create-to-resume lifecycle under Robolectric, then
 * checks that libGDX made it Gdx.app, that its listener is a GameWindow and that the platform flag
 * reads Android.
 */
package com.zalvilor.earth.game.android;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.zalvilor.earth.game.config.GameWindow;

/**
 * Starts the Android launcher in its host, Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void launcherStartsTheGameOnAndroid() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		assertSame(launcher, Gdx.app);
		assertTrue(launcher.getApplicationListener() instanceof GameWindow);
		assertEquals(GameWindow.Platform.Android, GameWindow.platform);
	}
}
