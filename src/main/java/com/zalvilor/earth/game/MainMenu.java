/*
 * Shows the title menu: a shadowed title, an Earth entity with its particles, and Classic and Exit
 * buttons. The constructor builds the scene2d stage on the graphics viewport and adds it to the
 * shared input multiplexer last, once the buttons exist. Each frame the entity renderer draws
 * first and the stage after, so the buttons sit on top. Leaving through changeScreen detaches and
 * disposes the stage before the next screen takes over.
 */
package com.zalvilor.earth.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.entities.types.EarthEntity;
import com.zalvilor.earth.game.entities.types.graphics.FontEntity;
import com.zalvilor.earth.game.render.EntityRenderer;
import com.zalvilor.earth.game.world.World;

public class MainMenu extends GameState {

    private Stage stage;
    private World world;
    private EntityHandler fontHandler;
    private EntityHandler particleHandler;
    private EntityRenderer renderer;

    public MainMenu() {
        GameWindow.resetInput();

        stage = new Stage(GameWindow.graphicsViewPort);
        world = new World();
        fontHandler = new EntityHandler();
        particleHandler = new EntityHandler();

        renderer = new EntityRenderer(GameWindow.graphicsCamera, world.getEntityHandler(), particleHandler, fontHandler);

        init();

        GameWindow.inputMultiplexer.addProcessor(stage);
    }

    private void init() {
        initFont();
        initButton();

        initEntities();
    }

    private void initFont() {
        // The grey copy is added first and shifted 5 units left and up, so the two copies form a
        // drop shadow. With a 1280-wide viewport the grey one sits at x = 635 and the dark one at
        // x = 640.
        float thickNess = 5.0f;

        fontHandler.add(new FontEntity("Protect Earth", 2,
                GameWindow.worldCamera.viewportWidth / 2.0f - thickNess, GameWindow.worldCamera.viewportHeight - 70 + thickNess, Color.GRAY));
        fontHandler.add(new FontEntity("Protect Earth", 2,
                GameWindow.worldCamera.viewportWidth / 2.0f, GameWindow.worldCamera.viewportHeight - 70, Color.DARK_GRAY));
    }

    private void initButton() {
        OrthographicCamera camera = GameWindow.worldCamera;

        TextButton classicButton = new TextButton("Classic", GameWindow.textButtonStyle);
        // Both buttons are 450 wide and centred at x = width / 2 - 225, which is 415 for a
        // 1280-wide viewport; Classic's bottom edge is 250 below the top and Exit's 400.
        classicButton.setBounds(camera.viewportWidth / 2.0f - 450.0f / 2.0f, camera.viewportHeight - 250.0f, 450.0f, 80.0f);
        classicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.buttonSound.play();
                // The new GameScreen is constructed before the stage is detached, so its music and
                // entities are set up while the menu is still current.
                changeScreen(new GameScreen());
            }
        });
        stage.addActor(classicButton);

        TextButton exitButton = new TextButton("Exit", GameWindow.textButtonStyle);
        exitButton.setBounds(camera.viewportWidth / 2.0f - 450.0f / 2.0f, camera.viewportHeight - 400.0f, 450.0f, 80.0f);
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.buttonSound.play();
                Gdx.app.exit();
            }
        });
        stage.addActor(exitButton);
    }

    private void initEntities() {
        OrthographicCamera camera = GameWindow.worldCamera;

        // null is passed where GameScreen passes its entity handler, as the menu keeps none for
        // it; the planet sits centred horizontally, 100 units above the middle.
        world.add(new EarthEntity(camera.viewportWidth / 2.0f, camera.viewportHeight / 2.0f + 100, particleHandler, null));
    }

    @Override
    public void render(float delta) {
        Gdx.gl20.glClearColor(0, 0, 0, 1);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        renderer.render(delta);

        stage.draw();

    }

    public void changeScreen(Screen screen) {
        // Removed before disposal so the multiplexer never forwards events to a disposed stage.
        GameWindow.inputMultiplexer.removeProcessor(stage);
        stage.dispose();
        Game g = (Game) Gdx.app.getApplicationListener();
        g.setScreen(screen);
    }

    @Override
    public void resize(int width, int height) {
        // Only the stage's viewport is updated and applied here; the title and planet keep
        // positions fixed at construction.
        super.resize(width, height);
        stage.getViewport().update(width, height);
        stage.getViewport().apply();
    }

    @Override
    public void dispose() {
        // Releases every shared asset, including the sounds and textures the game screens also
        // use.
        Assets.dispose();
    }

}
