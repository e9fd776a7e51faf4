/*
 * Runs the pet's home screen: six rooms the user cycles through, each with its own wallpaper
 * paint, objects and tap handling, all built around one shared CharacterSprite. update() advances
 * only the current room's animations and ball physics each tick. draw() paints the wallpaper, the
 * pet, the particles, the floor shade and then the current room's objects. The touch callbacks
 * pick one draggable sprite on touch-down, move it on touch-move and resolve the drop on touch-up.
 * Room changes go through changeRoom(), which syncs light and sleep state, the room name and the
 * microphone; the next/previous moves also start a slide drawn from leftRoom and rightRoom.
 */
package me.pou.apartment.room;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.ball.BallData;
import app.ball.BallSelection;
import app.birthyear.BirthYearScreen;
import app.callback.Callback;
import app.callback.ConfirmCallback;
import app.expression.CharacterSprite;
import app.ui.dialog.ClosetDialog;
import app.food.FoodRoom;
import app.fridge.FridgeItemList;
import app.fridge.FridgeView;
import app.game2.PetState;
import app.games.GameSelectList;
import app.graphics.Geometry;
import app.graphics.MiscUtils;
import app.inventory.HealthPotion;
import app.inventory.SmallHealthPotion;
import app.lamps.Lamp;
import app.photo.NewPhotoView;
import app.pillow.PillowItem;
import app.pillow.PillowRenderer;
import poop.PoopEnemy;
import app.potions.PotionItem;
import app.ui2.EmptyScreen;
import app.ui2.Screen;
import ui.settings.SettingsDialog;
import app.shelf.ShelfItemList;
import app.shelf.ShelfView;
import app.shop.ShopDialog;
import app.shower.ShowerItem;
import app.room.soap.Soap;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import voice.VoiceListener;
import app.wallpaper.Wallpaper;

public class RoomView extends AppView {
	/**
	 * Minimum number of seconds between coins earned by tickling the pet; it is compared against
	 * SystemClock time converted to seconds in the touch-move handler.
	 */
	private static final int COIN_COOLDOWN = 2;

	/**
	 * Size of the soap bubble pool; bubbles are reused round-robin through bubbleIndex instead of
	 * being allocated while rubbing.
	 */
	private static final int NUM_SOAP_BUBBLES = 50;
	/**
	 * Raindrop count for a reference aspect ratio; the constructor scales it by App.uiAspectRatio
	 * / 1.667, so a ratio of 2.0 gives (int)(120 / 1.667) = 71 drops.
	 */
	private static final int NUM_RAINDROPS = 60;

	private static final int LAB_EMPTY = R.string.shelf_empty;

	/**
	 * Divisor of the remaining distance per update tick during a room slide, so each tick covers
	 * one fifth of what is left and the slide slows as it ends.
	 */
	private static final float TRANSITION_SPEED = 5f;

	/**
	 * Room identifiers; the order 1 to 6 is the cycle that the next and previous moves follow, and
	 * 0, the field default, matches no room.
	 */
	private static final int SECTION_KITCHEN = 1;
	private static final int SECTION_BATHROOM = 2;
	private static final int SECTION_LAB = 3;
	private static final int SECTION_GAMEROOM = 4;
	private static final int SECTION_BEDROOM = 5;
	private static final int SECTION_HALL = 6;

	/**
	 * Value returned by getNumUiCoins for the base view.
	 */
	private static final int UI_COINS = 2;

	private Sprite prevButton;
	private Sprite nextButton;
	private Sprite cameraButton;
	private Sprite helpButton;
	
	private OutlinedText roomNameLabel;
	
	/**
	 * Room shown now; it is set only near the end of changeRoom, so the steps before that still
	 * see the room being left.
	 */
	private int currentRoom;
	private int fridgeCount;

	public CharacterSprite player;

	private OutlinedText shopLabel;

	private Paint overlayPaint;
	private Sprite shopSprite;
	private Sprite fridgeSprite;
	private OutlinedText fridgeLabel;
	private Sprite shelfSprite;

	private Paint kitchenPaint;

	private Sprite fridgeNextButton;
	private Sprite fridgePrevButton;
	private FridgeItemList fridgeInventory;
	private Sprite fridgeItemSprite;
	private OutlinedText fridgeStatusLabel;

	private Sprite[] bubbleSprites;
	private Sprite[] raindropSprites;

	private Paint bathroomPaint;
	private Sprite showerSprite;
	private OutlinedText showerLabel;
	private Sprite soapSprite;
	private OutlinedText soapLabel;

	private Paint labPaint;
	private ShelfItemList shelfInventory;
	private OutlinedText shelfLabel;
	private Sprite shelfItemSprite;
	private OutlinedText shelfStatusLabel;
	private Sprite shelfNextButton;
	private Sprite shelfPrevButton;

	private Paint gameRoomPaint;
	private Sprite joystickSprite;
	private OutlinedText gamesLabel;
	private Sprite ballSprite;
	private OutlinedText ballLabel;

	private Paint bedroomPaint;
	private OutlinedText lampLabel;
	private Sprite lampSprite;
	private OutlinedText closetLabel;
	private Sprite closetSprite;
	private Sprite pillowSprite;
	private Bitmap lampOnBitmap;
	private Bitmap lampOffBitmap;

	private Paint hallPaint;
	private Sprite doorSprite;
	private OutlinedText outsideLabel;
	private OutlinedText microLabel;

	private Sprite microSprite;

	/**
	 * True while a slide between leftRoom and rightRoom runs; transitionOffset is the x of
	 * rightRoom's left edge, going from width down to 0 forward or from 0 up to width backward.
	 */
	private boolean isTransitioning;
	private boolean transitionForward;

	private float soapX;
	private float soapY;

	private float showerX;
	private float showerY;

	/**
	 * PoopEnemy sprites, one per pet.poops at layout time; this class iterates it only inside
	 * synchronized(bubbles), and a tap in the bathroom removes entries.
	 */
	private ArrayList bubbles;

	private PillowRenderer pillowData;

	private Matrix wallpaperMatrix;

	/**
	 * Rest positions of the fridge and shelf items, saved by updateFridgeLabel and
	 * updateShelfLabel so a drop always sends the item back there.
	 */
	private float fridgeItemX;
	private float fridgeItemY;
	private float shelfItemX;
	private float shelfItemY;

	private float transitionOffset;
	/**
	 * Sprite held by the current touch, or null; onTouchDown picks at most one and onTouchUp
	 * clears it.
	 */
	private Sprite draggedSprite;

	/**
	 * Fling velocity from the previous move event, used to ignore sharp drops in speed when the
	 * ball is released.
	 */
	private float lastVelocityX;
	private float lastVelocityY;
	/**
	 * Round-robin cursors into bubbleSprites and raindropSprites; each wraps to 0 when it reaches
	 * its pool size.
	 */
	private int bubbleIndex;
	private int raindropIndex;
	private float wallBottomY;
	private float floorHeight;
	/**
	 * Set while the ball is dragged and kept after the fling until its speed falls below density
	 * on both axes; while set, the pet and poops chase the ball.
	 */
	private boolean ballDragging;
	private int shelfCount;
	/**
	 * Set when soap was applied successfully; the next complete rinse pays 5 coins and clears it.
	 */
	private boolean soapInHand;
	private float showerWidth;
	/**
	 * Earliest SystemClock time, in seconds, at which a tickle can pay another coin.
	 */
	private double cooldownUntil;
	private float soapLabelHeight;
	private float ballBaseY;
	private float showerHeight;
	private int soapCount;
	private int raindropCount;
	/**
	 * A dragged food item is offered to the pet when the finger is within this distance (150 dp)
	 * of the pet's draw point.
	 */
	private float clickRadius;
	private int leftRoom;
	private int rightRoom;
	/**
	 * Bounce sound and playback rate come from the selected BallData through setBall.
	 */
	private float ballBounceSpeed;
	private int ballBounceSound;

	/**
	 * Builds every room's sprites and paints up front, so a room switch only changes which ones
	 * are updated and drawn. Order matters: player exists before setPillow positions the pillow
	 * against it, bubbleSprites are filled before setSoap gives them a bitmap, and each sprite
	 * exists before its setter runs.
	 */
	public RoomView(App app, PetState petState, int section) {
		super(app, petState);

		roomNameLabel = new OutlinedText("", 28, Color.WHITE, 7, Color.BLACK, app.font, 170*density);
		roomNameLabel.setAlign(Paint.Align.CENTER);
		
		wallpaperMatrix = new Matrix();

		nextButton = new Sprite(MiscUtils.loadAssetBitmap("icons/next.png"));
		prevButton = new Sprite(MiscUtils.loadAssetBitmap("icons/prev.png"));
		cameraButton = new Sprite(MiscUtils.loadAssetBitmap("icons/camera.png"));

		helpButton = new Sprite(MiscUtils.loadAssetBitmap("icons/help.png"));

		// One sprite is stored both as the base class avatar and as player, so the base view and
		// this class drive the same object.
		avatar = player = new CharacterSprite(app, petState);

		clickRadius = 150*density;

		overlayPaint = new Paint();
		overlayPaint.setColor(0x64000000);

		shopSprite = new Sprite(MiscUtils.loadAssetBitmap("shop/shop.png")).enableFiltering();
		shopLabel = new OutlinedText(app.getString(R.string.shop), 25, Color.BLACK, 4, Color.WHITE, app.font, 100*density);
		shopLabel.setAlign(Paint.Align.RIGHT);

		Bitmap arrowRightBitmap = MiscUtils.loadAssetBitmap("icons/next.png");
		Bitmap arrowLeftBitmap = MiscUtils.loadAssetBitmap("icons/prev.png");

		//////////////////////// KITCHEN ////////////////////////
		kitchenPaint = new Paint();
		setKitchenWallpaper(pet.wallpapers.wallpaperK);

		fridgeInventory = pet.medicines;
		fridgeSprite = new Sprite(MiscUtils.loadAssetBitmap("fridges/fridge.png")).enableFiltering();
		fridgeLabel = new OutlinedText(app.getString(R.string.fridge), 25, Color.BLACK, 4, Color.WHITE, app.font, 100*density);
		fridgeItemSprite = new Sprite(null).enableFiltering();
		fridgeItemSprite.alphaStep = 5;
		fridgeStatusLabel = new OutlinedText("", 25, Color.BLACK, 4, Color.WHITE, app.font, 260*density);
		fridgeStatusLabel.setAlign(Paint.Align.CENTER);
		fridgeNextButton = new Sprite(arrowRightBitmap);
		fridgePrevButton = new Sprite(arrowLeftBitmap);


		//////////////////////// BATHROOM ////////////////////////
		soapCount = NUM_SOAP_BUBBLES;
		// Bubbles start invisible at alpha 0 with a negative alphaStep, so stepAlpha lowers a
		// visible bubble while it is rinsed; draw and update skip bubbles whose alpha is 0.
		bubbleSprites = new Sprite[NUM_SOAP_BUBBLES];

		for (int i=0; i < soapCount; i++) {
			Sprite sprite = new Sprite(null);
			sprite.velocityY = density;
			sprite.setAlpha(0);
			sprite.alphaStep = -5;
			bubbleSprites[i] = sprite;
		}        
		
		raindropCount = (int)(App.uiAspectRatio * NUM_RAINDROPS / 1.667f);
		
		Bitmap raindropBitmap = MiscUtils.loadAssetBitmap("clouds/raindrop.png");
		raindropSprites = new Sprite[raindropCount];

		// Raindrops move down 7 density units per step; layoutElements parks them at y = height,
		// where update and draw both skip them until a rinse repositions one.
		for (int i=0; i < raindropCount; i++) {
			Sprite sprite = new Sprite(raindropBitmap);
			sprite.velocityY = density*7;
			raindropSprites[i] = sprite;
		}

		bathroomPaint = new Paint();
		setBathroomWallpaper(pet.wallpapers.wallpaperT);

		showerSprite = new Sprite(null).enableFiltering();
		setShower(petState.showers.selected);
		showerLabel = new OutlinedText(app.getString(R.string.shower), 25, Color.BLACK, 4, Color.WHITE, app.font, 130*density);

		soapSprite = new Sprite(null).enableFiltering();
		setSoap(petState.soaps.selectedSoap);
		soapLabel = new OutlinedText(app.getString(R.string.soap), 25, Color.BLACK, 4, Color.WHITE, app.font, 180*density);
		soapLabel.setAlign(Paint.Align.CENTER);

		soapLabelHeight = 60*density;

		//////////////////////// LAB ////////////////////////
		labPaint = new Paint();
		setLaboratoryWallpaper(pet.wallpapers.wallpaperL);

		shelfSprite = new Sprite(MiscUtils.loadAssetBitmap("shelves/shelf.png")).enableFiltering();
		shelfLabel = new OutlinedText(app.getString(R.string.shelf), 25, Color.BLACK, 4, Color.WHITE, app.font, 100*density);

		shelfInventory = pet.cleaners;
		shelfItemSprite = new Sprite(null).enableFiltering();
		shelfItemSprite.alphaStep = 5;
		shelfStatusLabel = new OutlinedText("", 25, Color.BLACK, 4, Color.WHITE, app.font, 260*density);
		shelfStatusLabel.setAlign(Paint.Align.CENTER);
		shelfNextButton = new Sprite(arrowRightBitmap);
		shelfPrevButton = new Sprite(arrowLeftBitmap);

		//////////////////////// GAME ROOM ////////////////////////
		gameRoomPaint = new Paint();
		setGameRoomWallpaper(pet.wallpapers.wallpaperG);

		joystickSprite = new Sprite(MiscUtils.loadAssetBitmap("room/joystick.png")).enableFiltering();
		gamesLabel = new OutlinedText(app.getString(R.string.games), 25, Color.BLACK, 4, Color.WHITE, app.font, 130*density);
		gamesLabel.setAlign(Paint.Align.CENTER);

		ballSprite = new Sprite(null).enableFiltering();
		ballLabel = new OutlinedText(app.getString(R.string.ball), 25, Color.BLACK, 4, Color.WHITE, app.font, 180*density);
		ballLabel.setAlign(Paint.Align.CENTER);
		setBall(pet.cosmetics.selected);

		//////////////////////// BEDROOM ////////////////////////
		bedroomPaint = new Paint();
		setBedroomWallpaper(pet.wallpapers.wallpaperB);

		pillowSprite = new Sprite(null);
		// setPillow also positions the pillow relative to player, which must already exist.
		setPillow(pet.mirrors.pillow);

		lampSprite = new Sprite(null).enableFiltering();
		lampLabel = new OutlinedText(app.getString(R.string.lamp), 25, Color.BLACK, 4, Color.WHITE, app.font, 180*density);
		lampLabel.setAlign(Paint.Align.CENTER);
		setLamp(pet.lamps.currentLamp);

		closetSprite = new Sprite(MiscUtils.loadAssetBitmap("closets/closet.png"));
		closetLabel = new OutlinedText(app.getString(R.string.closet), 25, Color.BLACK, 4, Color.WHITE, app.font, 130*density);

		//////////////////////// HALL ////////////////////////
		hallPaint = new Paint();
		setHallWallpaper(pet.wallpapers.wallpaperH);
		
		// Without a microphone, microSprite and microLabel stay null, and every microphone path
		// returns early or skips on that null.
		if (app.hasMicrophone()) {
			microSprite = new Sprite(MiscUtils.loadAssetBitmap("room/micro.png")).enableFiltering();
			microLabel = new OutlinedText("", 25, Color.BLACK, 4, Color.WHITE, app.font, 180*density);
			microLabel.setAlign(Paint.Align.CENTER);
		}

		updateMicrophoneButton();

		doorSprite = new Sprite(MiscUtils.loadAssetBitmap("room/door.png")).enableFiltering();
		outsideLabel = new OutlinedText(app.getString(R.string.outside), 25, Color.BLACK, 4, Color.WHITE, app.font, 130*density);

		// changeRoom runs last because it needs every sprite built, sets currentRoom and may start
		// recording for the hall.
		bubbles = new ArrayList();
		changeRoom(section);
	}

	/**
	 * Stops recording and calls moveTo(0, 0) on the pet; changeRoom calls it on every switch to a
	 * room other than the hall, whether or not recording was running.
	 */
	private void stopMicrophone() {
		if (microSprite == null) return;
		app.stopRecording();
		player.moveTo(0, 0);
		microSprite.setPulsing(false);
	}

	/**
	 * Fills the whole view with the section's wallpaper paint; an unknown section draws nothing.
	 * The bedroom also draws its pillow here, so the pillow sits behind the pet and slides with
	 * the wallpaper.
	 */
	private void drawSectionWallpaper(int section, Canvas canvas) {
		Paint paint = null;

		switch (section) {
			case SECTION_KITCHEN:
				paint = kitchenPaint;
				break;
			case SECTION_BATHROOM:
				paint = bathroomPaint;
				break;
			case SECTION_LAB:
				paint = labPaint;
				break;
			case SECTION_GAMEROOM:
				paint = gameRoomPaint;
				break;
			case SECTION_BEDROOM:
				paint = bedroomPaint;
				break;
			case SECTION_HALL:
				paint = hallPaint;
				break;
		}

		if (paint != null)
			canvas.drawRect(0, 0, width, height, paint);

		if (section == SECTION_BEDROOM)
			pillowSprite.draw(canvas);
	}

	/**
	 * During a slide the canvas is shifted so leftRoom covers x from transitionOffset - width to
	 * transitionOffset and rightRoom the next width pixels; with width 1080 and offset 270,
	 * leftRoom spans -810..270 and rightRoom 270..1350.
	 */
	private void drawWallpapers(Canvas canvas) {
		if (isTransitioning) {
			canvas.save();
			canvas.translate(transitionOffset - width, 0);
			drawSectionWallpaper(leftRoom, canvas);
			canvas.translate(width, 0);
			drawSectionWallpaper(rightRoom, canvas);
			canvas.restore();
		} else {
			drawSectionWallpaper(currentRoom, canvas);
		}
	}

	/**
	 * Only the bathroom has particles: the poop sprites, the soap bubbles that are still visible
	 * and the raindrops still above the bottom edge.
	 */
	private void drawSectionParticles(int section, Canvas canvas) {
		if (section == SECTION_BATHROOM) {
			PoopEnemy sprite;
			Sprite bubbleSprite;
			synchronized (bubbles) {
				for (int i=0; i < bubbles.size(); i++) {
					sprite = (PoopEnemy)bubbles.get(i);
					sprite.draw(canvas);
				}
			}

			for (int i=0; i < soapCount; i++) {
				bubbleSprite = bubbleSprites[i];
				if (bubbleSprite.alpha > 0)
					bubbleSprite.draw(canvas);
			}

			for (int i=0; i < raindropCount; i++) {
				bubbleSprite = raindropSprites[i];
				if (bubbleSprite.y < height)
					bubbleSprite.draw(canvas);
			}
		}
	}

	/**
	 * Uses the same shift as drawWallpapers, so particles move with their room during a slide.
	 */
	private void drawParticles(Canvas canvas) {
		if (isTransitioning) {
			canvas.save();
			canvas.translate(transitionOffset - width, 0);
			drawSectionParticles(leftRoom, canvas);
			canvas.translate(width, 0);
			drawSectionParticles(rightRoom, canvas);
			canvas.restore();
		} else {
			drawSectionParticles(currentRoom, canvas);
		}
	}

	/**
	 * Recording starts on a new thread, so startRecording does not block the caller. The
	 * listener's isEnabled accepts input only while the hall is shown with no child screen, and in
	 * that case it makes the microphone pulse and moves the pet to it.
	 */
	private void startMicrophone() {
		if (microSprite == null)
			return;
		new Thread() {
			@Override
			public void run() {
				app.startRecording(new VoiceListener() {
					@Override
					public boolean isEnabled() {
						if (currentRoom == SECTION_HALL && childScreen == null) {
							microSprite.setPulsing(true);
							player.moveTo(microSprite.getCenterX(), microSprite.getCenterY());
							return true;
						}

						return false;
					}

					@Override
					public void reset() {
					}

					@Override
					public void onLevel(float value) {
						// Levels up to 0.05 hide the voice overlay; larger levels are capped at 1,
						// so 1.7 shows as 1 and 0.4 as 0.4.
						if (value <= 0.05f) {
							player.voiceOverlay.hide();
						} else {
							player.voiceOverlay.show(value > 1f ? 1f : value);
						}
					}

					@Override
					public void onPlaybackStart() {
						microSprite.setPulsing(false);
					}

					@Override
					public void onPlaybackEnd() {
						player.moveTo(0, 0);
					}
				}, new Callback() {
					@Override
					public void onDone() {
						app.disableMicro = true;
						updateMicrophoneButton();
					}
				});
			}
		}.start();
	}
	
	public static String getRoomName(int section) {
		return App.getStringOrEmpty(getRoomNameResource(section));
	}
	
	/**
	 * Unknown sections map to resource id 0, which getRoomName passes to App.getStringOrEmpty
	 * unchanged.
	 */
	private static int getRoomNameResource(int section) {
		switch (section) {
			case SECTION_KITCHEN:
				return R.string.kitchen;
			case SECTION_BATHROOM:
				return R.string.bathroom;
			case SECTION_LAB:
				return R.string.lab;
			case SECTION_GAMEROOM:
				return R.string.gameroom;
			case SECTION_BEDROOM:
				return R.string.bedroom;
			case SECTION_HALL:
				return R.string.hall;
		}
		
		return 0;
	}

	/**
	 * Runs when the birth year screen finishes: it restores the top bar that checkRoomEvents hid
	 * and then shows the room tip.
	 */
	private void resetTopBar() {
		setShowingDefaultTopBar(true);
		showSectionTip();
	}

	/**
	 * A colour other than transparent sets a solid colour and clears any shader. Otherwise the
	 * wallpaper bitmap is tiled in both directions and placed through wallpaperMatrix, which
	 * layoutElements translates by centerX. If there is no colour and no bitmap, the paint keeps
	 * its previous settings.
	 */
	private void applyWallpaper(Paint paint, Wallpaper wallpaper) {
		int backgroundColor = wallpaper.color;

		if (backgroundColor != Color.TRANSPARENT) {
			paint.setColor(backgroundColor - 16777216);
			paint.setShader(null);
		} else {
			Bitmap bitmap = wallpaper.getBitmap(app);

			if (bitmap != null) {
				BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				shader.setLocalMatrix(wallpaperMatrix);
				paint.setShader(shader);
			}
		}
	}

	/**
	 * Handles at most one pending event per room change, in order of priority: a restored session
	 * whose session string is empty asks for an email; a birth year of 0 opens the birth year
	 * screen with the top bar hidden; only otherwise is the room tip shown.
	 */
	private void checkRoomEvents() {
		if (app.sessionRestored && app.serverClient.session.equals("")) {
			app.sessionRestored = false;
			app.requestEmail(new App.StringCallback() {
				@Override
				public void accept3(String text) {
					app.serverClient.syncPaddles(text, null);
				}
			}, app.pendingNickname);
		} else if (app.birthYear == 0) {
			setShowingDefaultTopBar(false);
			openScreen(new BirthYearScreen(app, pet, this, null, false, () -> resetTopBar()));
		} else {
			showSectionTip();
		}
	}
		
	/**
	 * Tips appear only on first run and depend on currentRoom, so this must run after changeRoom
	 * has stored the new room. The game room case also asks once for notification permission on
	 * SDK 33 or later when notifications are disabled.
	 */
	private void showSectionTip() {
		if (app.firstRun) {
			switch (currentRoom) {
				case SECTION_KITCHEN:
					if (pet.stats.items.size() == 0) {
						app.musicPlayer.play(SoundPlayer.ambient);
						app.showRoomDialogAsync(R.string.welcome, R.string.welcome_txt, false);
					}
					break;
				case SECTION_BATHROOM:
					if (pet.dirty && pet.stats.count() == 0) {
						app.showRoomDialogAsync(R.string.bathroom, R.string.bathroom_tip, false);
					}
					break;
				case SECTION_GAMEROOM:
					if (!app.hasSeenIntro) {
						app.hasSeenIntro = true;
						if (app.disableNotifications && App.sdkVersion >= 33) {
						app.requestNotificationPermission(new ConfirmCallback() {
							@Override
							public void onResult(boolean confirmed) {
								app.disableNotifications = !confirmed;
							}
						});
						}
					}
					break;
			}
		}
	}

	/**
	 * Centres the pillow horizontally and puts it at the pet's drawAt plus bottomOffset plus the
	 * pillow's own offset in dp; onFrame calls it every frame so the pillow follows the pet.
	 */
	private void positionPillow() {
		pillowSprite.teleportTo(centerX - pillowSprite.halfWidth, player.drawAt + player.bottomOffset + pillowData.getOffsetY()*density);
	}

	/**
	 * Places everything from the current view size. Room labels have their baseline 10 dp above
	 * the bottom and objects end 20 dp above that, while the floor shade starts 80 dp above the
	 * bottom. The poop list is rebuilt from pet.poops on every layout, so its sprites get fresh
	 * random positions.
	 */
	@Override
	protected void layoutElements() {
		super.layoutElements();
		
		wallpaperMatrix.setTranslate(centerX, 0);
		player.setPosition(centerX, height*0.55625f);

		// Camera sits 15 dp from the left, help mirrors it on the right, prev and next sit 15 dp
		// inside them, and the room name is centred between prev's right edge and next's left
		// edge; with width 1080, density 3 and 96 px icons: camera 45, help 939, prev 186, next
		// 798, name at 540.
		float y = 85*density;
		float offsetX = density*15;
		cameraButton.teleportTo(offsetX, y);
		helpButton.teleportTo(width-cameraButton.x-helpButton.width, y);

		prevButton.teleportTo(cameraButton.x + cameraButton.width + offsetX, y);
		nextButton.teleportTo(helpButton.x - offsetX - nextButton.width, y);
		
		roomNameLabel.setPosition(prevButton.x + prevButton.width + (nextButton.x - (prevButton.x + prevButton.width))/2, density*124);

		floorHeight = density*80;

		wallBottomY = height - floorHeight;
		// baseline of the room labels and bottom edge of the room objects
		float shelfLabelY = height - density*10;
		float labelY = shelfLabelY - 20*density;
		
		shopSprite.teleportTo(width-density*15 - shopSprite.width, labelY - shopSprite.height);
		shopLabel.setPosition(width-density*15, shelfLabelY);

		fridgeSprite.teleportTo(density*15, labelY - fridgeSprite.height);
		fridgeLabel.setPosition(fridgeSprite.x, shelfLabelY);
		fridgeStatusLabel.setPosition(centerX, height - density*10);

		// The fridge arrows sit 50 dp above the bottom, prev ending at 180 dp and next starting at
		// 300 dp; the shelf arrows below use the same spots.
		fridgePrevButton.teleportTo(density*180 - fridgePrevButton.width, height-density*50 - fridgePrevButton.height);
		fridgeNextButton.teleportTo(density*300, height-density*50 - fridgeNextButton.height);
		updateFridgeLabel();

		showerSprite.teleportTo(fridgeSprite.x, labelY - showerSprite.height);
		// The shower's rest spot is saved so onTouchUp can send it back after a drag; the soap's
		// spot is saved the same way, and setSoap reuses it.
		showerX = showerSprite.x;
		showerY = showerSprite.y;
		showerLabel.setPosition(showerX, shelfLabelY);

		soapSprite.teleportTo(centerX - soapSprite.halfWidth, labelY - soapSprite.height);
		soapX = soapSprite.x;
		soapY = soapSprite.y;
		soapLabel.setPosition(soapSprite.getCenterX(), shelfLabelY);

		// raindrops start hidden below the screen
		for (int i=0; i < raindropCount; i++) {
			raindropSprites[i].y = height;
		}
		
		shelfSprite.teleportTo(fridgeSprite.x, labelY - shelfSprite.height);
		shelfLabel.setPosition(shelfSprite.x, shelfLabelY);
		shelfStatusLabel.setPosition(centerX, height - density*10);

		shelfPrevButton.teleportTo(180*density - shelfPrevButton.width, height-density*50 - shelfPrevButton.height);
		shelfNextButton.teleportTo(300*density, height-density*50 - shelfNextButton.height);
		updateShelfLabel();

		joystickSprite.teleportTo(density*15, labelY - joystickSprite.height);
		gamesLabel.setPosition(joystickSprite.x + joystickSprite.width/2, shelfLabelY);

		// ballBaseY is also where setBall and a tap on the ball send the ball to rest.
		ballBaseY = height - density*80;
		ballSprite.setPosition(centerX, ballBaseY);
		ballLabel.setPosition(ballSprite.x + ballSprite.width/2, shelfLabelY);

		positionPillow();

		lampSprite.teleportTo(centerX - lampSprite.width/2, labelY - lampSprite.height);
		lampLabel.setPosition(centerX, shelfLabelY);

		closetSprite.teleportTo(density*15, labelY - closetSprite.height);
		closetLabel.setPosition(closetSprite.x, shelfLabelY);

		if (microSprite != null) {
			microSprite.teleportTo(centerX - microSprite.width/2, labelY - microSprite.height + density*7);
			microLabel.setPosition(centerX, shelfLabelY);
		}

		doorSprite.teleportTo(density*15, labelY - doorSprite.height);
		outsideLabel.setPosition(density*15, shelfLabelY);

		// Cleared and refilled under the lock, so no other loop over bubbles sees a half-built
		// list.
		synchronized (bubbles) {
			bubbles.clear();
			for (int i=0; i < pet.poops; i++) {
				addBubble();
			}
		}
	}

	/**
	 * In the hall, opening a screen first calls App.setAdCooldown(750L); closeCurrentScreen does
	 * the same before the base class acts.
	 */
	@Override
	public void setScreen(Screen screen) {
		if (currentRoom == SECTION_HALL) {
			App.setAdCooldown(750L);
		}

		super.setScreen(screen);
	}

	/**
	 * Only the current room is advanced; objects of other rooms stay frozen until their room is
	 * shown again.
	 */
	@Override
	public void update(double elapsed) {
		super.update(elapsed);

		if (isTransitioning) {
			if (transitionForward) {
				// Forward slide: the offset shrinks by a fifth each tick, e.g. 1080, 864, 691, 553
				// and so on, ending once it truncates to 0, after about 32 ticks for width 1080.
				transitionOffset -= transitionOffset/TRANSITION_SPEED;

				if (((int)transitionOffset) == 0) {
					isTransitioning = false;
				}
			} else {
				// Backward slide: the gap to width shrinks by a fifth each tick, and the slide
				// ends when offset + 1 truncates to width.
				transitionOffset += (width - transitionOffset)/TRANSITION_SPEED;

				if (((int)(transitionOffset+1)) == width) {
					isTransitioning = false;
				}
			}
		}

		player.animate(elapsed);

		Sprite bubbleSprite;

		switch (currentRoom) {
			case SECTION_KITCHEN:
				// The fridge item pulses while the pet is hungry; stepPosition and stepAlpha carry
				// it toward its target and alpha after a drop.
				fridgeItemSprite.setPulsing(pet.hungry);
				fridgeItemSprite.pulse(elapsed);
				fridgeItemSprite.stepPosition();
				fridgeItemSprite.stepAlpha();
				break;
			case SECTION_BATHROOM:
				showerSprite.pulse(elapsed);
				showerSprite.stepPosition();

				for (int i=0; i < raindropCount; i++) {
					bubbleSprite = raindropSprites[i];
					if (bubbleSprite.y < height)
						bubbleSprite.stepPosition();
				}

				soapSprite.setPulsing(pet.dirty);
				soapSprite.pulse(elapsed);
				soapSprite.stepPosition();

				for (int i=0; i < soapCount; i++) {
					bubbleSprite = bubbleSprites[i];
					if (bubbleSprite.alpha > 0)
						bubbleSprite.stepFloat();
				}

				break;
			case SECTION_LAB:
				shelfItemSprite.pulse(elapsed);
				shelfItemSprite.stepPosition();
				shelfItemSprite.stepAlpha();
				break;
			case SECTION_GAMEROOM:
				joystickSprite.setPulsing(pet.fun < 30);
				joystickSprite.pulse(elapsed);

				// The ball moves on its own only while it is not held. The else-if chain handles
				// one wall per tick; each bounce points the velocity away from that wall, resets
				// spin from the horizontal speed and plays the ball's own bounce sound at its
				// rate.
				if (draggedSprite != ballSprite) {
					ballSprite.stepPosition();
					ballSprite.stepRotation();
					ballSprite.damp(0.99f);

					// bounce off the room edges
					if (ballSprite.x < 0) {
						ballSprite.velocityX = Math.abs(ballSprite.velocityX);
						ballSprite.rotationSpeed = ballSprite.velocityX / density;
						app.musicPlayer.playAtRate(ballBounceSound, ballBounceSpeed);
					} else if (ballSprite.x + ballSprite.width > width) {
						ballSprite.velocityX = -Math.abs(ballSprite.velocityX);
						ballSprite.rotationSpeed = ballSprite.velocityX / density;
						app.musicPlayer.playAtRate(ballBounceSound, ballBounceSpeed);
					} else if (ballSprite.y < topBound) {
						ballSprite.velocityY = Math.abs(ballSprite.velocityY);
						ballSprite.rotationSpeed = ballSprite.velocityX / density;
						app.musicPlayer.playAtRate(ballBounceSound, ballBounceSpeed);
					} else if (ballSprite.y + ballSprite.height > height) {
						ballSprite.velocityY = -Math.abs(ballSprite.velocityY);
						ballSprite.rotationSpeed = ballSprite.velocityX / density;
						app.musicPlayer.playAtRate(ballBounceSound, ballBounceSpeed);
					}

					// After a fling, the chase ends when both speeds drop below one density unit;
					// until then every tick calls pet.relax().
					if (ballDragging) {
						if (Math.abs(ballSprite.velocityX) < density && Math.abs(ballSprite.velocityY) < density) {
							ballDragging = false;
							player.moveTo(0, 0);

							ArrayList list = bubbles;
							synchronized (list) {
								PoopEnemy poop;
								for (int i=0; i < bubbles.size(); i++) {
									poop = (PoopEnemy)bubbles.get(i);
									poop.moveToward(0, 0);
								}
							}
						} else {
							pet.relax();
						}
					}
				}

				// While chasing, the pet and every poop head for the ball's centre on every tick.
				if (ballDragging) {
					float x = ballSprite.getCenterX();
					float y = ballSprite.getCenterY();

					player.moveTo(x, y);

					ArrayList list = bubbles;
					synchronized (list) {
						PoopEnemy poop;
						for (int i=0; i < bubbles.size(); i++) {
							poop = (PoopEnemy)bubbles.get(i);
							poop.moveToward(x, y);
						}
					}
				}

				break;
			case SECTION_BEDROOM:
				// The lamp pulses when the light is on but the pet wants sleep, or when the light
				// is off but the pet is not sleeping.
				lampSprite.setPulsing( (pet.light && pet.wantsSleep) || (!pet.light && !pet.sleeping) );
				lampSprite.pulse(elapsed);
				break;
			case SECTION_HALL:
				if (microSprite != null) {
					microSprite.pulse(elapsed);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Places a new poop at a random x inside the view and a y on a parabola around player.draw:
	 * 140 dp below drawAt under the pet, rising by up to 50 dp at centerX away. With density 2, a
	 * poop under the pet lands at drawAt + 280, and one centerX away at drawAt + 180. It adds
	 * without locking; layoutElements calls it inside synchronized(bubbles).
	 */
	public void addBubble() {
		Sprite bubbleSprite = new PoopEnemy();

		// random x across the room, y follows a curve around the player
		float bubbleX = (float)(bubbleSprite.halfWidth + Math.random() * (width - bubbleSprite.width));
		float playerX = player.draw;
		bubbleSprite.setPosition(bubbleX, (float)(player.drawAt + 140*density - density*50 * Math.pow(Math.abs(bubbleX - playerX)/centerX, 2.0)));
		bubbles.add(bubbleSprite);
	}
	
	/**
	 * Refreshes fridgeCount, the label and the item sprite from the inventory's current entry.
	 * When the fridge is empty, the label moves to 30 dp above the bottom and the sprite is left
	 * as it was; draw skips it while fridgeCount is 0. Otherwise the label reads the name, " x"
	 * and the count, e.g. "Soup x3", and the rest position is saved.
	 */
	public void updateFridgeLabel() {
		fridgeCount = fridgeInventory.size();

		if (fridgeCount == 0) {
			fridgeStatusLabel.setText(app.getString(R.string.fridge_empty));
			fridgeStatusLabel.setPosition(centerX, height - density*30);
		} else {
			ViewRef ref = fridgeInventory.current;
			FoodRoom item = (FoodRoom)ref.ref.get();

			fridgeItemSprite.setBitmap(item.getFood().getBitmap());
			fridgeItemSprite.setPosition(centerX, height - density*80);

			fridgeItemX = fridgeItemSprite.x;
			fridgeItemY = fridgeItemSprite.y;

			fridgeStatusLabel.setText(item.getFood().getDisplayName() + " x" + ref.count);
			fridgeStatusLabel.setPosition(centerX, height - density*10);
		}
	}

	/**
	 * Draws back to front: wallpaper, pet, particles, floor shade, the shop, the current room's
	 * objects, and then the navigation only when no child screen is open.
	 */
	@Override
	public void draw(Canvas canvas, float percent) {
		drawWallpapers(canvas);

		player.draw(canvas);

		drawParticles(canvas);
		// The floor band from wallBottomY down is shaded over the pet and particles but under the
		// room objects.
		canvas.drawRect(0, wallBottomY, width, height, overlayPaint);

		shopSprite.draw(canvas);
		shopLabel.draw(canvas);

		switch (currentRoom) {
			case SECTION_KITCHEN:
				fridgeSprite.draw(canvas);
				fridgeLabel.draw(canvas);

				fridgeStatusLabel.draw(canvas);

				// The arrows appear only when there is more than one item to cycle; the item only
				// when there is at least one.
				if (fridgeCount > 0) {
					if (fridgeCount > 1) {
						fridgeNextButton.draw(canvas);
						fridgePrevButton.draw(canvas);
					}

					fridgeItemSprite.draw(canvas);
				}
				break;
			case SECTION_BATHROOM:
				soapLabel.draw(canvas);
				soapSprite.draw(canvas);

				showerLabel.draw(canvas);
				showerSprite.draw(canvas);
				break;
			case SECTION_LAB:
				shelfLabel.draw(canvas);
				shelfSprite.draw(canvas);

				shelfStatusLabel.draw(canvas);

				if (shelfCount > 0) {
					if (shelfCount > 1) {
						shelfNextButton.draw(canvas);
						shelfPrevButton.draw(canvas);
					}

					shelfItemSprite.draw(canvas);
				}
				break;
			case SECTION_GAMEROOM:
				joystickSprite.draw(canvas);
				gamesLabel.draw(canvas);

				ballLabel.draw(canvas);

				// A held ball is drawn where the finger put it; a free ball is drawn interpolated
				// by percent between ticks.
				if (draggedSprite == ballSprite) {
					ballSprite.draw(canvas);
				} else {
					ballSprite.drawInterpolated(canvas, percent);
				}
				break;
			case SECTION_BEDROOM:
				closetSprite.draw(canvas);
				closetLabel.draw(canvas);

				lampSprite.draw(canvas);
				lampLabel.draw(canvas);

				// With the light off, the whole bedroom is dimmed, including the lamp and closet
				// drawn above.
				if (!pet.light)
					canvas.drawColor(0x88000000);
				break;
			case SECTION_HALL:
				doorSprite.draw(canvas);
				outsideLabel.draw(canvas);

				if (microSprite != null) {
					microSprite.draw(canvas);
					microLabel.draw(canvas);
				}
				break;
		}
		
		if (childScreen == null) {
			roomNameLabel.draw(canvas);

			prevButton.draw(canvas);
			nextButton.draw(canvas);

			cameraButton.draw(canvas);

			helpButton.draw(canvas);
		}

		// The base class draws last, on top of the room.
		super.draw(canvas, percent);
	}

	/**
	 * Applies app.disableMicro. When disabled, the button drops to alpha 128 and shows
	 * R.string.off; when enabled it gets full alpha and the microphone label. In the hall it also
	 * stops or starts recording to match.
	 */
	public void updateMicrophoneButton() {
		if (microSprite == null) return;
		
		if (app.disableMicro) {
			if (currentRoom == SECTION_HALL)
				stopMicrophone();
			microSprite.setAlpha(128);
			microLabel.setText(App.getStringOrEmpty(R.string.off));
		} else {
			if (currentRoom == SECTION_HALL)
				startMicrophone();

			microSprite.setAlpha(255);
			microLabel.setText(App.getStringOrEmpty(R.string.microphone));
		}
	}
	
	/**
	 * Works like updateFridgeLabel for the shelf, using the item's description; in addition,
	 * health potions of either size pulse while pet.lowHealth is set.
	 */
	public void updateShelfLabel() {
		shelfCount = shelfInventory.size();

		if (shelfCount == 0) {
			shelfStatusLabel.setText(app.getString(LAB_EMPTY));
			shelfStatusLabel.setPosition(centerX, height - density*30);
		} else {
			ObjRef ref = shelfInventory.current;
			PotionItem item = (PotionItem)ref.ref.get();

			shelfItemSprite.setBitmap(item.loadIcon(app));
			shelfItemSprite.setPosition(centerX, height - density*80);

			shelfItemX = shelfItemSprite.x;
			shelfItemY = shelfItemSprite.y;

			shelfStatusLabel.setText(item.getDescription() + " x" + ref.count);
			shelfStatusLabel.setPosition(centerX, height - density*10);

			if (pet.lowHealth && (item instanceof HealthPotion || item instanceof SmallHealthPotion)) {
				shelfItemSprite.setPulsing(true);
			} else {
				shelfItemSprite.setPulsing(false);
			}

		}
	}

	@Override
	public void closeCurrentScreen() {
		if (currentRoom == SECTION_HALL) {
			App.setAdCooldown(750L);
		}

		super.closeCurrentScreen();
	}

	/**
	 * Steps forward through the cycle kitchen, bathroom, lab, game room, bedroom, hall and back to
	 * kitchen. The old room becomes leftRoom and the new one rightRoom, and the slide starts at
	 * offset width, so the new room enters from the right. changeRoom runs before the slide
	 * starts, so the new room's labels are ready when it is drawn.
	 */
	protected void moveToNextRoom() {
		leftRoom = currentRoom;

		switch (currentRoom) {
			case SECTION_KITCHEN:
				changeRoom(SECTION_BATHROOM);
				break;
			case SECTION_BATHROOM:
				changeRoom(SECTION_LAB);
				break;
			case SECTION_LAB:
				changeRoom(SECTION_GAMEROOM);
				break;
			case SECTION_GAMEROOM:
				changeRoom(SECTION_BEDROOM);
				break;
			case SECTION_BEDROOM:
				changeRoom(SECTION_HALL);
				break;
			case SECTION_HALL:
				changeRoom(SECTION_KITCHEN);
				break;
		}

		rightRoom = currentRoom;
		transitionOffset = width;
		transitionForward = true;
		isTransitioning = true;
	}

	/**
	 * Mirror of moveToNextRoom: the old room becomes rightRoom, the previous room in the cycle
	 * becomes leftRoom, and the offset starts at 0 so the new room enters from the left.
	 */
	protected void moveToPreviousRoom() {
		rightRoom = currentRoom;

		switch (currentRoom) {
			case SECTION_KITCHEN:
				changeRoom(SECTION_HALL);
				break;
			case SECTION_BATHROOM:
				changeRoom(SECTION_KITCHEN);
				break;
			case SECTION_LAB:
				changeRoom(SECTION_BATHROOM);
				break;
			case SECTION_GAMEROOM:
				changeRoom(SECTION_LAB);
				break;
			case SECTION_BEDROOM:
				changeRoom(SECTION_GAMEROOM);
				break;
			case SECTION_HALL:
				changeRoom(SECTION_BEDROOM);
				break;
		}

		leftRoom = currentRoom;
		transitionOffset = 0;
		transitionForward = false;
		isTransitioning = true;
	}
		
	/**
	 * Does nothing when the section is already current. Entering any room except the bedroom turns
	 * the light on and wakes the pet; the bedroom keeps the light as it is and only shows the
	 * matching lamp bitmap. The microphone starts only for the hall when it is not disabled and is
	 * stopped otherwise. currentRoom is set before checkRoomEvents, which reads it.
	 */
	public void changeRoom(int section) {
		if (currentRoom == section)
			return;

		switch (section) {
			case SECTION_KITCHEN:
				updateFridgeLabel();
				pet.light = true;
				pet.wakeUp();
				player.refreshAwake();
				break;
			case SECTION_LAB:
				updateShelfLabel();
				pet.light = true;
				pet.wakeUp();
				player.refreshAwake();
				break;
			case SECTION_GAMEROOM:
				pet.light = true;
				pet.wakeUp();
				player.refreshAwake();
				break;
			case SECTION_BEDROOM:
				if (pet.light) {
					lampSprite.setBitmap(lampOnBitmap);
				} else {
					lampSprite.setBitmap(lampOffBitmap);
				}
				break;
			case SECTION_BATHROOM:
				pet.light = true;
				pet.wakeUp();
				player.refreshAwake();
				break;
			case SECTION_HALL: {
				pet.light = true;
				pet.wakeUp();
				player.refreshAwake();
			}
		}

		roomNameLabel.setText(getRoomName(section));
		
		if (section == SECTION_HALL && !app.disableMicro) {
			startMicrophone();
		} else {
			stopMicrophone();
		}

		currentRoom = section;

		checkRoomEvents();
	}

	// The room help dialog's </> buttons bring the room whose help they show
	public void highlightRoom(int section) {
		changeRoom(section);
	}

	/**
	 * Recording is released whenever the view pauses in the hall; onResume restarts it there
	 * unless the microphone is disabled.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (currentRoom == SECTION_HALL) {
			stopMicrophone();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (currentRoom == SECTION_HALL && !app.disableMicro) {
			startMicrophone();
		}
	}

	@Override
	public void onClose() {
		super.onClose();

		if (currentRoom == SECTION_HALL) {
			stopMicrophone();
		}
	}

	/**
	 * Only one sprite can be held: while one is dragged, further touches are swallowed. Fridge and
	 * shelf items can be grabbed only when that room has any. In the bathroom the shower wins over
	 * the soap when both are under the finger. The method always returns true.
	 */
	@Override
	protected boolean onTouchDown(int pointerId, float x, float y) {
		if (super.onTouchDown(pointerId, x, y))
			return true;

		if (draggedSprite != null)
			return true;

		switch (currentRoom) {
			case SECTION_KITCHEN:
				if (fridgeCount > 0 && fridgeItemSprite.pressAt(x, y, false))
					draggedSprite = fridgeItemSprite;
				break;
			case SECTION_BATHROOM:
				if (showerSprite.pressAt(x, y, false))
					draggedSprite = showerSprite;
				else if (soapSprite.pressAt(x, y, false))
					draggedSprite = soapSprite;
				break;
			case SECTION_LAB:
				if (shelfCount > 0 && shelfItemSprite.pressAt(x, y, false))
					draggedSprite = shelfItemSprite;
				break;
			case SECTION_GAMEROOM:
				if (ballSprite.pressAt(x, y, false))
					draggedSprite = ballSprite;
				break;
		}

		return true;
	}

	/**
	 * A swipe that started above topLimit switches rooms once it has travelled more than half the
	 * width: 600 px to the right on a 1080 px view goes to the previous room, 600 px to the left
	 * goes to the next.
	 */
	@Override
	protected boolean onTouchMove(int pointerId, float pressX, float pressY, float x, float y) {
		if (super.onTouchMove(pointerId, pressX, pressY, x, y))
			return true;
		
		// horizontal swipe in the upper part switches rooms
		if (pressY < topLimit && childScreen == null) {
			if (x - pressX > centerX) {
				moveToPreviousRoom();
				app.musicPlayer.play(SoundPlayer.click);
			} else if (x - pressX < -centerX) {
				moveToNextRoom();
				app.musicPlayer.play(SoundPlayer.click);
			}
		}

		return true;
	}

	/**
	 * With a child screen, back reopens that screen's parent if it has one, or else closes it
	 * unless it is the birth year screen, which back cannot dismiss. With no child screen, the
	 * task moves to the background.
	 */
	@Override
	public void onBack() {
		if (childScreen != null) {
			app.musicPlayer.play(SoundPlayer.click);

			if (childScreen.parent != null) {
				openScreen(childScreen.parent);
			} else if (!(childScreen instanceof BirthYearScreen)) {
				closeScreen();
			}
		} else {
			app.musicPlayer.play(SoundPlayer.click);
			app.moveTaskToBack(true);
		}
	}

	/**
	 * Opens settings unless they are already showing, passing the current child screen as the
	 * parent so back returns there.
	 */
	@Override
	public void onMenu() {
		if (childScreen == null || !(childScreen instanceof SettingsDialog)) {
			app.musicPlayer.play(SoundPlayer.click);
			openScreen(new SettingsDialog(app, pet, this, childScreen));
		}
	}

	@Override
	public void onFrame(float elapsed) {
		positionPillow();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	/**
	 * Handles taps. The navigation and camera buttons react only when no child screen is open;
	 * everything else is dispatched by room, and a handled fridge or shelf arrow leaves the case
	 * early with break.
	 */
	@Override
	public boolean onTouch(int pointerId, float x, float y) {
		if (super.onTouch(pointerId, x, y))
			return true;

		if (childScreen == null && nextButton.pressAt(x, y, false)) {
			app.musicPlayer.play(SoundPlayer.click);
			moveToNextRoom();
		} else if (childScreen == null &&  prevButton.pressAt(x, y, false)) {
			app.musicPlayer.play(SoundPlayer.click);
			moveToPreviousRoom();
		} else if (childScreen == null && cameraButton.pressAt(x, y, false)) {
			app.musicPlayer.play(SoundPlayer.camera);
			// Unless the ball is being chased in the game room, the pet and poops get moveTo(0, 0)
			// and moveToward(0, 0), and the pet's pose is reset before the snapshot.
			if (currentRoom != SECTION_GAMEROOM || !ballDragging) {
				player.moveTo(0, 0);
				player.resetPose();

				ArrayList list = bubbles;
				synchronized (list) {
					Object poop;
					for (int i=0; i < bubbles.size(); i++) {
						poop = bubbles.get(i);
						((PoopEnemy)poop).moveToward(0, 0);
					}
				}
			}
			// The empty screen is opened first: draw() leaves out the navigation buttons whenever
			// childScreen is non-null, so they do not appear in the photo.
			openScreen(new EmptyScreen(app, pet, this));

			// put the room name on the left and the hint on the right for the photo
			float oldTextX = roomNameLabel.textX;
			roomNameLabel.textX = density*15;
			roomNameLabel.setAlign(Paint.Align.LEFT);

			hideOverlay();
			hintLabel.setPosition(width-roomNameLabel.textX, roomNameLabel.textY);
			hintLabel.setAlign(Paint.Align.RIGHT);

			// The view is rendered into an RGB_565 bitmap, with the hint and room name drawn on
			// top, and the bitmap is handed to NewPhotoView. If it cannot be allocated, a toast is
			// shown instead. The label's old x and centre alignment are restored either way.
			try {
				Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				draw(canvas, 0);
				hintLabel.draw(canvas);
				roomNameLabel.draw(canvas);

				openScreen(new NewPhotoView(app, pet, this, bitmap));
			} catch (OutOfMemoryError e) {
				app.showToastAsync("Oups, not enough memory! Try again");
			}

			roomNameLabel.textX = oldTextX;
			roomNameLabel.setAlign(Paint.Align.CENTER);
		} else {
			switch (currentRoom) {
				case SECTION_KITCHEN:
					if (fridgeCount > 1 && fridgeNextButton.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						fridgeInventory.selectNext();
						updateFridgeLabel();
						break;
					} else if (fridgeCount > 1 && fridgePrevButton.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						fridgeInventory.selectPrevious();
						updateFridgeLabel();
						break;
					}

					if (fridgeSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new FridgeView(app, pet, this, null));
					} else if (shopSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new ShopDialog(app, pet, this, null, player));
					} else if (childScreen == null && helpButton.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						app.showRoomDialogAsync(R.string.kitchen, R.string.kitchen_tip, true);
					}
					break;
				case SECTION_BATHROOM:

					if (shopSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new ShopDialog(app, pet, this, null, player));
					} else if (childScreen == null && helpButton.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						app.showRoomDialogAsync(R.string.bathroom, R.string.bathroom_tip, true);
					}

						// A tap on a poop cleans it: at most one poop per tap, removed through the
						// iterator while the list is locked, after which the method returns at
						// once.
						ArrayList list = bubbles;
						synchronized (list) {
							Iterator iterator = bubbles.iterator();
							PoopEnemy sprite;
							while (iterator.hasNext()) {
								sprite = (PoopEnemy)iterator.next();
								if (sprite.pressAt(x, y, false)) {
									if (currentRoom == SECTION_HALL) {
										App.setAdCooldown(1000L);
									}
									
									pet.cleanPoop();
									
									flash();
									spawnParticles(sprite.getCenterX(), sprite.getCenterY());
									app.musicPlayer.play(SoundPlayer.coin);

									iterator.remove();
									return true;
								}
							}
						}

						break;
				case SECTION_LAB:

					if (shelfCount > 1 && shelfNextButton.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						shelfInventory.selectNext();
						updateShelfLabel();
						break;
					} else if (shelfCount > 1 && shelfPrevButton.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						shelfInventory.selectPrevious();
						updateShelfLabel();
						break;
					}

					if (shelfSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new ShelfView(app, pet, this, null));
					} else if (shopSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new ShopDialog(app, pet, this, null, player));
					}  else if (childScreen == null && helpButton.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						app.showRoomDialogAsync(R.string.lab, R.string.lab_tip, true);
					}

					break;
				case SECTION_GAMEROOM:
					if (joystickSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new GameSelectList(app, pet, this, null, null));
					} else if (shopSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new ShopDialog(app, pet, this, null, player));
					} else if (ballSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						// stop the ball and send it back to its resting place
						ballSprite.rotationSpeed = 0;
						ballSprite.velocityY = 0;
						ballSprite.velocityX = 0;
						ballSprite.targetX = centerX - ballSprite.width/2;
						ballSprite.targetY = ballBaseY - ballSprite.height/2;
						ballDragging = false;
					} else if (childScreen == null && helpButton.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						app.showRoomDialogAsync(R.string.gameroom, R.string.gameroom_tip, true);
					}

					break;
				case SECTION_BEDROOM:
					if (lampSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);

						// The assignment toggles pet.light and the if tests the new value.
						// Switching off puts the pet to sleep only if canSleep() allows it;
						// otherwise a sound plays at rate 1.25 - size * 0.25, e.g. 1.0 for size 1
						// and 0.75 for size 2.
						if (pet.light = !pet.light) {
							lampSprite.setBitmap(lampOnBitmap);

							pet.wakeUp();
							player.refreshAwake();
						} else {
							lampSprite.setBitmap(lampOffBitmap);

							if (pet.canSleep()) {
								pet.goToSleep();
								player.refreshSleep();
							} else {
								app.musicPlayer.playAtRate(SoundPlayer.sfxMmn, 1.25f-pet.size*0.25f);
							}
						}
					} else if (closetSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new ClosetDialog(app, pet, this, null, player));
					} else if (shopSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new ShopDialog(app, pet, this, null, player));
					} else if (childScreen == null && helpButton.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						app.showRoomDialogAsync(R.string.bedroom, R.string.bedroom_tip, true);
					}

					break;
				case SECTION_HALL:
					if (doorSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						app.showOutsideView(pet.getWitherStage(), pet.getBaseState(), pet, null);
					} else if (microSprite != null && microSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						// Flipping the flag and calling updateMicrophoneButton starts or stops
						// recording right away, since this branch runs only in the hall.
						app.disableMicro = !app.disableMicro;
						updateMicrophoneButton();
					} else if (shopSprite.pressAt(x, y, false)) {
						app.musicPlayer.play(SoundPlayer.click);
						openScreen(new ShopDialog(app, pet, this, null, player));
					} else if (childScreen == null && helpButton.pressAt(x, y, false)) {
						// The hall help button also calls App.setAdCooldown before showing the
						// tip.
						App.setAdCooldown(750L);
						app.musicPlayer.play(SoundPlayer.click);
						app.showRoomDialogAsync(R.string.hall, R.string.hall_tip, true);
					}
					break;
			}
		}

		return true;
	}
	
	/**
	 * Swaps the ball image, sound and bounce rate. The position is pulled back inside the view
	 * along one edge at most, because of the else-if chain, and a ball with no horizontal speed is
	 * reset to its rest place at ballBaseY.
	 */
	public void setBall(BallSelection selection) {
		BallData ballRef = selection.getBall();
		ballSprite.setBitmap(ballRef.getBitmap());

		if (ballSprite.x < 0) {
			ballSprite.x = 0;
		} else if (ballSprite.x + ballSprite.width > width) {
			ballSprite.x = width-ballSprite.width;
		} else if (ballSprite.y < topBound) {
			ballSprite.y = topBound;
		} else if (ballSprite.y + ballSprite.height > height) {
			ballSprite.y = height-ballSprite.height;
		}

		if (ballSprite.velocityX == 0) {
			ballSprite.setPosition(centerX, ballBaseY);
		}

		ballBounceSound = ballRef.getBounceSound();
		ballBounceSpeed = ballRef.getBounceRate();
	}

	public void setBathroomWallpaper(Wallpaper wallpaper) {
		applyWallpaper(bathroomPaint, wallpaper);
	}

	public void setBedroomWallpaper(Wallpaper wallpaper) {
		applyWallpaper(bedroomPaint, wallpaper);
	}

	public void setGameRoomWallpaper(Wallpaper wallpaper) {
		applyWallpaper(gameRoomPaint, wallpaper);
	}

	public void setHallWallpaper(Wallpaper wallpaper) {
		applyWallpaper(hallPaint, wallpaper);
	}

	public void setKitchenWallpaper(Wallpaper wallpaper) {
		applyWallpaper(kitchenPaint, wallpaper);
	}

	public void setLaboratoryWallpaper(Wallpaper wallpaper) {
		applyWallpaper(labPaint, wallpaper);
	}

	/**
	 * Stores both lamp images and shows the one that matches pet.light; changeRoom and the bedroom
	 * tap later switch between them.
	 */
	public void setLamp(Lamp lamp) {
		lampOnBitmap = lamp.getOnBitmap(app);
		lampOffBitmap = lamp.getOffBitmap(app);

		lampSprite.setBitmap(pet.light ? lampOnBitmap : lampOffBitmap);
		lampSprite.teleportTo(centerX - lampSprite.width/2, height - density*30 - lampSprite.height);
	}

	public void setPillow(PillowItem pillowItem) {
		pillowData = pillowItem.getPillow();
		pillowSprite.setBitmap(pillowData.getPreview(false));
		positionPillow();
	}

	/**
	 * showerWidth and showerHeight, scaled from dp, mark where water leaves the image: onDrag
	 * drops rain showerHeight below the sprite's top, at an x between showerWidth from its left
	 * and its right edge.
	 */
	public void setShower(ShowerItem showerItem) {
		showerSprite.setBitmap(showerItem.loadBitmap(app));
		showerWidth = showerItem.getWidth()*density;
		showerHeight = showerItem.getHeight()*density;
	}

	/**
	 * Puts the soap at its saved rest spot and gives every bubble in the pool the soap's bubble
	 * image.
	 */
	public void setSoap(Soap soapRef) {
		soapSprite.setBitmap(soapRef.getSoapIcon(app));
		soapSprite.teleportTo(soapX, soapY);

		Bitmap bubbleBitmap = soapRef.getBubbleIcon(app);

		for (int i=0; i < soapCount; i++) {
			bubbleSprites[i].setBitmap(bubbleBitmap);
		}
	}
		
	/**
	 * Outside a ball chase, and only with the light on, the pet and poops follow the finger.
	 */
	@Override
	public void onDrag(int pointerId, float x, float y) {
		if (pet.light && !(ballDragging && currentRoom == SECTION_GAMEROOM)) {
			player.moveTo(x, y);

			ArrayList list = bubbles;
			synchronized (list) {
				Object poop;
				for (int i=0; i < bubbles.size(); i++) {
					poop = bubbles.get(i);
					((PoopEnemy)poop).moveToward(x, y);
				}
			}
		}

		// shower head held above the pet rinses off the soap bubbles
		if (currentRoom == SECTION_BATHROOM) {
			// Rinsing happens only while the shower is held above the pet's drawAt and within
			// hitRadius of its x. Water falls at a random x between showerWidth and the sprite's
			// right edge; e.g. x 100, width 200 and showerWidth 120 give 220 to 300. Visible
			// bubbles within half their width of that x take one alpha and position step, and each
			// rinse step releases the next raindrop from the ring.
			if (draggedSprite == showerSprite && y < player.drawAt && Math.abs(x - player.draw) < player.hitRadius) {
				float offsetY = showerSprite.y + showerHeight;
				float waterLeft = showerSprite.x + showerWidth;
				float offsetX = waterLeft + (float)Math.random() * (showerSprite.x + showerSprite.width - waterLeft);
				boolean rinsed = false;
				boolean hasSoap = false;
				boolean done = true;

				for (Sprite bubbleSprite : bubbleSprites) {
					if (bubbleSprite.alpha > 0) {
						hasSoap = true;
						if (Math.abs(offsetX - bubbleSprite.getCenterX()) < bubbleSprite.halfWidth) {
							bubbleSprite.stepAlpha();
							bubbleSprite.stepPosition();
							rinsed = true;
						}

						// done stays true only if every bubble that was visible at the start of
						// this pass is now at alpha 0.
						if (done)
							done = bubbleSprite.alpha == 0;
					}
				}

				if (rinsed) {
					Sprite raindropSprite = raindropSprites[raindropIndex++];
					if (raindropIndex == raindropCount)
						raindropIndex = 0;

					raindropSprite.setPosition(offsetX, offsetY);
					player.hairSprite2.play();
				}

				// Once the last bubble is gone, a pending soap application pays 5 coins with
				// effects, the shower stops pulsing and the pet's drag ends.
				if (hasSoap && done) {
					if (soapInHand) {
						soapInHand = false;
						pet.coins.pool.add(5);
						spawnParticles(player.draw, player.drawAt);

						flash();
						app.musicPlayer.play(SoundPlayer.potion);
					}

					showerSprite.setPulsing(false);
					player.endDrag();
				}
			}
		}
	}

	/**
	 * Resolves a drop when the base class did not consume the release. Every held item gets its
	 * rest position as its target. Food dropped where canDrop accepts it is used and expired, and
	 * the next item starts from alpha 0. A potion touching the pet is passed to buy(): success
	 * consumes it, failure calls snapBack on the pet. The ball is clamped into the view on each
	 * axis.
	 */
	@Override
	protected boolean onTouchUp(int pointerId, float x, float y) {
		if (!super.onTouchUp(pointerId, x, y) && draggedSprite != null) {
			if (draggedSprite == fridgeItemSprite) {
				FoodRoom fridgeItem = (FoodRoom)fridgeInventory.current.ref.get();

				if (player.canDrop(fridgeItem, x, y)) {
					fridgeItem.refreshFoodView(pet, this);
					fridgeInventory.expireCurrent();
					updateFridgeLabel();
					fridgeItemSprite.setAlpha(0);
				}

				fridgeItemSprite.targetX = fridgeItemX;
				fridgeItemSprite.targetY = fridgeItemY;
			} else if (draggedSprite == showerSprite) {
				showerSprite.targetX = showerX;
				showerSprite.targetY = showerY;
			} else if (draggedSprite == soapSprite) {
				soapSprite.targetX = soapX;
				soapSprite.targetY = soapY;

				// The hair animation started while soaping is stopped on release, unless the pet
				// is sleeping.
				if (!pet.sleeping)
					player.hairSprite2.stop();
			} else if (draggedSprite == shelfItemSprite) {
				if (player.isTouchingPoint(shelfItemSprite)) {
					PotionItem potionRef = (PotionItem)shelfInventory.current.ref.get();

					if (potionRef.buy(pet, player, this)) {
						shelfItemSprite.setAlpha(0);
						shelfInventory.consume();
						updateShelfLabel();
					} else {
						player.snapBack();
					}
				}

				shelfItemSprite.targetX = shelfItemX;
				shelfItemSprite.targetY = shelfItemY;
			} else if (draggedSprite == ballSprite) {
				// keep the ball inside the room
				if (ballSprite.x < 0) {
					ballSprite.x = 0;
				} else if (ballSprite.x + ballSprite.width > width) {
					ballSprite.x = width-ballSprite.width;
				}

				if (ballSprite.y < topBound) {
					ballSprite.y = topBound;
				} else if (ballSprite.y + ballSprite.height > height) {
					ballSprite.y = height-ballSprite.height;
				}
			}

			draggedSprite = null;
		}
		
		// Unless the ball is being chased in the game room, every release sends the pet and poops
		// back with moveTo(0, 0) and moveToward(0, 0).
		if (!ballDragging || currentRoom != SECTION_GAMEROOM) {
			player.moveTo(0, 0);

			ArrayList list = bubbles;
			synchronized (list) {
				Object poop;
				for (int i=0; i < bubbles.size(); i++) {
					poop = bubbles.get(i);
					((PoopEnemy)poop).moveToward(0, 0);
				}
			}
		}

		return true;
	}

	/**
	 * Moves the held sprite. With nothing held and the light on, a move that began on the pet and
	 * is still on it counts as a tickle.
	 */
	@Override
	public boolean onTouchMove(int pointerId, float pressX, float pressY, float x, float y, float velocityX, float velocityY) {
		if (super.onTouchMove(pointerId, pressX, pressY, x, y, velocityX, velocityY)) {
			return true;
		}
		
		if (draggedSprite != null) {
			draggedSprite.dragTo(x, y, false);

			if (draggedSprite == soapSprite) {
				if (player.isTouchingPoint(soapSprite)) {
					// rubbing the soap on the pet leaves a bubble behind
					Sprite bubbleSprite = bubbleSprites[bubbleIndex++];
					// Each move event with the soap on the pet takes the next bubble from the ring
					// and starts it at the soap centre with a random float speed in [0, 1), the
					// same on both axes, with the x sign flipped half the time.
					if (bubbleIndex == soapCount)
						bubbleIndex = 0;

					bubbleSprite.setPosition(soapSprite.getCenterX(), soapSprite.getCenterY());
					bubbleSprite.setVelocity(0, 0);
					bubbleSprite.floatSpeedX = bubbleSprite.floatSpeedY = (float)Math.random();
					if (Math.random() < 0.5)
						bubbleSprite.floatSpeedX = -bubbleSprite.floatSpeedX;
					bubbleSprite.setAlpha(255);

					// Only a successful applySoap arms soapInHand, so rubbing alone never pays;
					// the coins come with the later rinse.
					if (player.applySoap(this)) {
						spawnParticles(soapSprite.getCenterX(), soapSprite.getCenterY());
						flash();
						app.musicPlayer.play(SoundPlayer.potion);
						soapInHand = true;
						showerSprite.setPulsing(true);
					}
				}
			} else if (draggedSprite == fridgeItemSprite) {
				if (Geometry.distance(x, y, player.draw, player.drawAt) < clickRadius)
					player.offerFood((FoodRoom)fridgeInventory.current.ref.get());
			} else if (draggedSprite == ballSprite) {
				ballSprite.dragTo(x, y, true);

				// only take over the fling speed when it doesn't drop sharply
				if (Math.abs(velocityX) > Math.abs(lastVelocityX) - 10 && Math.abs(velocityY) > Math.abs(lastVelocityY) - 10) {
					// The fling speed is taken only if neither axis dropped by 10 or more since
					// the last event: last 40 and now 25 keeps the old speed, while now 35 takes
					// the new one.
					ballSprite.velocityX = velocityX;
					ballSprite.velocityY = velocityY;
				}

				lastVelocityX = velocityX;
				lastVelocityY = velocityY;
				ballDragging = true;
			}
		} else if (pet.light && player.isTouchingAt(pressX, pressY) && player.isTouchingAt(x, y)) {
			// Coins need fun below 100 and the cooldown passed: a coin at 100.0 s blocks more
			// coins until 102.0 s, while pet.play() still runs on every tap that canTap allows.
			double time = SystemClock.elapsedRealtime() / 1000D;

			if (player.canTap(time)) {
				pet.play();

				if (pet.fun < 100 && time > cooldownUntil) {
					cooldownUntil = time + COIN_COOLDOWN;
					pet.coins.counter.increment();
					flash();
					spawnParticles(player.draw, player.drawAt);
					app.musicPlayer.play(SoundPlayer.coin);
				}

				if (currentRoom == SECTION_HALL) {
					App.setAdCooldown(1500L);
				}
			}
		}
		
		return true;
	}

	@Override
	protected int getNumUiCoins() {
		return UI_COINS;
	}

	
	/**
	 * Returns the room stored by changeRoom, which during a slide is already the room being
	 * entered.
	 */
	public int getSection() {
		return currentRoom;
	}

	// Coins were earned: the top bar shows the new sum (spawnParticles flies a coin there)
	private void flash() {
		refreshCoinText();
	}

	
	/**
	 * Asset path of the coin icon that the base view uses for its coin display.
	 */
	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_sm.png";
	}

}
