/*
 * Holds every sound, music track, texture and atlas the game uses in static fields, so screens
 * reach them without passing references. The music, the three sounds and the game-over texture
 * load in the static initializer when the class is first accessed. The game atlas and touch-pad
 * skin load only when load() is called, and dispose() releases all seven, so load() has to have
 * run first.
 */
package com.zalvilor.earth.art;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets {

    public static TextureAtlas gamePack;
    public static Skin touchPadSkin;

    public static Music gameMusic;
    public static Sound expo1Sound;
    public static Sound buttonSound;
    public static Sound laserSound;

    public static Texture gameOverTexture;


    static {
        gameMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/Space.wav"));
        expo1Sound = Gdx.audio.newSound(Gdx.files.internal("sound/Explosion8.wav"));
        buttonSound = Gdx.audio.newSound(Gdx.files.internal("sound/Hit_Hurt5.wav"));
        laserSound = Gdx.audio.newSound(Gdx.files.internal("sound/Laser_Shoot12.wav"));
        gameOverTexture = new Texture(Gdx.files.internal("tex/GOVS.png"));
    }

    /**
     * Must run before getTexture or dispose, because until then gamePack and touchPadSkin are
     * null.
     */
    public static void load() {
        loadTextures();
        loadSkins();
    }

    private static void loadTextures() {
        gamePack = new TextureAtlas(Gdx.files.internal("pack/GamePack.atlas"));
    }

    private static void loadSkins() {
        touchPadSkin = new Skin(new TextureAtlas(Gdx.files.internal("skin/touchPad.atlas")));
    }

    public static void dispose() {
        gameMusic.dispose();
        expo1Sound.dispose();
        buttonSound.dispose();
        laserSound.dispose();
        gameOverTexture.dispose();
        gamePack.dispose();
        touchPadSkin.dispose();
    }

    /**
     * Looks the region up by name in the packed game atlas; findRegion returns null when no region
     * has that name.
     */
    public static TextureRegion getTexture(String name) {
        return gamePack.findRegion(name);
    }

}
