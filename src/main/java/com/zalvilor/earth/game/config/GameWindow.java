/*
 * Game entry point that, on start, loads the font and assets, builds two cameras with stretch
 * viewports, creates one shared random generator, builds the button style and opens the main menu.
 * Its static fields act as globals read by other screens and entities, so they hold values only
 * after create has run. resize keeps both viewports matched to the window, and resetInput swaps in
 * a fresh input multiplexer.
 */
package com.zalvilor.earth.game.config;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.MainMenu;
import com.zalvilor.earth.game.input.Input;

import java.util.Random;

public class GameWindow extends Game {
	
	public static final int WINDOW_WIDTH = 720;
	public static final int WINDOW_HEIGHT = 480;
	public static final boolean FULLSCREEN = false;
	public static final String TITLE = "Protect Earth";
	public static final boolean vSyncEnabled = false;
	public static final int FPSCAP = 120;
	public static final int RESO_WIDTH = 1280;
	public static final int RESO_HEIGHT = 720;
	
	public static BitmapFont font;
	public static TextButton.TextButtonStyle textButtonStyle;
	public static InputMultiplexer inputMultiplexer;
	public static LerpCamera worldCamera;
	public static StretchViewport worldViewPort;
	public static LerpCamera graphicsCamera;
	public static StretchViewport graphicsViewPort;
	public static Random random;
	public static enum Platform{Android, Desktop}
	public static Platform platform;
	
	
	@Override
	public void create() {
		// The font is loaded first because initStyle assigns it to the button style.
		font = new BitmapFont(Gdx.files.internal("font/font.fnt"));
		Assets.load();
		initViewPort();
		initGeneration();
		initStyle();
		
		setScreen(new MainMenu());
	}
	
	public static void resetInput(){
		// A new multiplexer holding only an Input processor replaces the old one, so any
		// processors added to the previous multiplexer stop receiving events.
		inputMultiplexer = new InputMultiplexer(new Input());
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	private void initStyle() {
		TextureAtlas buttonAtlas = new TextureAtlas(Gdx.files.internal("skin/buttonPack.atlas"));
		Skin skin = new Skin();
		skin.addRegions(buttonAtlas);
		textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.up = skin.getDrawable("b_up");
		textButtonStyle.down = skin.getDrawable("b_down");
		textButtonStyle.fontColor = Color.WHITE;
		textButtonStyle.font = font;
		
	}

	private void initViewPort(){
		worldCamera = new LerpCamera();
		// Both viewports use a fixed 1280 by 720 world stretched to any window size; after apply
		// the camera is centred at 640, 360 so the world's origin sits at the bottom-left.
		worldViewPort = new StretchViewport(RESO_WIDTH,RESO_HEIGHT,worldCamera);
		worldViewPort.apply();
		worldCamera.position.set(worldCamera.viewportWidth / 2, worldCamera.viewportHeight / 2, 0);
		worldCamera.update();
		
		graphicsCamera = new LerpCamera();
		graphicsViewPort = new StretchViewport(RESO_WIDTH,RESO_HEIGHT,graphicsCamera);
		graphicsViewPort.apply();
		graphicsCamera.position.set(graphicsCamera.viewportWidth / 2, graphicsCamera.viewportHeight / 2, 0);
		graphicsCamera.update();
	}
	
	private void initGeneration(){
		random = new Random();
	}

	@Override
	public void resize(int width, int height) {
		
		// Update base class
		super.resize(width,height);
		
		// Update viewports
		worldViewPort.update(width,height);
		worldViewPort.apply();
		
		graphicsViewPort.update(width,height);
		graphicsViewPort.apply();
	}
	
	/**
	 * Reports the graphics camera's viewport size, which apply sets to the 1280 by 720 world size
	 * rather than the window's pixel size.
	 */
	public static float getViewportWidth(){
		return graphicsCamera.viewportWidth;
	}
	
	public static float getViewportHeight(){
		return graphicsCamera.viewportHeight;
	}
}
