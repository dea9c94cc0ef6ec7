/*
 * Shows the game-over picture with the final and best scores, keeping the best score in a local
 * text file across runs. The constructor reads the stored best and overwrites it when the new
 * score beats it. render then draws both numbers each frame until a touch returns to the main
 * menu.
 */
package com.zalvilor.earth.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.config.GameWindow;

public class GameOver extends GameState {

    private SpriteBatch batch;
    private BitmapFont font;
    private Texture texture;

    private int score;

    private int bestScore = 0;

    public GameOver(int score) {
        // Runs before the comparison below; with no file yet bestScore stays 0, so any positive
        // score is saved. Example: stored 120 and score 150 writes 150 and shows 150, while score
        // 90 writes nothing and shows 120.
        load(Gdx.files.local("save.file"));

        this.score = score;

        batch = new SpriteBatch();
        batch.setProjectionMatrix(GameWindow.graphicsCamera.combined);
        font = GameWindow.font;
        // The font is shared through GameWindow, so this scale also applies wherever else it is
        // drawn.
        font.getData().setScale(1f);

        if (score > bestScore) {
            save(score);
            bestScore = score;
        }

        texture = Assets.gameOverTexture;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // This screen is never shown again, so its batch is released and nothing more is drawn.
        if (Gdx.input.justTouched()) {
            Game game = (Game) Gdx.app.getApplicationListener();
            game.setScreen(new MainMenu());
            batch.dispose();
            return;
        }

        batch.begin();
        batch.draw(texture, 0, 0, GameWindow.getViewportWidth(), GameWindow.getViewportHeight());
        font.draw(batch, "Score: " + String.valueOf(score), (GameWindow.getViewportWidth() / 2) + 25, (GameWindow.getViewportHeight() / 2 + 50));
        font.draw(batch, "Best Score: " + String.valueOf(bestScore), (GameWindow.getViewportWidth() / 2) + 25, (GameWindow.getViewportHeight() / 2));
        batch.end();
    }

    @Override
    public void dispose() {
        Assets.dispose();
    }

    public void save(int score) {
        FileHandle file = Gdx.files.local("save.file");
        // Passing false replaces the file's contents, so it holds a single number.
        file.writeString(String.valueOf(score), false);
    }

    public void load(FileHandle file) {
        if (file.exists()) {
            // parseInt throws NumberFormatException if the file holds anything but an integer.
            bestScore = Integer.parseInt(file.readString());
        }
    }

}
