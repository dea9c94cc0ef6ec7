/*
 * Builds two on-screen joysticks on a stage bound to the graphics viewport and adds that stage to
 * the shared input multiplexer so it gets touches. initSkin must run before the pads are built
 * because they take its style. render draws them only while neither the shop nor the turret screen
 * is shown, and dispose unregisters the stage before freeing it.
 */
package com.zalvilor.earth.game.input;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.stage.RoundEndStage;
import com.zalvilor.earth.game.stage.TurretStage;

public class AndroidControls {

    private Stage stage;
    public Touchpad touchPadLeft,touchPadRight;
    private Touchpad.TouchpadStyle style;
    public AndroidControls(){
        stage = new Stage(GameWindow.graphicsViewPort);
        initSkin();

        short size = 300;
        short offset = 70;

        touchPadLeft = new Touchpad(1f,style);
        touchPadLeft.setBounds(offset, 35, size, size);
        touchPadRight = new Touchpad(1f,style);
        // Mirrors the left pad 70 in from the right edge, so a 1280-wide viewport gives x = 1280 -
        // 300 - 70 = 910.
        touchPadRight.setBounds(GameWindow.getViewportWidth() - size - offset, 35, size, size);
        stage.addActor(touchPadLeft);
        stage.addActor(touchPadRight);
        GameWindow.inputMultiplexer.addProcessor(stage);
    }

    private void initSkin(){
        Skin skin = Assets.touchPadSkin;

        style = new Touchpad.TouchpadStyle();
        style.background = skin.getDrawable("touchBackground");
        style.knob = skin.getDrawable("touchKnob");
    }

    public void render(){
        if(!RoundEndStage.isShop && !TurretStage.show)stage.draw();
    }

    public void dispose(){
        GameWindow.inputMultiplexer.removeProcessor(stage);
        stage.dispose();
    }
}
