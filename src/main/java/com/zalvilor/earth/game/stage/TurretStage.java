/*
 * Shows a turret-purchase screen over the shop: four slot buttons around an earth icon, each
 * visible only while its matching static turret is empty, and a Back button that returns to
 * RoundEndStage's shop. The buttons are added to the Stage owned by RoundEndStage. The backdrop,
 * panel, icon and cost label sit in a private EntityHandler drawn by its own renderer. The static
 * show flag, set by open and cleared by close, gates that drawing and lets RoundEndStage avoid
 * reopening the screen. The four static turret fields must be assigned before render or open runs,
 * as both dereference them.
 */
package com.zalvilor.earth.game.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.entities.types.PlayerDetails;
import com.zalvilor.earth.game.entities.types.TurretEntity;
import com.zalvilor.earth.game.entities.types.graphics.BackgroundEntity;
import com.zalvilor.earth.game.entities.types.graphics.FontEntity;
import com.zalvilor.earth.game.entities.types.graphics.IconEntity;
import com.zalvilor.earth.game.entities.types.graphics.TBackgroundEntity;
import com.zalvilor.earth.game.render.EntityRenderer;

public class TurretStage {

	/**
	 * Static so RoundEndStage can test it through isShow without holding this instance.
	 */
	public static boolean show;
	private Stage stage;
	/**
	 * A snapshot of the turret price taken at construction, 150 with the table RoundEndStage
	 * builds.
	 */
	private int turretCost;
	private RoundEndStage reStage;
	private EntityHandler handler;
	private EntityRenderer renderer;
	public static TurretEntity t1E;
	public static TurretEntity t2E;
	public static TurretEntity t3E;
	public static TurretEntity t4E;
	private TextButton t1Btn;
	private TextButton t2Btn;
	private TextButton t3Btn;
	private TextButton t4Btn;
	private TextButton backBtn;

	public TurretStage(Stage stage, RoundEndStage reStage) {
		this.stage = stage;
		TurretStage.show = false;
		// RoundEndStage must fill prices before constructing this, and initGraphics below needs
		// the cost already set for its label.
		this.turretCost = RoundEndStage.prices[0][1]; //prices[row][col] { { minimap, turretCount, rateOfFire }, { nextLevelGun, laser, 0 } , { 0, 0, 0 } };
		this.reStage = reStage;

		handler = new EntityHandler();

		initGraphics();

		// This renderer draws only the entities in this screen's own handler.
		renderer = new EntityRenderer(GameWindow.graphicsCamera, handler);

		init();

	}

	private void init() {
		t1Btn = new TextButton("T1", GameWindow.textButtonStyle);
		// Slots sit symmetric about the centre: left buttons span -200..-150 and right ones
		// 150..200 across, top ones 100..150 and bottom ones -150..-100 up, all outside the earth
		// icon at -100..100.
		t1Btn.setBounds((GameWindow.getViewportWidth() / 2) - 200, (GameWindow.getViewportHeight() / 2) + 100, 50, 50);

		t2Btn = new TextButton("T2", GameWindow.textButtonStyle);
		t2Btn.setBounds((GameWindow.getViewportWidth() / 2) + 150, (GameWindow.getViewportHeight() / 2) + 100, 50, 50);

		t3Btn = new TextButton("T3", GameWindow.textButtonStyle);
		t3Btn.setBounds((GameWindow.getViewportWidth() / 2) - 200, (GameWindow.getViewportHeight() / 2) - 150, 50, 50);

		t4Btn = new TextButton("T4", GameWindow.textButtonStyle);
		t4Btn.setBounds((GameWindow.getViewportWidth() / 2) + 150, (GameWindow.getViewportHeight() / 2) - 150, 50, 50);

		backBtn = new TextButton("Back", GameWindow.textButtonStyle);
		backBtn.setBounds((GameWindow.getViewportWidth() / 2) - 100, (GameWindow.getViewportHeight() / 2) - 170, 200, 50);
		backBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Assets.buttonSound.play();
				// Removes the turret buttons, then reopens the shop to restore the grid, icons and
				// backdrop that closeShop took away; the Stage stays registered with the
				// multiplexer.
				close();
				reStage.openShop();
			}
		});

		t1Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.buttonSound.play();
				// Charges turretCost and resets the turret; the slot's button hides on the next
				// render once isEmpty reports false.
				if (PlayerDetails.hasEnough(turretCost)) {
					PlayerDetails.removeMoney(turretCost);
					t1E.reset();
				}
			}
		});
		t2Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.buttonSound.play();
				if (PlayerDetails.hasEnough(turretCost)) {
					PlayerDetails.removeMoney(turretCost);
					t2E.reset();
				}
			}
		});
		t3Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.buttonSound.play();
				if (PlayerDetails.hasEnough(turretCost)) {
					PlayerDetails.removeMoney(turretCost);
					t3E.reset();
				}
			}
		});
		t4Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.buttonSound.play();
				if (PlayerDetails.hasEnough(turretCost)) {
					PlayerDetails.removeMoney(turretCost);
					t4E.reset();
				}
			}
		});

	}

	private void initGraphics() {
		handler.add(new TBackgroundEntity(0, 0, GameWindow.getViewportWidth(), GameWindow.getViewportHeight()));
		// The grey panel spans 250 units either side of centre and 200 above and below, enclosing
		// all four slots and the Back button.
		handler.add(new BackgroundEntity(Color.LIGHT_GRAY, GameWindow.getViewportWidth() / 2 - 250, GameWindow.getViewportHeight() / 2 - 200, 500, 400));

		handler.add(new IconEntity(Assets.getTexture("earth"), GameWindow.getViewportWidth() / 2 - 100, (GameWindow.getViewportHeight() / 2) - 100, 200, 200));

		handler.add(new FontEntity("Turret Cost (" + turretCost + ")", 0.8f, GameWindow.getViewportWidth() / 2, GameWindow.getViewportHeight() - 195, Color.BLUE));
	}

	public void render(float delta) {
		// Visibility is refreshed every frame even while hidden, so each button follows its
		// turret's current state.
		if (!t1E.isEmpty()) {
			t1Btn.setVisible(false);
		} else {
			t1Btn.setVisible(true);
		}
		if (!t2E.isEmpty()) {
			t2Btn.setVisible(false);
		} else {
			t2Btn.setVisible(true);
		}
		if (!t3E.isEmpty()) {
			t3Btn.setVisible(false);
		} else {
			t3Btn.setVisible(true);
		}
		if (!t4E.isEmpty()) {
			t4Btn.setVisible(false);
		} else {
			t4Btn.setVisible(true);
		}
		
		// The shared Stage is drawn by RoundEndStage, so only the entities are drawn here.
		if (show) {
			renderer.render(delta);
		}
	}

	public void open() {
		TurretStage.show = true;
		stage.addActor(t1Btn);
		stage.addActor(t2Btn);
		stage.addActor(t3Btn);
		stage.addActor(t4Btn);
		stage.addActor(backBtn);
		// The Stage is usually registered already; RoundEndStage's turret listener removes one
		// entry right after this call.
		GameWindow.inputMultiplexer.addProcessor(stage);

		// Visibility is set at once so the buttons are correct before the first render.
		if (!t1E.isEmpty()) {
			t1Btn.setVisible(false);
		} else {
			t1Btn.setVisible(true);
		}
		if (!t2E.isEmpty()) {
			t2Btn.setVisible(false);
		} else {
			t2Btn.setVisible(true);
		}
		if (!t3E.isEmpty()) {
			t3Btn.setVisible(false);
		} else {
			t3Btn.setVisible(true);
		}
		if (!t4E.isEmpty()) {
			t4Btn.setVisible(false);
		} else {
			t4Btn.setVisible(true);
		}
		
	}

	public void close() {
		// The multiplexer entry is left in place because the shared Stage goes on serving the
		// shop.
		show = false;
		t1Btn.remove();
		t2Btn.remove();
		t3Btn.remove();
		t4Btn.remove();
		backBtn.remove();
	}

	public void dispose() {
		// Only unregisters the shared Stage; RoundEndStage disposes it.
		GameWindow.inputMultiplexer.removeProcessor(stage);
	}

	public static boolean isShow() {
		return show;
	}
}
