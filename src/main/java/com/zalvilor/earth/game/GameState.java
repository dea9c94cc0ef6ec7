package com.zalvilor.earth.game;

import com.badlogic.gdx.ScreenAdapter;

/**
 * Base of the game's screens.
 */
public abstract class GameState extends ScreenAdapter {
}
