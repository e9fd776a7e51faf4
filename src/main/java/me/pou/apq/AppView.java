package me.pou.apq;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.Serializable;

import app.audio.SoundPlayer;
import app.coins.CoinsDialog;
import app.game2.PetState;
import app.graphics.Geometry;
import app.graphics.MiscUtils;
import app.phonemenu.InfoScreen;
import menu.PouMenuDialog;
import app.ui2.EmptyScreen;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.expression.CharacterSprite;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

/** The main view of the app. Supports interactions with one or two fingers,
 * and the display of a top bar. */
public abstract class AppView extends SurfaceView implements
SurfaceHolder.Callback, Serializable, GestureDetector.OnGestureListener {
	/** Log tag */
	private final static String LOG_TAG =
			"Pou" + AppView.class.getSimpleName();
	
	public App app;
	protected PetState pet;
	/** app and pet under the names the views and the pet state read them by; set with them in the
	 * constructor only */
	public App context, activity, host;
	public PetState petState, db, settings, pou, gameState, gameData;
	/** The assets of app */
	public AssetManager assets;
	
	/** Pou to update on state events, if any */
	protected CharacterSprite avatar;
	
	private RenderThread renderer;
	private GestureDetector gestureDetector;
	private SurfaceHolder surfaceHolder;
	
	/** Maximum number of pixels beyond which the single touch is considered
	 * as a move and not a tap */
	private float tapSlop;
	
	/** Maximum number of pixels beyond which the finger is considered to have
	 * made a movement and not to have stayed at the down position */
	private float moveSlop;

	public float screenWidth, screenHeight;
	/** The screen size under the names the views and screens read it by; set with screenWidth and
	 * screenHeight in setDimensions only. halfWidth is centerX. */
	public float width, height, viewWidth, viewHeight, halfWidth;
	
	/** Whether the phone is in portrait mode (the width is smaller than height) */
	public boolean portrait;
	
	/** X center of the screen */
	public float centerX;
	/** Y center of the screen */
	public float centerY;
	
	/** Title of the view, if any */
	public String title = "";

	/** Height of the top bar */
	public float topBarHeight;
	/** The top of the play area, topBarHeight, under the names the views and screens read it by;
	 * set with topBarHeight in layoutElements only */
	public float topInset, topBound, topLimit, topMargin, topY, top, topHeight, topOffset, safeTop,
			contentTop, hudTop, hudBottom, controlsTop, touchMinY, playTopY;
	/** Middle of the play area below the top bar; set with topBarHeight */
	public float contentCenterY;
	
	public boolean touchEnabled;
	
	protected float uiScaleX, uiScaleY;
	/** uiScaleX under the names the views read it by; set with uiScaleX in the constructor only */
	public float density, scale, scaleX, unit, uiScale, speedUnit, widthScale, bgScale;
	/** uiScaleY under the names the views read it by; set with uiScaleY in the constructor only */
	public float scaleY, verticalScale;
	
	/** Set to true once the view is closed */
	public boolean closed;

	/** Set to true once App has started the view; App hands it the keys from then on */
	public boolean ready;

	/** Position of the frame */
	private float barTop, barBottom, barHeight, iconY;
	/** Internal positions of UI widgets */
	private float fullnessLeft, fullnessRight;
	private float healthLeft, healthRight;
	private float funLeft, funRight;
	private float energyLeft, energyRight;
	
	/** Which screen is currently active */
	public Screen currentScreen;
	/** currentScreen under the names the views read it by; set with it in setCurrentScreen only */
	public Screen childScreen, dialog, menu, overlay, syncPaddles, introScreen, overlayView,
			activeOverlay, startScreen;
	private Screen touchedScreen;

	private Paint overlayPaint, outlinePaint;

	private Sprite coinAddSprite;
	private OutlinedText coinText;
	
	private Sprite fullnessIcon, healthIcon, funIcon, energyIcon;
	private Paint fullnessPaint, healthPaint, funPaint, energyPaint;
	private float fullnessValue, healthValue, funValue, energyValue;
	private float fullnessRatio, healthRatio, funRatio, energyRatio;
	
	protected Sprite homeIcon;
	protected OutlinedText homeLabel;
	
	private Sprite pouIcon;
	private OutlinedText levelText;
	
	/* Related to screen touch */
	private boolean singleDown, secondDown;
	private boolean singleDownSent, secondDownSent;
	private boolean singleMoved, secondMoved;
	private boolean singleTap, secondTap;
	private boolean singleEnded, secondEnded;
	private boolean singleSlide, secondSwipe;
	private boolean singleDragged, secondDragged;
	private boolean secondActive;
	private float singleX, singleY, secondX, secondY;
	private float singleDownX, singleDownY, secondDownX, secondDownY;
	private float singleDeltaX, singleDeltaY, secondDeltaX, secondDeltaY;
	private long singleDownTime, secondDownTime;
	
	/** Coins to show in the UI */
	private Sprite[] uiCoins;
	
	/** Number of coins to show */
	private int uiCoinCount;
	
	/** Index of the next coin */
	private int nextCoinIndex;

	/** Paint for debugging text */
	private Paint debugPaint;
	
	/** Whether the status frame is shown in the top bar */
	private boolean showFrame;
	
	protected OutlinedText nameLabel;
	/** nameLabel under the names the rooms and the outside read it by, for their photos; set
	 * with it in updateNameLabel only. GameView has a hintLabel of its own, the game's name. */
	protected OutlinedText hintLabel, infoLabel, headerLabel;

	protected boolean showingDefaultTopBar;
	
	/** Constructor */
	public AppView(App app, PetState pet) {
		super(app);
		this.app = app;
		this.pet = pet;
		context = activity = host = app;
		petState = db = settings = pou = gameState = gameData = pet;
		assets = app.getAssets();
		
		// With no listener the status frame is shown; otherwise the listener decides. When hidden,
		// the home icon and label are built instead, which reads pet.listener.title.
		showFrame = pet.listener == null || pet.listener.showFrame;

		// Getting information about the screen
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Initial size from display metrics so layout values exist before surfaceChanged supplies
		// the real surface size.
		setDimensions(displayMetrics.widthPixels, displayMetrics.heightPixels);
		uiScaleX = App.uiScaleX;
		uiScaleY = App.uiScaleY;
		density = scale = scaleX = unit = uiScale = speedUnit = widthScale = bgScale = uiScaleX;
		scaleY = verticalScale = uiScaleY;
		
		// Getting the holder and adding callback methods
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		
		app.applyLocale();
		
		showingDefaultTopBar = true;
		
		// Init sprites. Positions are set when the surface changes
		overlayPaint = new Paint();
		overlayPaint.setColor(0x8cffffff);
		if (showFrame) {
			coinAddSprite = new Sprite(MiscUtils.loadAssetBitmap("coin/"
					+ "coin_add.png"));
			
			coinText = new OutlinedText("", 20f, Color.WHITE, 6f, Color.BLACK,
					app.font, 85 * uiScaleX);
			refreshCoinText();
			
			// Displayed values start at the pet's current values so the bars do not animate up
			// from zero on open.
			fullnessValue = (float)pet.fullness;
			healthValue = (float)pet.health;
			funValue = (float)pet.fun;
			energyValue = (float)pet.energy;
			
			fullnessPaint = new Paint();
			healthPaint = new Paint();
			funPaint = new Paint();
			energyPaint = new Paint();
			
			outlinePaint = new Paint();
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeWidth(2 * uiScaleX);
			
			fullnessIcon = new Sprite(MiscUtils.loadAssetBitmap("status/"
					+ "fullness.png"));
			healthIcon = new Sprite(MiscUtils.loadAssetBitmap("status/"
					+ "health.png"));
			funIcon = new Sprite(MiscUtils.loadAssetBitmap("status/"
					+ "fun.png"));
			energyIcon = new Sprite(MiscUtils.loadAssetBitmap("status/"
					+ "energy.png"));
			
			// Colors and ratios must be computed once here, because update only recomputes them
			// while a displayed value is still moving.
			updateFullnessColor();
			updateHealthColor();
			updateFunColor();
			updateEnergyColor();
		} else {
			homeIcon = new Sprite(MiscUtils.loadAssetBitmap("icons/home.png"));
			
			homeLabel = new OutlinedText(pet.listener.title, 30f, Color.WHITE,
					7, Color.BLACK, app.font);
			homeLabel.setAlign(Paint.Align.CENTER);
		}
		
		pouIcon = new Sprite(MiscUtils.loadAssetBitmap("icons/pou.png"));
		
		levelText = new OutlinedText("", 20f, Color.WHITE, 6f, Color.BLACK,
				app.font);
		levelText.setAlign(Paint.Align.CENTER);
		refreshLevelText();
		
		// Init UI coins
		Bitmap bitmap = MiscUtils.loadAssetBitmap(getUiCoinBitmap());
		// The pool size is fixed for the life of the view; spawnCoin cycles through these sprites
		// and reuses the oldest one.
		uiCoinCount = getNumUiCoins();
		uiCoins = new Sprite[uiCoinCount];
		for (int i = 0; i < uiCoinCount; i++)
			uiCoins[i] = new Sprite(bitmap);
		
		debugPaint = new Paint();
		debugPaint.setColor(Color.RED);
		debugPaint.setTextSize(30 * uiScaleX);
		debugPaint.setAntiAlias(true);
	}

	/** Stops and deletes the current rendering thread */
	private void detachRenderer() {
		if (renderer != null) {
			renderer.running = false;
			renderer = null;
		}
	}

	/** Calculates the color for energy */
	private void updateEnergyColor() {
		// Maps 0..100 to green-red: at 25 the ratio is 0.25, giving r 255 and g 127 (orange); at
		// 75 r is 127 and g 255. Values outside 0..100 give channels outside 0..255.
		energyRatio = energyValue / 100f;
		// from 0 to 0.5, red remains at maximum
		// from 0.5 to 1, red decreases and green remains at maximum
		int r = energyRatio < 0.5 ? 255
				: (int)(255 * (1 - (energyRatio - 0.5) * 2));
		int g = energyRatio > 0.5 ? 255 : (int)(510 * energyRatio);
		energyPaint.setColor(Color.rgb(r, g, 0));
	}

	/** Calculates the color for fullness */
	private void updateFullnessColor() {
		fullnessRatio = fullnessValue / 100f;
		// from 0 to 0.5, red remains at maximum
		// from 0.5 to 1, red decreases and green remains at maximum
		int r = fullnessRatio < 0.5 ? 255
				: (int)(255 * (1 - (fullnessRatio - 0.5) * 2));
		int g = fullnessRatio > 0.5 ? 255 : (int)(510 * fullnessRatio);
		fullnessPaint.setColor(Color.rgb(r, g, 0));
	}

	/** Calculates the color for fun */
	private void updateFunColor() {
		funRatio = funValue / 100f;
		// from 0 to 0.5, red remains at maximum
		// from 0.5 to 1, red decreases and green remains at maximum
		int r = funRatio < 0.5 ? 255 : (int)(255 * (1 - (funRatio - 0.5) * 2));
		int g = funRatio > 0.5 ? 255 : (int)(510 * funRatio);
		funPaint.setColor(Color.rgb(r, g, 0));
	}

	/** Calculates the color for health */
	private void updateHealthColor() {
		healthRatio = healthValue / 100f;
		// from 0 to 0.5, red remains at maximum
		// from 0.5 to 1, red decreases and green remains at maximum
		int r = healthRatio < 0.5 ? 255
				: (int)(255 * (1 - (healthRatio - 0.5) * 2));
		int g = healthRatio > 0.5 ? 255 : (int)(510 * healthRatio);
		healthPaint.setColor(Color.rgb(r, g, 0));
	}

	/** Called when touch started with one finger */
	private void onSingleDown(MotionEvent event) {
		singleDownTime = SystemClock.elapsedRealtime();
		// Down position and current position start equal so a release with no move measures zero
		// distance and counts as a tap.
		singleDownX = singleX = event.getX();
		singleDownY = singleY = event.getY();
		singleDown = true;
		singleEnded = false;
		singleDragged = false;
	}
	
	/** Called when touch ended with one finger */
	private void onSingleUp() {
		// A release within 500 ms is a tap if it stayed within tapSlop, otherwise a slide; slower
		// releases set neither and only end the touch.
		if (SystemClock.elapsedRealtime() - singleDownTime < 500)
			if (Geometry.distance(singleDownX, singleDownY, singleX, singleY)
					< tapSlop)
				singleTap = true;
			else singleSlide = true;
		singleEnded = true;
	}
	
	/** Called when touch ended with a second finger */
	private void onSecondUp() {
		if (SystemClock.elapsedRealtime() - secondDownTime < 500)
			if (Geometry.distance(secondDownX, secondDownY, secondX, secondY)
					< tapSlop)
				secondTap = true;
			else secondSwipe = true;
		secondEnded = true;
		// Unlike onSingleUp, this clears secondDown at once, so a later ACTION_UP is treated as
		// the first finger's release.
		secondDown = false;
	}

	/** Distribute some widgets with according to view size */
	protected void layoutElements() {
		// All sizes scale by uiScaleX, so a 75 unit top bar is 150 pixels at a scale of 2.
		topBarHeight = 75 * uiScaleX;
		topInset = topBound = topLimit = topMargin = topY = top = topHeight = topOffset = safeTop
				= contentTop = hudTop = hudBottom = controlsTop = touchMinY = playTopY = topBarHeight;
		contentCenterY = (topBarHeight + screenHeight) / 2;
		
		if (showFrame) {
			// Set positions of the top bar icons
			coinAddSprite.teleportTo(15 * uiScaleX, 10 * uiScaleX);
			coinText.setPosition(42 * uiScaleX, 62 * uiScaleX);
			
			float iconLR = 4 * uiScaleX;
			float iconGap = 17 * uiScaleX;
			barTop = 15 * uiScaleX;
			iconY = barTop - iconLR;
			barHeight = 46 * uiScaleX;
			barBottom = barTop + barHeight;
			
			// Left edge of the first status bar
			float margin = screenWidth > screenHeight ?
					// Landscape
					screenWidth / 2 - (4 * barHeight + 3 * iconGap) / 2
					// Portrait
					: 132 * uiScaleX;
			fullnessLeft = margin;
			fullnessRight = fullnessLeft + barHeight;
			fullnessIcon.teleportTo(fullnessLeft - iconLR, iconY);
			healthLeft = fullnessRight + iconGap;
			healthRight = healthLeft + barHeight;
			healthIcon.teleportTo(healthLeft - iconLR, iconY);
			funLeft = healthRight + iconGap;
			funRight = funLeft + barHeight;
			funIcon.teleportTo(funLeft - iconLR, iconY);
			energyLeft = funRight + iconGap;
			energyRight = energyLeft + barHeight;
			energyIcon.teleportTo(energyLeft - iconLR, iconY);
		} else {
			homeIcon.teleportTo(15 * uiScaleX, 10 * uiScaleX);
			homeLabel.setPosition(centerX, 55 * uiScaleX);
		}

		pouIcon.teleportTo(screenWidth - 15 * uiScaleX - pouIcon.width,
				10 * uiScaleX);
		levelText.setPosition(pouIcon.getCenterX(), 49 * uiScaleX);
		
		if (currentScreen != null)
			currentScreen.hasGathered();
		
		// Set the targets of UI coins to make them fly to the top bar
		float coinTargetX = 20 * uiScaleX;
		float coinTargetY = 10 * uiScaleX;
		for (int i = 0; i < uiCoinCount; i++) {
			Sprite coin = uiCoins[i];
			// Targets sit inside the top bar; update hides a coin once it rises above
			// topBarHeight, before it reaches them.
			coin.targetX = coinTargetX;
			coin.targetY = coinTargetY;
			coin.moveEase = 10f;
		}
	}
	
	/** Replaces the current screen by another one */
	public void setScreen(Screen screen) {
		// The old screen is cleared before being replaced so it releases what it received.
		if (currentScreen != null)
			currentScreen.clearReceived();
		// Add the screen
		setCurrentScreen(screen);
		
		screen.getLevel();
		screen.hasGathered();
		screen.getCost();
	}
	
	/** Updates actions. They are not supposed to change regular appearances */
	public void update(double stretch) {
		app.gameState.update(1.0, this);
		
		// Interpolate the values set for target
		if (showFrame && showingDefaultTopBar) {
			// Set widgets to the current values
			if ((int)(fullnessValue += (pet.fullness - fullnessValue) / 20.)
					!= (int)pet.fullness)
				updateFullnessColor();
			if ((int)(healthValue += (pet.health - healthValue) / 20.)
					!= (int)pet.health)
				updateHealthColor();
			if ((int)(funValue += (pet.fun - funValue) / 20.) != (int)pet.fun)
				updateFunColor();
			if ((int)(energyValue += (pet.energy - energyValue) / 20.)
					!= (int)pet.energy)
				updateEnergyColor();
		}
			
		// Update the current screen, and catch any error
		if (currentScreen != null)
			try {
				currentScreen.update(stretch);
			} catch (Exception e) {}
		
		// Move UI coins in the direction of their targets
		int n = uiCoinCount;
		for (int i = 0; i < n; i++) {
			Sprite sprite = uiCoins[i];
			// Coins at y 0 or above the screen are idle; moving ones are sent to -screenHeight
			// once inside the bar, which parks them off screen.
			if (sprite.y > 0) {
				sprite.stepPosition();
				if (sprite.y < topBarHeight)
					// Move them to outside of the screen
					sprite.y = -screenHeight;
			}
		}
		
		/* Dispatch the recorded touch events */
		if (singleDown) {
			if (!singleDownSent) {
				onTouchDown(1, singleDownX, singleDownY);
				singleDownSent = true;
			}
			onDrag(1, singleX, singleY);
			if (singleMoved) {
				singleMoved = false;
				onTouchMove(1, singleDownX, singleDownY, singleX, singleY,
						singleDeltaX, singleDeltaY);
			}
			if (singleSlide) {
				singleSlide = false;
				onTouchMove(1, singleDownX, singleDownY, singleX, singleY);
			}
			if (singleTap) {
				singleTap = false;
				onTouch(1, singleX, singleY);
			}
			if (singleEnded) {
				singleEnded = false;
				onTouchUp(1, singleX, singleY);
				singleDownSent = false;
				singleDown = false;
			}
		}
		if (secondActive) {
			if (!secondDownSent) {
				onTouchDown(2, secondDownX, secondDownY);
				secondDownSent = true;
			}
			onDrag(2, secondX, secondY);
			if (secondMoved) {
				secondMoved = false;
				onTouchMove(2, secondDownX, secondDownY, secondX, secondY,
						secondDeltaX, secondDeltaY);
			}
			if (secondSwipe) {
				secondSwipe = false;
				onTouchMove(2, secondDownX, secondDownY, secondX, secondY);
			}
			if (secondTap) {
				secondTap = false;
				onTouch(2, secondX, secondY);
			}
			if (secondEnded) {
				secondEnded = false;
				onTouchUp(2, secondX, secondY);
				secondDownSent = false;
				secondActive = false;
			}
		}
		
		// Periodic actions of the view
		onFrame((float) stretch);
	}
	
	/** Resets the text to show according to the amount of coin owned */
	public void refreshCoinText() {
		if (showFrame)
			coinText.setText(pet.coins.getTotal() + "");
	}
	
	/** Resets the level text according to the current level */
	public void refreshLevelText() {
		levelText.text = pet.getLevel() + "";
	}
	
	/** Draws the app's top bar */
	public void draw(Canvas canvas, float stretch) {
		// Draw the top bar
		if (showingDefaultTopBar) {
			// Background
			canvas.drawRect(0, 0, screenWidth, topBarHeight, overlayPaint);
			
			if (showFrame) {
				coinAddSprite.draw(canvas);
				coinText.draw(canvas);
				canvas.drawRect(fullnessLeft, barTop + (1 - fullnessRatio)
							* barHeight, fullnessRight, barBottom, fullnessPaint);
				fullnessIcon.draw(canvas);
				canvas.drawRect(healthLeft, barTop + (1 - healthRatio)
							* barHeight, healthRight, barBottom, healthPaint);
				healthIcon.draw(canvas);
				canvas.drawRect(funLeft, barTop + (1 - funRatio)
							* barHeight, funRight, barBottom, funPaint);
				funIcon.draw(canvas);
				canvas.drawRect(energyLeft, barTop + (1 - energyRatio)
							* barHeight, energyRight, barBottom,
							energyPaint);
				energyIcon.draw(canvas);
			} else {
				homeIcon.draw(canvas);
				homeLabel.draw(canvas);
			}
			
			pouIcon.draw(canvas);
			levelText.draw(canvas);
		}
		
		// Current screen
		if (currentScreen != null)
			currentScreen.draw(canvas);
		
		// UI coins
		int n = uiCoinCount;
		for (int i = 0; i < n; i++) {
			// Only coins below the top bar are drawn, so parked and idle coins stay invisible.
			Sprite sprite = uiCoins[i];
			if (sprite.y > topBarHeight)
				sprite.draw(canvas);
		}
	}
	
	/** Spawns a coin that will fly to the top bar */
	protected void spawnCoin(float realX, float realY) {
		// Round-robin over the pool: with a pool of 5, the sixth spawn reuses the first coin
		// mid-flight.
		Sprite sprite = uiCoins[nextCoinIndex++];
		if (nextCoinIndex == uiCoinCount) nextCoinIndex = 0;
		// Spawn the coin
		sprite.x = realX;
		sprite.y = realY;
	}
	
	/** Hides the current screen */
	public void closeCurrentScreen() {
		if (currentScreen != null) {
			currentScreen.clearReceived();
			setCurrentScreen(null);
		}
	}
	
	/** Sets the current screen, and the names the views read it by */
	private void setCurrentScreen(Screen screen) {
		currentScreen = childScreen = dialog = menu = overlay = syncPaddles = introScreen
				= overlayView = activeOverlay = startScreen = screen;
	}
	
	/* Other names the callers use for setScreen */
	public void showScreen(Screen screen) {
		setScreen(screen);
	}
	
	public void showDialog(Screen screen) {
		setScreen(screen);
	}
	
	public void openScreen(Screen screen) {
		setScreen(screen);
	}
	
	public void show(Screen screen) {
		setScreen(screen);
	}
	
	public void pushScreen(Screen screen) {
		setScreen(screen);
	}
	
	public void openDialog(Screen screen) {
		setScreen(screen);
	}
	
	public void open(Screen screen) {
		setScreen(screen);
	}
	
	public void setDialog(Screen screen) {
		setScreen(screen);
	}
	
	public void pushView(Screen screen) {
		setScreen(screen);
	}
	
	public void openMenu(Screen screen) {
		setScreen(screen);
	}
	
	/* Other names the callers use for closeCurrentScreen */
	public void closeScreen() {
		closeCurrentScreen();
	}
	
	public void closeDialog() {
		closeCurrentScreen();
	}
	
	public void closeDialogs() {
		closeCurrentScreen();
	}
	
	public void closeMenu() {
		closeCurrentScreen();
	}
	
	public void goBack() {
		closeCurrentScreen();
	}
	
	public void popScreen() {
		closeCurrentScreen();
	}
	
	/** Closes the current screen. GameView resumes its game here */
	public void handleBackPressed() {
		closeCurrentScreen();
	}
	
	/** Whether the default top bar is shown, so screens start below it */
	public boolean hasTopBar() {
		return showingDefaultTopBar;
	}
	
	/** Resets the coin and level texts of the top bar */
	public void updateTopBar() {
		refreshCoinText();
		refreshLevelText();
	}
	
	public void updateStats() {
		updateTopBar();
	}
	
	public void refreshHud() {
		updateTopBar();
	}
	
	public void updateLevel() {
		refreshLevelText();
	}
	
	/** Called by App when the coins changed */
	public void refreshCoins() {
		refreshCoinText();
	}
	
	/** Called by PetState when the pet grew or shrank: the view's own pet shows the new size */
	public void onSizeChanged(float size) {
		if (avatar != null) {
			avatar.setSize(size);
		}
	}

	/** Resets the top bar, and shows the current screen again: a list is rebuilt, so that it
	 * follows the selection that was just made */
	public void refresh() {
		updateTopBar();
		if (currentScreen instanceof ListDialog)
			((ListDialog) currentScreen).markDirty();
		showCurrentScreenAgain();
	}
	
	public void refreshView() {
		refresh();
	}
	
	/** Runs the show steps of setScreen again on the current screen, without closing it */
	private void showCurrentScreenAgain() {
		Screen screen = currentScreen;
		if (screen != null) {
			screen.getLevel();
			screen.hasGathered();
			screen.getCost();
		}
	}
	
	/** Shows an empty screen, which takes the touches, until the awaited screen replaces it */
	public void showLoading() {
		setScreen(new EmptyScreen(app, pet, this));
	}
	
	/** Called by App before the view is attached */
	public void prepare() {
		initGesture();
	}
	
	/** Called by App once the view is attached: opens the screen set while the view was built,
	 * then takes touches and keys */
	public void start() {
		openCurrentScreen();
		enableTouch();
		ready = true;
	}
	
	/** Called by App when the activity pauses */
	public void pause() {
		onPause();
	}
	
	/** Called by App when the activity resumes */
	public void resume() {
		onResume();
	}
	
	/** Does nothing. Can be overridden to stop work while the activity is paused */
	public void onPause() {}
	
	/** Does nothing. Can be overridden to restart work when the activity resumes */
	public void onResume() {}
	
	/** Called by App when it leaves the view */
	public void close() {
		onClose();
	}
	
	/** Called by App for the BACK key */
	public void onBackPressed() {
		onBack();
	}
	
	/** Called by App for the MENU key */
	public void onMenuPressed() {
		onMenu();
	}
	
	/** Called by App once the ads are initialized: the current screen is shown again, so that
	 * it can offer them */
	public void onAdsReady() {
		showCurrentScreenAgain();
	}
	
	/* Other names the views use for spawnCoin */
	protected void showCoinsAt(float realX, float realY) {
		spawnCoin(realX, realY);
	}
	
	protected void spawnCoins(float realX, float realY) {
		spawnCoin(realX, realY);
	}
	
	protected void spawnParticles(float realX, float realY) {
		spawnCoin(realX, realY);
	}
	
	/* Other names the rooms and the outside use for updateNameLabel, before a photo */
	protected void hideOverlay() {
		updateNameLabel();
	}
	
	protected void prepareCapture() {
		updateNameLabel();
	}
	
	protected void hideControls() {
		updateNameLabel();
	}
	
	protected void refreshUi() {
		updateNameLabel();
	}
	
	/** Called by the pet state when the level changed */
	public void onLevelChanged() {
		refreshLevelText();
	}
	
	/** Called by the pet state when the coins changed */
	public void onCoinsChanged() {
		refreshCoinText();
	}
	
	/** Makes all coins disappear */
	protected void clearCoinFlights() {
		// y 0 marks a coin idle, so update stops moving it and draw skips it.
		for (int i = 0; i < uiCoinCount; i++)
			uiCoins[i].y = 0;
	}
	
	public Boolean isShowingDefaultTopBar() {
		return showingDefaultTopBar;
	}

	/** Calls the onOpen of the current screen */
	public void openCurrentScreen() {
		if (currentScreen != null)
			currentScreen.onOpen();
	}
	
	public CharacterSprite getUpdatablePouForStateEvents() {
		return avatar;
	}
	
	/** Does nothing. Can be overridden to execute subtasks on show */
	public void onShow() {}
	
	/** Does nothing. Can be overridden to execute subtasks on hide */
	public void onHide() {}
	
	/** Called when leaving the view */
	public void onClose() {
		closed = true;
		
		detachRenderer();
		
		if (currentScreen != null)
			currentScreen.clearReceived();
	}
	
	/** Forwards the back action to the current screen */
	public void onBack() {
		if (currentScreen != null)
			currentScreen.getPrevious();
	}

	/** Does nothing. Should be overridden to execute periodic actions */
	public void onFrame(float stretch) {}

	/** Creates an input connection without editor support */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo attrs) {
		BaseInputConnection connection = new BaseInputConnection(this, false);
		// TYPE_NULL makes the keyboard send raw key events instead of editing text.
		attrs.actionLabel = null;
		attrs.inputType = InputType.TYPE_NULL;
		attrs.imeOptions = EditorInfo.IME_ACTION_NEXT;
		return connection;
	}
	
	/** Called when the view is touched. Records the state of the first two
	 * fingers; the events are dispatched on the next update */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled && !closed)
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN :
				onSingleDown(event);
				// A new gesture starts here, so any second-finger state from the previous one is
				// dropped.
				secondDown = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN :
				if (event.getPointerCount() == 2)
					if (!secondDown) {
						secondDown = true;
						secondDownTime = SystemClock.elapsedRealtime();
						secondDownX = secondX = event.getX(1);
						secondDownY = secondY = event.getY(1);
						secondEnded = false;
						secondDragged = false;
						secondActive = true;
					} else onSingleDown(event);
				break;
			case MotionEvent.ACTION_POINTER_UP :
				int pointerIndex = event.getActionIndex();
				int pointerId = event.getPointerId(pointerIndex);
				// Pointer ids, not indices, select the finger: id 1 is the second finger, id 0 the
				// first; further fingers are ignored.
				if (pointerId == 1)
					onSecondUp();
				else if (pointerId == 0) onSingleUp();
				break;
			case MotionEvent.ACTION_UP :
				if (secondDown)
					onSecondUp();
				else onSingleUp();
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture is dropped without calling onTouchUp.
				singleEnded = false;
				secondEnded = false;
				singleDown = false;
				secondActive = false;
				break;
			case MotionEvent.ACTION_MOVE :
				for (int i = 0, n = event.getPointerCount(); i < n; i++) {
					int id = event.getPointerId(i);
					float eventX = event.getX(i);
					float eventY = event.getY(i);
					// Only real position changes count; once past moveSlop the finger stays
					// dragged for the rest of the touch, and every later move marks a release
					// event.
					if (id == 0 && (eventX != singleX || eventY != singleY)) {
						singleDeltaX = eventX - singleX;
						singleDeltaY = eventY - singleY;
						singleX = eventX;
						singleY = eventY;
						if (!singleDragged && Geometry.distance(singleDownX,
								singleDownY,eventX, eventY) > moveSlop)
							singleDragged = true;
						if (singleDragged) singleMoved = true;
					}
					if (id == 1 && (eventX != secondX || eventY != secondY)) {
						secondDeltaX = eventX - secondX;
						secondDeltaY = eventY - secondY;
						secondX = eventX;
						secondY = eventY;
						if (secondDragged || Geometry.distance(secondDownX,
								secondDownY, eventX, eventY) > moveSlop) {
							secondDragged = true;
							secondMoved = true;
						}
					}
				}
				break;
			}
		
		return true;
	}

	/** True if the event is handled */
	protected boolean onTouchMove(int ptrIndex, float originX, float originY,
			float x, float y, float deltaX, float deltaY) {
		// While a screen is grabbed, further moves drag it; it is released in onTouchUp.
		if (currentScreen != null && currentScreen.drawBackground) {
			// Grab the current screen if touched, or drag the grabbed one
			if (touchedScreen == null) {
				if (currentScreen.contains(x, y))
					touchedScreen = currentScreen;
			} else
				touchedScreen.onDrag(x, y);

			return true;
		}
		return false;
	}

	/** Enables touch input */
	public void enableTouch() {
		touchEnabled = true;
	}

	/** True if the event is handled */
	protected boolean onTouchDown(int ptrIndex, float x, float y) {
		return currentScreen != null && currentScreen.drawBackground;
	}
	
	/** True if the event is handled */
	protected boolean onTouchMove(int ptrIndex, float startX, float startY,
			float endX, float endY) {
		if (currentScreen != null && currentScreen.enabled) {
			// Send the event to the current screen
			currentScreen.onResize(startX, startY, endX, endY);
			return true;
		}
		
		return false; 
	}
	
	/** True if the event is handled */
	protected boolean onTouch(int ptrIndex, float x, float y) {
		if (currentScreen != null && currentScreen.contains(x, y)) {
			currentScreen.onTouch(x, y);
			return true;
		}
		
		// If default top bar
		if (showingDefaultTopBar) {
			// If the pou was touched
			if (pouIcon.pressAt(x, y, false)) {
				// Opening is skipped if the same kind of screen is already current, so repeated
				// taps do not stack copies.
				if (currentScreen == null || !(currentScreen instanceof InfoScreen)) {
					app.musicPlayer.play(SoundPlayer.click);
					setScreen(new InfoScreen(app, pet, this, currentScreen));
				}
				return true;
			} else if (showFrame) {
				// If one of the status bars was pressed
				if (x > fullnessLeft && x < energyRight && y > barTop
						&& y < barBottom) {
					if (currentScreen == null || !(currentScreen instanceof PouMenuDialog)) {
						app.musicPlayer.play(SoundPlayer.click);
						setScreen(new PouMenuDialog(app, pet, this, currentScreen));
					}
					
					return true;
				}
				
				// = buy coins
				if (coinAddSprite.pressAt(x, y, false)) {
					if (currentScreen == null || !(currentScreen instanceof CoinsDialog)) {
						app.musicPlayer.play(SoundPlayer.click);
						setScreen(new CoinsDialog(app, pet, this, currentScreen, null));
					}
					
					return true;
				}
			} else if (homeIcon.pressAt(x, y, false)) {
				app.musicPlayer.play(SoundPlayer.click);
				app.showGameViewAsync(app.gameState.getStateCode(),
						app.gameState, null);
				
				return true;
			}
		}
		
		return false;
	}
	
	/** Does nothing. Can be overridden to listen to drag events */
	protected void onDrag(int ptrIndex, float x, float y) {}
	
	/** True if the event is handled */
	protected boolean onTouchUp(int ptrIndex, float x, float y) {
		// Release dragged screen
		if (touchedScreen != null) {
			touchedScreen.createChildren();
			touchedScreen = null;
			return true;
		}
		
		return false;
	}
	
	/** Does nothing. Can be overridden to capture long press events */
	@Override
	public void onLongPress(MotionEvent e) {}

	/** Initialized gesture features */
	public void initGesture() {
		// Initialize gesture detector
		gestureDetector = new GestureDetector(app, this);
		gestureDetector.setIsLongpressEnabled(false);
		setFocusable(true);
		
		// Set touch slops
		moveSlop = 5 * uiScaleX;
		tapSlop = 20 * uiScaleX;
	}

	/** Refreshes the label of name */
	public void updateNameLabel() {
		if (nameLabel == null)
			nameLabel = new OutlinedText("", 30f, Color.WHITE, 7f, Color.BLACK,
					app.font, 300 * uiScaleX);
		hintLabel = infoLabel = headerLabel = nameLabel;
		
		// An empty nickname falls back to the localized default name followed by " !".
		nameLabel.setText(app.nickname.equals("") ? App.getStringOrEmpty(R.string.pou)
				+ " !" : app.nickname);
	}
	
	/** Gets the image that will shown in the UI particle effect */
	protected abstract String getUiCoinBitmap();
	
	/** @return the number of displayed particles */
	protected abstract int getNumUiCoins();

	/** Can be overridden to capture the menu button's pressed event */
	public abstract void onMenu();

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/** Unused */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float v1, float v2) {
		return true;
	}

	/** Unused */
	@Override
	public void onShowPress(MotionEvent e) {}

	/** Unused */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return true;
	}

	/** Unused */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float v1, float v2) {
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		app.applyLocale();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Layout must follow the new size before a renderer is started, so the first frame uses
		// current positions.
		setDimensions(width, height);
		
		layoutElements();
		
		// Any previous thread is stopped first so only one renderer draws to the surface.
		detachRenderer();
		
		// Create a rendering thread
		renderer = new RenderThread(surfaceHolder, this);
		
		// Run the rendering thread
		try {
			renderer.start();
		} catch (IllegalThreadStateException e) {}
	}
	
	/** Stops rendering when the surface is destroyed */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		detachRenderer();
	}

	/** Sets the dimensions of the activity to those of given values */
	public void setDimensions(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		this.width = viewWidth = screenWidth;
		this.height = viewHeight = screenHeight;
		// Integer division: a width of 1081 gives centerX 540.
		centerX = width / 2;
		centerY = height / 2;
		halfWidth = centerX;
		contentCenterY = (topBarHeight + screenHeight) / 2;
		portrait = width < height;
	}

	/** Shows or hides the default top bar */
	public void setShowingDefaultTopBar(boolean showingDefaultTopBar) {
		this.showingDefaultTopBar = showingDefaultTopBar;
	}

	/** Can be overridden to listen to sensor changes */
	public abstract void onSensorChanged(SensorEvent event);
}
