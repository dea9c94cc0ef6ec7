/*
 * Runs the between-rounds UI: a small menu with Next Round and Shop buttons that slides down into
 * place, a shop grid of purchase buttons with icons, and a turret screen handed to TurretStage,
 * which shares this same Stage. The caller sets roundEnded and calls render every frame. render
 * registers the Stage with the input multiplexer and animates the menu. Clicking Next Round sets
 * nextRound and clears roundEnded for the caller to act on. Purchases read and write the static
 * prices table and PlayerDetails fields, and the static isShop flag tells render and the menu
 * buttons whether the shop is open.
 */
package com.zalvilor.earth.game.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.GameScreen;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.types.PlayerDetails;
import com.zalvilor.earth.game.entities.types.graphics.IconEntity;
import com.zalvilor.earth.game.entities.types.graphics.TBackgroundEntity;

public class RoundEndStage {

	private Stage stage;
	/**
	 * Set by the caller to show the menu; cleared by Next Round, after which render takes the
	 * Stage out of the multiplexer.
	 */
	public boolean roundEnded;
	/**
	 * Raised when Next Round is clicked; nothing in this class clears it after construction.
	 */
	public boolean nextRound;
	public static boolean isShop;
	/**
	 * Vertical slide offset of the round menu; it is primed to half the viewport height and render
	 * eases it down to zero.
	 */
	private float offsetY;
	private TextButton nextRoundButton;
	private TextButton shopButton;
	private TextButton backButton;
	private TBackgroundEntity backgroundEntity;
	private TBackgroundEntity backgroundMenuEntity;
	private TurretStage turretStage;

	/**
	 * Indexed [column][row]: the first index picks the x slot (290, 590, 890) and the second the
	 * row, each row 100 units lower; only [0][0], [0][1], [1][0], [1][1] and [2][0] are filled,
	 * the rest stay null.
	 */
	private TextButton[][] buyButtons = new TextButton[3][3];
	/**
	 * Same [column][row] layout as buyButtons, each 50-wide icon sitting just left of its button
	 * (x 240 against 290).
	 */
	private IconEntity[][] iconEntites = new IconEntity[3][3];

	// [rows][columns] { { minimap, turretCount, rateOfFire }, { nextLevelGun,
	// laser, 0 } , { 0, 0, 0 } };
	public static int[][] prices;

	public RoundEndStage() {
		stage = new Stage(GameWindow.graphicsViewPort);

		roundEnded = false;
		nextRound = false;
		isShop = false;
		// Rebuilt on every construction because the table is static and the gun and ROF purchases
		// grow it in place; TurretStage reads [0][1] below, so this must come before it is
		// created.
		prices = new int[][] { { 320, 150, 60 }, { 210, 180, 0 }, { 0, 0, 0 } };
		OrthographicCamera camera = GameWindow.graphicsCamera;

		nextRoundButton = new TextButton("Next Round", GameWindow.textButtonStyle);
		// x = width/2 - 100 centres the 200-wide button; Shop sits 100 units above it.
		nextRoundButton.setBounds(camera.viewportWidth / 2 - 100, camera.viewportHeight - 200, 200, 50);
		nextRoundButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (!isShop) {
					nextRound = true;
					roundEnded = false;
					Assets.buttonSound.play();
					// Destroying and nulling the panel makes render build a fresh one the next
					// time the round ends.
					backgroundMenuEntity.setDestoryed(true);
					backgroundMenuEntity = null;
				}
			}
		});
		stage.addActor(nextRoundButton);
		shopButton = new TextButton("Shop", GameWindow.textButtonStyle);
		shopButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (!isShop) {
					Assets.buttonSound.play();
					openShopAndRemoveRoundMenu();
					// Re-primes the slide so the menu drops in again when it next returns.
					offsetY = GameWindow.getViewportHeight() / 2;
				}
			}
		});
		shopButton.setBounds(camera.viewportWidth / 2 - 100, camera.viewportHeight - 100, 200, 50);
		stage.addActor(shopButton);

		initShop();

		// The turret screen adds its buttons to this same Stage rather than owning one.
		turretStage = new TurretStage(stage, this);
	}

	public void render() {
		if (roundEnded) {
			// The check stops the Stage from being added to the multiplexer again on every frame.
			if (!GameWindow.inputMultiplexer.getProcessors().contains(stage, false)) {
				GameWindow.inputMultiplexer.addProcessor(stage);
			}

			if (!isShop) {
				if (offsetY > 0) {
					// Moves 500 units per second: with a 720-high viewport the 360 offset reaches
					// zero after about 0.72 s, and is then pinned to exactly 0 so the menu never
					// passes its resting place.
					offsetY -= Gdx.graphics.getDeltaTime() * 500;
				} else {
					offsetY = 0;
				}

				OrthographicCamera camera = GameWindow.graphicsCamera;

				nextRoundButton.setBounds(camera.viewportWidth / 2 - 100, camera.viewportHeight - 200 + offsetY, 200,
						50);
				shopButton.setBounds(camera.viewportWidth / 2 - 100, camera.viewportHeight - 100 + offsetY, 200, 50);
				if (backgroundMenuEntity != null) {
					// The 300-wide panel starts at width/2 - 150, so it reaches 50 units past each
					// side of the buttons and 50 below Next Round.
					backgroundMenuEntity.setBounds(camera.viewportWidth / 2 - 100 - 50, camera.viewportHeight - 250 + offsetY,
							300, 250);
				} else {
					// Made lazily, so after Next Round nulls it the next ended round builds a new
					// one here.
					backgroundMenuEntity = new TBackgroundEntity(camera.viewportWidth / 2 - 100 - 50, camera.viewportHeight - 250 + offsetY,
							300, 250);
					GameScreen.graphicsHandler.add(backgroundMenuEntity);
				}
			}

			// Buttons and turret labels draw at 0.6 scale, and the scale is then put back so other
			// text using the shared font is unaffected.
			GameWindow.font.getData().setScale(0.6f);
			turretStage.render(Gdx.graphics.getDeltaTime());
			stage.draw();
			GameWindow.font.getData().setScale(1.0f);

		} else {
			// Keeps the offset primed while hidden so the menu slides in when the next round ends.
			offsetY = GameWindow.getViewportHeight() / 2;
			if (GameWindow.inputMultiplexer.getProcessors().contains(stage, false)) {
				GameWindow.inputMultiplexer.removeProcessor(stage);
			}
		}

	}

	/**
	 * Removing the menu buttons from the Stage stops them drawing and taking clicks while the shop
	 * is open.
	 */
	public void openShopAndRemoveRoundMenu() {
		openShop();
		nextRoundButton.remove();
		shopButton.remove();
	}

	/**
	 * Hides the shop without bringing back the round menu; the turret button calls it alone so
	 * only the turret screen remains. It must follow openShop, which creates the icons and
	 * backdrop used here.
	 */
	public void closeShop() {
		isShop = false;
		removeIcons();
		backButton.remove();
		backgroundEntity.setDestoryed(true);

		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				if (buyButtons[y][x] != null) {
					buyButtons[y][x].remove();
				}
			}
		}
	}

	public void openShop() {

		isShop = true;
		// Hides the round-menu panel; closeShopAndOpenRoundMenu makes a new one when the menu
		// returns.
		backgroundMenuEntity.setDestoryed(true);

		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				if (buyButtons[y][x] != null) {
					stage.addActor(buyButtons[y][x]);
				}
			}
		}

		stage.addActor(backButton);

		// Full-viewport backdrop behind the shop grid, destroyed again in closeShop.
		backgroundEntity = new TBackgroundEntity(0, 0, GameWindow.getViewportWidth(), GameWindow.getViewportHeight());
		GameScreen.graphicsHandler.add(backgroundEntity);

		// Icons are rebuilt on each opening so the gun icon matches the current GUNLEVEL.
		createIcons();

	}

	public void closeShopAndOpenRoundMenu() {

		closeShop();

		// Primes the slide so the returning menu drops in from half a viewport above.
		offsetY = GameWindow.getViewportHeight() / 2;
		stage.addActor(nextRoundButton);

		stage.addActor(shopButton);

		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				if (buyButtons[y][x] != null) {
					buyButtons[y][x].remove();
				}
			}
		}
		backgroundMenuEntity = new TBackgroundEntity(GameWindow.getViewportWidth() / 2 - 100 - 50, GameWindow.getViewportHeight() - 100 + offsetY,
			300, 250);
		GameScreen.graphicsHandler.add(backgroundMenuEntity);
	}

	private void createIcons() {
		iconEntites[0][0] = new IconEntity(Assets.getTexture("earth"), 240, GameWindow.getViewportHeight() - 200 - 0, 50, 50);
		iconEntites[1][0] = new IconEntity(Assets.getTexture("turret"), 540, GameWindow.getViewportHeight() - 200 - 0, 50, 50);
		iconEntites[2][0] = new IconEntity(Assets.getTexture("rateOfFireIcon"), 840, GameWindow.getViewportHeight() - 200 - 0, 50, 50);

		// Level 0 shows bicon1 and any higher level bicon2, the same texture the gun purchase
		// switches to.
		if (PlayerDetails.GUNLEVEL == 0) {
			iconEntites[0][1] = new IconEntity(Assets.getTexture("bicon1"), 240, GameWindow.getViewportHeight() - 200 - 100, 50, 50);
		} else if(PlayerDetails.GUNLEVEL >= 1) {
			iconEntites[0][1] = new IconEntity(Assets.getTexture("bicon2"), 240, GameWindow.getViewportHeight() - 200 - 100, 50, 50);
		}
		
		iconEntites[1][1] = new IconEntity(Assets.getTexture("laserIcon"), 540, GameWindow.getViewportHeight() - 200 - 100, 50, 50);
		iconEntites[2][1] = new IconEntity(Assets.getTexture("blank"), 840, GameWindow.getViewportHeight() - 200 - 100, 50, 50);

		iconEntites[0][2] = new IconEntity(Assets.getTexture("blank"), 240, GameWindow.getViewportHeight() - 200 - 200, 50, 50);
		iconEntites[1][2] = new IconEntity(Assets.getTexture("blank"), 540, GameWindow.getViewportHeight() - 200 - 200, 50, 50);
		iconEntites[2][2] = new IconEntity(Assets.getTexture("blank"), 840, GameWindow.getViewportHeight() - 200 - 200, 50, 50);

		// Only the five cells that hold buy buttons go to the graphics handler; the blank icons in
		// the other cells are created but not added.
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 2; x++) {

				if (!(x == 1 && y == 2)) {
					GameScreen.graphicsHandler.add(iconEntites[y][x]);
				}

			}

		}
	}

	private void removeIcons() {
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				// Marks all nine cells, including icons never added to the handler, so createIcons
				// must have run first.
				iconEntites[y][x].setDestoryed(true);
			}
		}
	}

	private void initShop() {

		backButton = new TextButton("Back", GameWindow.textButtonStyle);
		// x 540 lines it up with the middle icon column, 300 units below the first row.
		backButton.setBounds(540, (GameWindow.getViewportHeight() - 200) - 300, 200, 50);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Assets.buttonSound.play();
				closeShopAndOpenRoundMenu();
			}
		});

		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 2; x++) {
				if (!(x == 1 && y == 2)) {
					// Placeholder label; each filled cell gets its real label and listener below.
					buyButtons[y][x] = new TextButton("Buy Default (" + prices[y][x] + ")", GameWindow.textButtonStyle);
					buyButtons[y][x].setBounds(290 + (y * 300), GameWindow.getViewportHeight() - 200 - (x * 100), 200, 50);
				}
			}
		}
		//Minimap
		buyButtons[0][0].setText("Buy Minimap (" + prices[0][0] + ")");
		buyButtons[0][0].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Assets.buttonSound.play();
				// Money is taken only when the price is affordable and the minimap is not yet
				// owned; afterwards the label reads Sold Out.
				if (PlayerDetails.hasEnough(prices[0][0])) {
					if (!PlayerDetails.SHOWMINIMAP) {
						PlayerDetails.removeMoney(prices[0][0]);
						PlayerDetails.SHOWMINIMAP = true;
						buyButtons[0][0].setText("Sold Out");
					}
				}

			}
		});
		//Turrets
		buyButtons[1][0].setText("Buy Turrets");
		buyButtons[1][0].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Assets.buttonSound.play();
				// open adds the Stage to the multiplexer a second time, and this removes one of
				// the two entries, leaving it registered once.
				if (!TurretStage.isShow()) {
					closeShop();
					turretStage.open();
					GameWindow.inputMultiplexer.removeProcessor(stage);
				}

			}
		});

		//Next gun
		buyButtons[0][1].setText("Buy Next Gun (" + prices[1][0] + ")");
		buyButtons[0][1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);			
				Assets.buttonSound.play();
				if (PlayerDetails.hasEnough(prices[1][0])) {
										
					// Sold Out is read from the button label, so the text doubles as the purchase
					// state.
					if (!buyButtons[0][1].getText().toString().equals("Sold Out")) {
						PlayerDetails.removeMoney(prices[1][0]);
						
						// The price doubles after each level: 210 buys level 1 and becomes 420,
						// which buys level 2 and becomes 840 while the label turns to Sold Out.
						switch(PlayerDetails.GUNLEVEL) {
							case 0:
								iconEntites[0][1].setTexture(Assets.getTexture("bicon2"));
								PlayerDetails.GUNLEVEL = 1;
								prices[1][0] = (int) (prices[1][0] * 2f);
								buyButtons[0][1].setText("Buy Next Gun (" + prices[1][0] + ")");
								break;
							case 1:
								iconEntites[0][1].setTexture(Assets.getTexture("bicon2"));
								PlayerDetails.GUNLEVEL = 2;
								prices[1][0] = (int) (prices[1][0] * 2f);
								buyButtons[0][1].setText("Sold Out");
								break;
						}
						
					}
				}

			}
		});
		//Laser
		buyButtons[1][1].setText("Buy Laser! (" + prices[1][1] + ")");
		buyButtons[1][1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);		
				Assets.buttonSound.play();
				// Ownership is checked before the price, so clicks after the purchase never
				// charge.
				if (!PlayerDetails.LASER) {
					if (PlayerDetails.hasEnough(prices[1][1])) {
						PlayerDetails.removeMoney(prices[1][1]);					
						PlayerDetails.LASER = true;
						buyButtons[1][1].setText("Sold Out");
					}
				}
			}
		});
		

		//ROF
		buyButtons[2][0].setText("Upgrade ROF (" + prices[0][2] + ")");
		buyButtons[2][0].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);			
				Assets.buttonSound.play();
				if (PlayerDetails.hasEnough(prices[0][2])) {				
					if (!buyButtons[2][0].getText().toString().equals("Sold Out")) {
						
						// Each upgrade lowers RATEOFFIRE by 0.1 and multiplies the price by 2.2,
						// truncated: 60, then 132, then 290. Once the rate is 0.2 or less, the
						// next affordable click shows Sold Out without charging.
						if (PlayerDetails.RATEOFFIRE > 0.2f) {
							PlayerDetails.removeMoney(prices[0][2]);
							PlayerDetails.RATEOFFIRE -= 0.1f;
							
							prices[0][2] = (int) (prices[0][2] * 2.2f);
							buyButtons[2][0].setText("Upgrade ROF (" + prices[0][2] + ")");
						} else {
							buyButtons[2][0].setText("Sold Out");
						}
					}
				}
			}
		});

	}

	/**
	 * turretStage shares this Stage, so its dispose only unregisters it again; the Stage itself is
	 * disposed once, here.
	 */
	public void dispose() {
		GameWindow.inputMultiplexer.removeProcessor(stage);
		stage.dispose();
		turretStage.dispose();
	}

}
