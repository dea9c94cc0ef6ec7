/*
 * Runs one round: it builds the player, planet, four turrets and HUD, then each frame draws the
 * world and HUD, advances the level and refreshes the money text. Its state sits in static fields
 * so other classes can reach the player, planet, world, score and entity handlers directly. The
 * constructor order matters: the particle, bullet and graphics handlers exist before initEntities
 * hands them to the planet and turrets, and the planet exists before the level and minimap receive
 * it.
 */
package com.zalvilor.earth.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.config.LerpCamera;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.entities.types.EarthEntity;
import com.zalvilor.earth.game.entities.types.PlayerDetails;
import com.zalvilor.earth.game.entities.types.PlayerEntity;
import com.zalvilor.earth.game.entities.types.TurretEntity;
import com.zalvilor.earth.game.entities.types.graphics.FontEntity;
import com.zalvilor.earth.game.entities.types.graphics.IconEntity;
import com.zalvilor.earth.game.entities.types.graphics.MiniMapEntity;
import com.zalvilor.earth.game.input.AndroidControls;
import com.zalvilor.earth.game.input.Input;
import com.zalvilor.earth.game.level.EndlessLevel;
import com.zalvilor.earth.game.level.Level;
import com.zalvilor.earth.game.render.EntityRenderer;
import com.zalvilor.earth.game.stage.TurretStage;
import com.zalvilor.earth.game.world.World;

public class GameScreen extends GameState {

    public static Entity player;
    public static Entity planet;
    public static World world;
    public static int score;

    public static EntityHandler entityHandler;
    public static EntityHandler particleHandler;
    public static EntityHandler graphicsHandler;
    public static EntityHandler bulletHandler;

    private static LerpCamera camera;

    public static EntityRenderer gameRenderer;
    public static EntityRenderer graphicsRenderer;

    public static MiniMapEntity miniMap;

    public static AndroidControls androidControls;

    private static Level level;

    private static IconEntity moneyIconEntity;
    private static FontEntity moneyEntity;

    public GameScreen() {
        score = 0;

        // Play Loop
        Assets.gameMusic.stop();
        // Stopping first restarts the track from its beginning even if the menu left it playing.
        Assets.gameMusic.setLooping(true);
        Assets.gameMusic.play();

        if (GameWindow.platform == GameWindow.Platform.Android) {
            // Only created on Android; on other platforms the field is never assigned and stays
            // null, which render and changeScreenDispose check for.
            androidControls = new AndroidControls();
        }

        camera = GameWindow.worldCamera;

        particleHandler = new EntityHandler();
        bulletHandler = new EntityHandler();
        graphicsHandler = new EntityHandler();

        initEntities();
        initGraphicsEntities();

        level = new EndlessLevel(entityHandler, graphicsHandler, planet);

        gameRenderer = new EntityRenderer(GameWindow.worldCamera, world.getEntityHandler(), particleHandler, bulletHandler, entityHandler);
        graphicsRenderer = new EntityRenderer(GameWindow.graphicsCamera, graphicsHandler);

        PlayerDetails.reset();
    }

    private void initEntities() {
        // Created here rather than in the constructor, so it is only usable once initEntities has
        // run.
        entityHandler = new EntityHandler();
        entityHandler.add(player = new PlayerEntity(733, 580, androidControls));

        world = new World();
        world.add(planet = new EarthEntity(750, 600, particleHandler, entityHandler));
        // Turrets sit around the planet's corners: left ones at planet x - 150, right ones at x +
        // width + 100, lower ones at y - 100, upper ones at y + height + 50. With the planet at
        // (750, 600) this lower-left turret lands at (600, 500). Each is also stored in
        // TurretStage's static fields.
        world.add(TurretStage.t3E = new TurretEntity(entityHandler, bulletHandler, planet.getX() - 100 - 50, planet.getY() - 100));
        world.add(TurretStage.t1E = new TurretEntity(entityHandler, bulletHandler, planet.getX() - 100 - 50, planet.getY() + planet.getHeight() + 50));
        world.add(TurretStage.t4E = new TurretEntity(entityHandler, bulletHandler, planet.getX() + planet.getWidth() + 100, planet.getY() - 100));
        world.add(TurretStage.t2E = new TurretEntity(entityHandler, bulletHandler, planet.getX() + planet.getWidth() + 100, planet.getY() + planet.getHeight() + 50));
    }

    private void initGraphicsEntities() {
        // Placed in the top-left corner: with a 720-unit-high viewport its 200x200 box starts at y
        // = 510, leaving a 10-unit margin.
        miniMap = new MiniMapEntity(planet, 10, GameWindow.getViewportHeight() - 200 - 10, 200, 200);

        // Built before PlayerDetails.reset runs in the constructor, so this first text may show
        // the old amount until render replaces it on the next frame.
        moneyEntity = new FontEntity("= " + String.valueOf(PlayerDetails.MONEY), 1, 70, 43, Color.YELLOW);
        moneyEntity.center = false;
        graphicsHandler.add(moneyEntity);
        moneyIconEntity = new IconEntity(Assets.getTexture("moneyIcon"), 10, 10, 50, 50);
        graphicsHandler.add(moneyIconEntity);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Input.calculateMouse(Gdx.input.getX(), Gdx.input.getY());

        camera.followEntity(player);
        camera.update();

        // ENTER leaves for the menu; changeScreenDispose frees this screen's level, minimap and
        // controls but leaves Assets loaded for the menu, and the return skips drawing with the
        // freed objects.
        if (Gdx.input.isKeyJustPressed(com.badlogic.gdx.Input.Keys.ENTER)) {
            Game game = (Game) Gdx.app.getApplicationListener();
            game.setScreen(new MainMenu());
            changeScreenDispose();
            return;
        }

        gameRenderer.render(delta);
        graphicsRenderer.render(delta);

        level.update(delta);

        level.render(delta);

        miniMap.render(delta);

        // Rebuilt every frame so money earned or spent during the level update shows at once.
        moneyEntity.setText("= " + String.valueOf(PlayerDetails.MONEY));

        if (androidControls != null)
            androidControls.render();
    }

    public void changeScreenDispose() {
        if (androidControls != null) {
            androidControls.dispose();
        }
        level.dispose();
        miniMap.dispose();
    }

    @Override
    public void dispose() {
        // Unlike changeScreenDispose, this also releases every shared asset.
        level.dispose();
        miniMap.dispose();
        Assets.dispose();
    }

}
