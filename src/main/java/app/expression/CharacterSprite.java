/*
 * Draws and animates the pet from a TailRenderer body, a FaceRenderer face, a FaceExpression mouth
 * and one Sprite per kind of worn item, all laid out in body-local units multiplied by density
 * and, for some items, by pet size. Each item setter keeps the current selection by identity and
 * loads its bitmap only when the selection changes. toJson writes the selections' ids, and
 * loadFromJson feeds them back through the same setters. Each frame, callers run animate and the
 * ease or velocity steps, then draw or drawAt stacks the layers in a fixed order. Position, speed
 * and target are mirrored into public alias fields that sync() reconciles, and most public methods
 * near the end are plain aliases of a few core actions.
 */
package app.expression;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;

import app.audio.SoundPlayer;
import evlevo.Beard;
import app.outfit5.TailRenderer;
import app.bodycolor.BodyColorItem;
import mustache.EarItem;
import app.face.FaceRenderer;
import app.eyecolors.EyeColorOption;
import app.eyeglasses.EyeglassesEntry;
import app.elrorix.ZalmerexState;
import veltaza.EyelinerChoice;
import app.eyeshadow2.EyeshadowSlot;
import app.food.FoodRoom;
import app.game2.PetState;
import app.graphics.Geometry;
import app.headwear.ui.HatItem;
import app.headwear.ui.HatSelection;
import alvazo.Headband;
import alvazo.HeadbandChoice;
import lanvidex.Lipstick;
import masks.MaskPiece;
import me.pou.apq.App;
import me.pou.apq.AppView;
import app.daltavan.DaltavanEntry;
import app.daltavan.DaltavanItem;
import app.outfits.OutfitHolder;
import app.shoes.Shoe;
import app.shoes.ShoeSelection;
import app.shop2.ShopItem;
import app.shop2.ShopItem2;
import app.ui3.Sprite;
import app.stickers.Sticker;
import app.stickers.StickerPiece;
import app.lorvolio.WigSelection;
import app.lorvolio.WigVariant;

import org.json.JSONObject;

public class CharacterSprite {
	private App app;
	private PetState pet;
	private OutfitHolder outfit;
	private TailRenderer bodyDrawable;
	private BodyColorItem bodyColor;
	private HatSelection hat;
	private WigSelection wig;
	private HeadbandChoice headband;
	private EarItem earItem;
	private ShopItem beard;
	private StickerPiece sticker;
	private DaltavanEntry daltavan;
	private ShoeSelection shoes;
	private Sprite hatSprite, wigSprite, hairSprite, backSprite, beardSprite, stickerSprite, neckSprite, shoeRight, shoeLeft,
			overlay;
	/**
	 * The face renderer; the constructor also stores it in sprite, and nothing in this class
	 * reassigns either field.
	 */
	public FaceRenderer hairSprite2;
	/**
	 * The mouth; the constructor also stores it in setOverlay and voiceOverlay.
	 */
	public FaceExpression expression;
	/**
	 * swayStep is the per-frame sway increment (0.1 or 0.2 times density), swayRange the
	 * turn-around distance and maxOffset the clamp for the look offsets. tiltStart is the tilt
	 * target in degrees, shoeLimit the divisor that eases the tilt, and tiltLimit how close the
	 * tilt must come before its target flips.
	 */
	private float swayStep, swayRange, targetOffsetX, targetOffsetY, maxOffset, tiltStart, tiltAngle, tiltLimit, shoeLimit,
			tiltSpeed;
	/** The drawing scale; the outside view sets it directly. */
	public float scale;
	public boolean tilting;
	/**
	 * Phases of the idle sway in animate: outward swing, return swing, or neither while waiting
	 * for nextBlinkTime.
	 */
	private boolean isBlinking, isBlinkReturning;
	/**
	 * Divisor for easeX and easeY: each call covers 1/zoomLevel of the remaining distance, so the
	 * default of 5 moves a fifth of the gap per call.
	 */
	public int zoomLevel;
	/**
	 * hatRange is the tap radius for feeding. posX/posY is where draw puts the body centre,
	 * targetX/targetY is where easeX/easeY move it, and velocityX/velocityY are added by the
	 * velocity steps. The reach and span fields change only in updateScale.
	 */
	public float hatRange, targetScale, swayOffset, offsetX, offsetY, posX, posY, targetX, targetY, velocityX, velocityY, rotation,
			targetRotation, reachLeft, reachRight, reachUp, spanY, spanX;
	private Paint paint;
	private Path path;
	private float density;
	/**
	 * The elapsed second after which animate starts the next sway.
	 */
	private double nextBlinkTime;
	/**
	 * lastEventTime is stamped by tryBlink and read by moveTo; lastSoundTime is stamped by
	 * trySound.
	 */
	private double lastEventTime, lastSoundTime;

	/**
	 * Order matters here. setHeadRef builds bodyDrawable before setBodyColor tints it, hairSprite2
	 * exists before setBodyColor sets its default colour, and each item Sprite is created before
	 * its setter runs. The hat is set before the wig, so the alignHeadSprite call inside setWigRef
	 * moves the hat again by the wig's lift. applyScale runs last because it reads the shoes and
	 * calls updateScale on the finished body.
	 */
	public CharacterSprite(App app, PetState pet) {
		this.app = app;
		this.pet = pet;
		density = App.uiScaleX;
		zoomLevel = 5;
		targetScale = 1;
		scale = 1;
		setHeadRef(pet.necklaces.current);
		hairSprite2 = new FaceRenderer(pet);
		sprite = hairSprite2;
		setBodyColor(pet.bodyColors.selected);
		hatSprite = new Sprite(null);
		hatSprite.centerAnchor();
		setHatRef(pet.books.selected);
		wigSprite = new Sprite(null);
		wigSprite.centerAnchor();
		setWigRef(pet.wigs.selected);
		hairSprite = new Sprite(null);
		hairSprite.centerAnchor();
		setHairRef(pet.alvazo.selected);
		backSprite = new Sprite(null);
		backSprite.centerAnchor();
		setBackRef(pet.mustaches.selected);
		beardSprite = new Sprite(null);
		beardSprite.centerAnchor();
		setHatOverlay(pet.evlevo.selected);
		stickerSprite = new Sprite(null);
		stickerSprite.centerAnchor();
		setStickerRef(pet.stickers.selected);
		neckSprite = new Sprite(null);
		neckSprite.centerAnchor();
		setBodyRef(pet.daltavan.selected);
		shoeRight = new Sprite(null);
		shoeRight.centerAnchor();
		shoeLeft = new Sprite(null);
		shoeLeft.centerAnchor();
		// Mirrors the left shoe horizontally; updateShoeOffsets keeps the flip when it rescales.
		shoeLeft.setScale(-1, 1);
		setShoeRef(pet.shoes.selected);
		path = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff111111);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * density);
		expression = new FaceExpression(app, pet);
		setOverlay = voiceOverlay = expression;
		// A sleeping pet sways at half speed: 0.2 instead of 0.4 pixels per frame at density 2.
		if(pet.sleeping) {
			swayStep = 0.1f * density;
		} else {
			swayStep = 0.2f * density;
		}
		applyScale(pet.size);
		tiltStart = 10;
		tiltLimit = 0.5f;
		shoeLimit = 3;
	}

	/**
	 * Does nothing without a hat. Both setHatRef and setWigRef call it, so the hat's height
	 * follows whichever wig is worn, with a lift of 0 when there is none.
	 */
	private void alignHeadSprite() {
		if(hat != null) {
			HatItem item = hat.getHat();
			// HatItem's getXOffset is the height above the centre (about -150, the head top) and
			// getYOffset the sideways shift; a wig's getOffsetY lifts the hat, its getShift is its height.
			float wigLift = wig != null ? wig.getVariant().getOffsetY() : 0;
			hatSprite.setPosition(item.getYOffset() * density, (wigLift + item.getXOffset()) * density);
		}
	}

	/**
	 * Derives the sizes used for hit tests and bitmaps. With scale 1, pet size 1 and density 2,
	 * reachLeft = 150*2 = 300, reachRight = 165*2 = 330 and reachUp = 75*2 = 150. spanX and spanY
	 * come from the body renderer's own measures and scale only, without density or pet size. The
	 * public copies keep the same values under the names other classes read.
	 */
	private void updateScale() {
		spanX = 2 * scale * bodyDrawable.ctrlX * 0.76f;
		spanY = scale * (bodyDrawable.tailY - bodyDrawable.ctrlX2) * 0.68f;
		reachLeft = getBodyHeight() * scale * pet.size * density;
		reachRight = getBodyWidth() * scale * pet.size * density;
		reachUp = getHeadOffset() * scale * density;
		radius = height = getTiltRange = bottomOffset = reachLeft;
		hitRadius = reachRight;
		boundsWidth = spanX;
		boundsHeight = spanY;
	}

	/**
	 * Base sizes in unscaled units. Within this class, getMediumSize sets maxOffset, getHeadOffset
	 * the face height and getPadding the sway range.
	 */
	public final static int getSmallSize() {
		return 10;
	}

	public final static int getMediumSize() {
		return 30;
	}

	public final static int getLargeSize() {
		return 45;
	}

	public final static int getHeadOffset() {
		return 75;
	}

	public final static int getNeckSize() {
		return 30;
	}

	public final static int getPadding() {
		return 5;
	}

	/**
	 * Apart from sz, ob, bCo and eCo, a key is written only when that kind of item is worn. Most
	 * entries store getCapacity, while the mustache and the lipstick store itemId; loadFromJson
	 * reads those two back through pet.ears and pet.lips. Any exception inside the try is dropped,
	 * and the object keeps whatever keys were already put.
	 */
	public static final JSONObject toJson(PetState pet) {
		JSONObject object = new JSONObject();
		try {
			object.put("sz", pet.size);
			object.put("ob", pet.obesity);
			object.put("bCo", pet.bodyColors.selected.getCapacity());
			object.put("eCo", pet.eyeColors.selected.getCapacity());
			ShopItem item;
			item = pet.necklaces.current;
			if(item != null) {
				object.put("ouf", item.getCapacity());
			}
			item = pet.daltavan.selected;
			if(item != null) {
				object.put("nek", item.getCapacity());
			}
			item = pet.elrorix.selected;
			if(item != null) {
				object.put("ela", item.getCapacity());
			}
			item = pet.veltaza.selected;
			if(item != null) {
				object.put("eli", item.getCapacity());
			}
			item = pet.eyeshadows.selected;
			if(item != null) {
				object.put("esh", item.getCapacity());
			}
			item = pet.eyeglasses.selected;
			if(item != null) {
				object.put("egl", item.getCapacity());
			}
			item = pet.masks.selected;
			if(item != null) {
				object.put("msk", item.getCapacity());
			}
			ShopItem2 item2 = pet.mustaches.selected;
			if(item2 != null) {
				object.put("mus", item2.itemId);
			}
			item = pet.evlevo.selected;
			if(item != null) {
				object.put("brd", item.getCapacity());
			}
			item2 = pet.lanvidex.selectedLipstick;
			if(item2 != null) {
				object.put("lip", item2.itemId);
			}
			item = pet.wigs.selected;
			if(item != null) {
				object.put("wig", item.getCapacity());
			}
			item = pet.alvazo.selected;
			if(item != null) {
				object.put("hBa", item.getCapacity());
			}
			item = pet.books.selected;
			if(item != null) {
				object.put("hat", item.getCapacity());
			}
			item = pet.stickers.selected;
			if(item != null) {
				object.put("stk", item.getCapacity());
			}
			item = pet.shoes.selected;
			if(item != null) {
				object.put("sho", item.getCapacity());
			}
		} catch(Exception e) {
		}
		return object;
	}

	/**
	 * Assumes a shoe is set. The right shoe sits at the icon width and height times density and
	 * pet size, and the left shoe at the mirrored x. For example, an icon width of 20 at density 2
	 * and size 1 puts the shoes at x = 40 and x = -40. The negative x scale keeps the left bitmap
	 * flipped.
	 */
	private void updateShoeOffsets() {
		Shoe item = shoes.getShoe();
		shoeRight.setPosition(item.getIconWidth() * density * pet.size, item.getIconHeight() * density * pet.size);
		shoeLeft.setPosition(-shoeRight.getCenterX(), shoeRight.getCenterY());
		shoeRight.setScale(pet.size, pet.size);
		shoeLeft.setScale(-pet.size, pet.size);
	}

	/**
	 * Unscaled body extents; updateScale multiplies them by scale, pet size and density.
	 */
	public final static int getBodyWidth() {
		return 165;
	}

	public final static int getBodyHeight() {
		return 150;
	}

	public final static int getHatWidth() {
		return 225;
	}

	public final static int getHatHeight() {
		return 300;
	}

	public final static int getBackHeight() {
		return 171;
	}

	/**
	 * Turns a touch point into the face's look direction and the look offset. Coordinates are
	 * taken relative to the eased target, not the drawn position, and y is raised by getTiltRange
	 * so it is measured from the face. A coordinate of exactly 0 counts as no input on that axis.
	 * Each offset is a tenth of the distance, clamped to ±maxOffset: with maxOffset 30, a touch
	 * 200 pixels to the right gives 20 and one 500 pixels away gives 30. animate then eases toward
	 * these offsets.
	 */
	public void dragTo(float touchX, float touchY) {
		sync();
		float x = touchX == 0 ? 0 : touchX - targetX;
		float y = touchY == 0 ? 0 : touchY - targetY + getTiltRange();
		hairSprite2.lookAt(x, y);
		targetOffsetX = (float) Math.max(-maxOffset, Math.min(x * 0.1, maxOffset));
		targetOffsetY = (float) Math.max(-maxOffset, Math.min(y * 0.1, maxOffset));
	}

	public void setBlinkReturn() {
		bodyDrawable.fading = true;
	}

	/**
	 * Feeds the pet when the drop lands within hatRange of the centre, which is 70 pixels at
	 * density 1. While a timed or hold pose runs, the tap is ignored. When pet.eat succeeds, a
	 * drink gets a 0.6 second pose and food a 1.5 second pose, each with its own sound. A refusal
	 * shows the refusal pose. Returns true only when pet.eat accepted the food.
	 */
	public boolean handleTap(FoodRoom room, float x, float y) {
		sync();
		if(expression.mode == FaceExpression.STATE_TIMED || expression.mode == FaceExpression.STATE_HOLD) {
		} else {
			expression.reset();
			if(Geometry.distance(posX, posY, x, y) < hatRange) {
				if(pet.eat(room, this)) {
					boolean isLiquid = room.getFood().isDrink();
					expression.startTimedPose(SystemClock.elapsedRealtime() / 1000., isLiquid ? 0.6 : 1.5, isLiquid);
					app.musicPlayer.play(isLiquid ? SoundPlayer.eatSfx1 : SoundPlayer.eatSfx3);
					return true;
				}
				showRefusal();
			} else {
				pet.finishHungerCheck();
			}
		}
		return false;
	}

	/**
	 * Waves and plays a sound when the pet reports hunger for the room's food, unless a wave,
	 * timed or hold pose is already showing.
	 */
	public void handleHover(FoodRoom room) {
		if(expression.mode == FaceExpression.STATE_WAVE || expression.mode == FaceExpression.STATE_TIMED
				|| expression.mode == FaceExpression.STATE_HOLD) {
		} else if(pet.evaluateHunger(room)) {
			expression.poseWave();
			app.musicPlayer.play(SoundPlayer.sfxNaa22);
		}
	}

	public void idleStart() {
		hairSprite2.enterSleepFace();
	}

	public void idleEnd() {
		hairSprite2.exitSleepFace();
	}

	/**
	 * Restores the awake sway speed and the idle face unless the pet still wants sleep.
	 */
	public void enterSleep() {
		if(!pet.wantsSleep) {
			swayStep = 0.2f * density;
			hairSprite2.startIdle();
		}
	}

	/**
	 * Restores the awake look unless health is low, and in every case drops a surprised mouth back
	 * to mode 0.
	 */
	public void exitSleep() {
		if(!pet.lowHealth) {
			swayStep = 0.2f * density;
			hairSprite2.startIdle();
		}
		if(expression.mode == FaceExpression.STATE_SURPRISED) {
			expression.mode = 0;
		}
	}

	/**
	 * Sets the sleepy face with the slow sway; wakeLocal does the same steps in the other order.
	 */
	public void resetHair() {
		hairSprite2.stopSleepFace();
		swayStep = 0.1f * density;
	}

	public void resetBody() {
		hairSprite2.clearItems();
	}

	/**
	 * Returns false unless the pet is dirty. If it is, this clears the fading flag that
	 * setBlinkReturn sets and returns the body's fadeOut result; releaseHold does the same with
	 * fadeIn.
	 */
	public boolean releaseTouch(AppView view) {
		hairSprite2.clearItems();
		if(pet.dirty) {
			bodyDrawable.fading = false;
			return bodyDrawable.fadeOut(view);
		}
		return false;
	}

	public void wakeLocal() {
		swayStep = 0.1f * density;
		hairSprite2.stopSleepFace();
	}

	/**
	 * Throttled to once per 0.9 seconds and never runs while the pet sleeps: calls at 10.0, 10.5
	 * and 11.0 return true, false, true. It returns true even when trySound, which has its own 2
	 * second limit, plays nothing. The stamp also makes moveTo invert the look for the next
	 * second.
	 */
	public boolean tryBlink(double elapsedSeconds) {
		if(!pet.sleeping && elapsedSeconds - lastEventTime > 0.9) {
			lastEventTime = elapsedSeconds;
			hairSprite2.clearItems();
			trySound(elapsedSeconds);
			return true;
		}
		return false;
	}

	/**
	 * Plays at most once every 2 seconds, picking a 0.4 or 0.9 second pose at random. The stamp is
	 * set and the sound played only if the mouth accepts the pose. The playback rate falls as pet
	 * size grows: 1.0 at size 1 and 1.125 at size 0.5.
	 */
	public boolean trySound(double elapsedSeconds) {
		if(elapsedSeconds - lastSoundTime > 2.0) {
			boolean shortPose = Math.random() < 0.5;
			if(expression.tryStartPose(elapsedSeconds, shortPose ? 0.4 : 0.9)) {
				lastSoundTime = elapsedSeconds;
				app.musicPlayer.playAtRate(shortPose ? SoundPlayer.sfxShort : SoundPlayer.sfxLong, 1.25f - pet.size * 0.25f);
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks the tired face when the pet wants sleep or has low health, and otherwise the idle face
	 * with the normal sway. In both cases it then refreshes the face's blink and flicker.
	 */
	public void resetPose() {
		if(pet.wantsSleep || pet.lowHealth) {
			hairSprite2.stopSleepFace();
		} else {
			hairSprite2.startIdle();
			swayStep = 0.2f * density;
		}
		hairSprite2.updateBlink();
		hairSprite2.updateFlicker();
	}

	public boolean releaseHold(AppView view) {
		hairSprite2.clearItems();
		if(pet.dirty) {
			bodyDrawable.fading = false;
			return bodyDrawable.fadeIn(view);
		}
		return false;
	}

	/**
	 * Starts a wave unless a wave or timed pose is already running.
	 */
	public void ensureFace() {
		if(expression.mode != FaceExpression.STATE_WAVE && expression.mode != FaceExpression.STATE_TIMED) {
			expression.poseWave();
		}
	}

	/**
	 * Jumps the look offsets straight to their targets, whereas animate eases them there.
	 */
	public void applyOffsets() {
		offsetX = targetOffsetX;
		offsetY = targetOffsetY;
		hairSprite2.easeToTargets();
	}

	/**
	 * The first sync takes in a target written through playSound; the second publishes the new
	 * position to every alias.
	 */
	public void commitStart() {
		sync();
		posX = targetX;
		posY = targetY;
		sync();
	}

	/**
	 * Snaps scale to targetScale and recomputes the derived sizes, whereas easeScale only
	 * approaches it.
	 */
	public void applyGroom() {
		setScale(targetScale);
	}

	/**
	 * Passes null to each item setter except body colour and eye colour, which stay as they are.
	 * The setters in this class then only drop the held reference, and setHeadRef(null) also swaps
	 * in a plain TailRenderer.
	 */
	public void clearAccessories() {
		setHeadRef(null);
		setBodyRef(null);
		hairSprite2.setElrorix(null);
		hairSprite2.setEyeliner(null);
		hairSprite2.setEyeshadow(null);
		hairSprite2.setEyeglasses(null);
		hairSprite2.setMask(null);
		setBackRef(null);
		setHatOverlay(null);
		expression.applyStyle(null);
		setWigRef(null);
		setHairRef(null);
		setHatRef(null);
		setStickerRef(null);
		setShoeRef(null);
	}

	public void showRefusal() {
		expression.poseTrigger(SystemClock.elapsedRealtime() / 1000.);
	}

	/**
	 * Drawn last, over everything else; null removes it.
	 */
	public void setOverlay(Sprite overlay) {
		this.overlay = overlay;
	}

	/**
	 * Holds the beard layer, and pets smaller than size 1 wear none. Passing the same item again
	 * reloads nothing. The item's manager is cast to Beard, so only Beard-managed items fit here.
	 */
	public void setHatOverlay(ShopItem item) {
		if(item == null || pet.size < 1) {
			beard = null;
		} else {
			if(beard == item) {
			} else {
				beard = item;
				Beard art = (Beard) item.manager;
				beardSprite.setBitmap(art.getBitmap());
				beardSprite.setPosition(art.getYOffset() * density, art.getFaceHeight() * density);
			}
		}
	}

	/**
	 * Starts a 0.9 second pose without checking the result; the mouth may refuse it.
	 */
	public void triggerPose() {
		expression.tryStartPose(SystemClock.elapsedRealtime() / 1000., 0.9);
	}

	/**
	 * A null colour is ignored, and the old tint stays. Subtracting 16777216 (0x1000000) maps, for
	 * example, 0x00FF00 to the int 0xFF00FF00, which is the value passed to both renderers.
	 * setHeadRef reapplies the same tint to any new body.
	 */
	public void setBodyColor(BodyColorItem color) {
		if(color != null) {
			bodyColor = color;
			int tintColor = color.getBodyColor().colorValue - 16777216;
			bodyDrawable.setTint(tintColor);
			hairSprite2.setDefaultColor(tintColor);
		}
	}

	/**
	 * Sets the position and the target together, so no easing follows. The syncs on both sides
	 * keep the aliases in step.
	 */
	public void setPosition(float x, float y) {
		sync();
		targetX = x;
		posX = x;
		targetY = y;
		posY = y;
		sync();
	}

	/**
	 * Passing the same selection again loads nothing. A different selection renders its hat
	 * bitmap; if that bitmap is null, the hat is taken off instead. Pets below size 1 wear no hat.
	 */
	public void setHatRef(HatSelection selection) {
		if(selection == null || pet.size < 1) {
			hat = null;
		} else {
			if(hat == selection) {
			} else {
				Bitmap bitmap = selection.getHat().render(false);
				if(bitmap != null) {
					hat = selection;
					hatSprite.setBitmap(bitmap);
					alignHeadSprite();
				} else {
					hat = null;
				}
			}
		}
	}

	public void resetFace() {
		expression.reset();
	}

	/**
	 * Follows the same pattern as setHatRef for the headband, placed at getBonus across and
	 * getOffset down, times density.
	 */
	public void setHairRef(HeadbandChoice choice) {
		if(choice == null || pet.size < 1) {
			headband = null;
		} else {
			if(headband == choice) {
			} else {
				Headband item = choice.getHeadband();
				Bitmap bitmap = item.createPreview(false);
				if(bitmap != null) {
					headband = choice;
					hairSprite.setBitmap(bitmap);
					hairSprite.setPosition(item.getBonus() * density, item.getOffset() * density);
				} else {
					headband = null;
				}
			}
		}
	}

	/**
	 * The layers go body back, shoes and neck item, then the look offset, then eyes, body front,
	 * beard, sticker, mouth and ear item. The inner save shifts back by half the offset, so the
	 * headband, wig and hat move half as far as the face: an offsetX of 20 puts the hat 10 across.
	 * The face's accessory and bottom item and the overlay draw at the full offset. drawAt repeats
	 * this order.
	 */
	public void draw(Canvas canvas) {
		sync();
		canvas.save();
		canvas.translate(posX, posY);
		canvas.scale(scale, scale);
		canvas.rotate(rotation);
		// The tilt adds to the rotation only while tilting; tiltAngle keeps its last value after
		// stopTilt.
		if(tilting) {
			canvas.rotate(tiltAngle);
		}
		bodyDrawable.drawBack(canvas);
		if(shoes != null) {
			shoeLeft.draw(canvas);
			shoeRight.draw(canvas);
		}
		if(daltavan != null) {
			neckSprite.draw(canvas);
		}
		canvas.translate(offsetX, offsetY);
		hairSprite2.drawEyes(canvas);
		bodyDrawable.drawFront(canvas);
		if(beard != null) {
			beardSprite.draw(canvas);
		}
		if(sticker != null) {
			stickerSprite.draw(canvas);
		}
		expression.draw(canvas);
		if(earItem != null) {
			backSprite.draw(canvas);
		}
		canvas.save();
		canvas.translate(-offsetX * 0.5f, -offsetY * 0.5f);
		if(headband != null) {
			hairSprite.draw(canvas);
		}
		if(wig != null) {
			wigSprite.draw(canvas);
		}
		if(hat != null) {
			hatSprite.draw(canvas);
		}
		canvas.restore();
		if(hairSprite2.hasAccessory) {
			hairSprite2.drawAccessory(canvas);
		}
		if(hairSprite2.hasBottomItem) {
			hairSprite2.drawBottom(canvas);
		}
		if(this.overlay != null) {
			this.overlay.draw(canvas);
		}
		canvas.restore();
	}

	/**
	 * Ear items ignore pet size, unlike most other setters. A null bitmap leaves no ear item worn.
	 */
	public void setBackRef(EarItem item) {
		if(item == null) {
			earItem = null;
		} else {
			if(earItem == item) {
			} else {
				Bitmap bitmap = item.loadBitmap(app);
				if(bitmap != null) {
					backSprite.setBitmap(bitmap);
					backSprite.setPosition(item.getOffset() * density, item.getYOffset() * density);
					earItem = item;
				} else {
					earItem = null;
				}
			}
		}
	}

	/**
	 * Draws the same layers as draw, with the position pushed ahead by velocity times f. A
	 * velocityX of 4 with f = 0.5 draws 2 pixels right of posX, and f = 0 matches draw.
	 */
	public void drawAt(Canvas canvas, float f) {
		sync();
		canvas.save();
		canvas.translate(posX + velocityX * f, posY + velocityY * f);
		canvas.scale(scale, scale);
		canvas.rotate(rotation);
		if(tilting) {
			canvas.rotate(tiltAngle);
		}
		bodyDrawable.drawBack(canvas);
		if(shoes != null) {
			shoeLeft.draw(canvas);
			shoeRight.draw(canvas);
		}
		if(daltavan != null) {
			neckSprite.draw(canvas);
		}
		canvas.translate(offsetX, offsetY);
		hairSprite2.drawEyes(canvas);
		bodyDrawable.drawFront(canvas);
		if(beard != null) {
			beardSprite.draw(canvas);
		}
		if(sticker != null) {
			stickerSprite.draw(canvas);
		}
		expression.draw(canvas);
		if(earItem != null) {
			backSprite.draw(canvas);
		}
		canvas.save();
		canvas.translate(-offsetX * 0.5f, -offsetY * 0.5f);
		if(headband != null) {
			hairSprite.draw(canvas);
		}
		if(wig != null) {
			wigSprite.draw(canvas);
		}
		if(hat != null) {
			hatSprite.draw(canvas);
		}
		canvas.restore();
		if(hairSprite2.hasAccessory) {
			hairSprite2.drawAccessory(canvas);
		}
		if(hairSprite2.hasBottomItem) {
			hairSprite2.drawBottom(canvas);
		}
		if(this.overlay != null) {
			this.overlay.draw(canvas);
		}
		canvas.restore();
	}

	/**
	 * Holds the neck item; pets below size 1 wear none.
	 */
	public void setBodyRef(DaltavanEntry entry) {
		if(entry == null || pet.size < 1) {
			daltavan = null;
		} else {
			if(daltavan == entry) {
			} else {
				DaltavanItem item = entry.getItem();
				Bitmap bitmap = item.render(1);
				if(bitmap != null) {
					neckSprite.setBitmap(bitmap);
					// The sprite's origin is shifted left by its pivot before the item offset is
					// applied, so the daltavan hangs centered on the body.
					neckSprite.teleportTo(-neckSprite.pivotX + item.getOffsetX() * density, item.getOffsetY() * density);
					daltavan = entry;
				} else {
					daltavan = null;
				}
			}
		}
	}

	/**
	 * Plays a half-second non-drink pose with the first eating sound.
	 */
	public void playSound() {
		expression.startTimedPose(SystemClock.elapsedRealtime() / 1000., 0.5, false);
		app.musicPlayer.play(SoundPlayer.eatSfx1);
	}

	/**
	 * An outfit needs a pet.size of at least its own scale. Below that, or with a null holder, a
	 * fresh plain TailRenderer replaces the body on each call. If a holder's createItem yields
	 * null, the body falls back to the plain renderer but the holder is still recorded as worn.
	 * Size and tint are reapplied on every call, so a new body keeps the colour.
	 */
	public void setHeadRef(OutfitHolder holder) {
		if(holder == null || pet.size < holder.getOutfit().scale) {
			bodyDrawable = new TailRenderer(app, this, pet);
			outfit = null;
		} else {
			if(outfit == holder) {
			} else {
				bodyDrawable = holder.getOutfit().createItem(app, this, pet);
				if(bodyDrawable == null) {
					bodyDrawable = new TailRenderer(app, this, pet);
				}
				outfit = holder;
			}
		}
		bodyDrawable.setSize(pet.size);
		if(bodyColor != null) {
			bodyDrawable.setTint(bodyColor.getBodyColor().colorValue - 16777216);
		}
	}

	/**
	 * The bounds come from the body's reach and bounds plus the hat and wig corners, each taken as
	 * 0 when that item is absent. The width is twice the larger side so the origin stays centred:
	 * left -120 and right 100 give 240 units, times scale. The canvas puts the origin at the
	 * horizontal centre and the body's bottom reach at the bitmap's bottom. Only the body, neck
	 * item, eyeballs, mouth, wig and hat are drawn, with no look offset, rotation or shoes.
	 */
	public Bitmap createSnapshot() {
		float top = Math.min(bodyDrawable.getLeftReach(), Math.min(hat == null ? 0 : hatSprite.y, wig == null ? 0 : wigSprite.y));
		float bottom = bodyDrawable.getRightReach();
		float left = Math.min(bodyDrawable.getLeftBound(), Math.min(hat == null ? 0 : hatSprite.x, wig == null ? 0 : wigSprite.x));
		float right = Math.max(bodyDrawable.getRightBound(),
				Math.max(hat == null ? 0 : hatSprite.x + hatSprite.width, wig == null ? 0 : wigSprite.x + wigSprite.width));
		float z;
		if(-left > right) {
			z = -left * 2;
		} else {
			z = right * 2;
		}
		z *= scale;
		double height = (bottom - top) * scale;
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(z), (int) Math.ceil(height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(z / 2, (float) Math.ceil(height) - bottom * scale);
		canvas.scale(scale, scale);
		bodyDrawable.drawBack(canvas);
		if(daltavan != null) {
			neckSprite.draw(canvas);
		}
		hairSprite2.drawEyeBalls(canvas, true);
		bodyDrawable.drawFront(canvas);
		expression.draw(canvas);
		if(wig != null) {
			wigSprite.draw(canvas);
		}
		if(hat != null) {
			hatSprite.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Recomputes the derived sizes at once.
	 */
	public void setScale(float scale) {
		this.scale = scale;
		updateScale();
	}

	/**
	 * Shoes ignore pet size. Both feet share one bitmap, and updateShoeOffsets places them.
	 */
	public void setShoeRef(ShoeSelection selection) {
		if(selection == null) {
			shoes = null;
		} else {
			if(shoes == selection) {
			} else {
				Bitmap bitmap = selection.getShoe().getBitmap();
				if(bitmap != null) {
					shoes = selection;
					shoeLeft.setBitmap(bitmap);
					shoeRight.setBitmap(bitmap);
					updateShoeOffsets();
				} else {
					shoes = null;
				}
			}
		}
	}

	/**
	 * Lays out everything that depends on size. At size 1 and density 2, the sway range is 10, the
	 * face sits 150 above the centre and maxOffset is 30; hatRange is 140 whatever the size.
	 * updateScale reads pet.size rather than the argument, so the reach values follow pet.size.
	 */
	public void applyScale(float size) {
		bodyDrawable.setSize(size);
		swayRange = getPadding() * size * density;
		hairSprite2.setPosition(0, -getHeadOffset() * density);
		hatRange = density * 70;
		maxOffset = getMediumSize() * 0.5f * size * density;
		if(shoes != null) {
			updateShoeOffsets();
		}
		updateScale();
	}

	/**
	 * Holds the sticker, placed at getPriceLevel across and getOffsetY down, times density; pets
	 * below size 1 wear none.
	 */
	public void setStickerRef(StickerPiece piece) {
		if(piece == null || pet.size < 1) {
			sticker = null;
		} else {
			if(sticker == piece) {
			} else {
				Sticker item = piece.getSticker();
				Bitmap bitmap = item.getStickerBitmap();
				if(bitmap != null) {
					stickerSprite.setBitmap(bitmap);
					stickerSprite.setPosition(item.getPriceLevel() * density, item.getOffsetY() * density);
					sticker = piece;
				} else {
					sticker = null;
				}
			}
		}
	}

	/**
	 * Ends with alignHeadSprite in every case, so removing the wig lowers the hat back to its own
	 * offset.
	 */
	public void setWigRef(WigSelection selection) {
		if(selection == null || pet.size < 1) {
			wig = null;
		} else {
			if(wig == selection) {
			} else {
				WigVariant item = selection.getVariant();
				Bitmap bitmap = item.getIcon(false);
				if(bitmap != null) {
					wig = selection;
					wigSprite.setBitmap(bitmap);
					wigSprite.setPosition(item.getOffsetX() * density, item.getShift() * density);
				} else {
					wig = null;
				}
			}
		}
		alignHeadSprite();
	}

	/**
	 * The bitmap measures spanX by spanY, which already include scale. The origin sits at its
	 * centre, and only the body back, eyeballs and mouth are drawn.
	 */
	public Bitmap getSceneBitmap() {
		int w = (int) Math.ceil(spanX);
		int h = (int) Math.ceil(spanY);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(spanX / 2.0f, spanY / 2.0f);
		canvas.scale(scale, scale);
		bodyDrawable.drawBack(canvas);
		hairSprite2.drawEyeBalls(canvas, false);
		expression.draw(canvas);
		return bitmap;
	}

	/**
	 * Sets the tilt target to +10 or -10 degrees; animate eases toward it and reverses it, which
	 * rocks the body.
	 */
	public void startTilt(boolean clockwise) {
		tiltSpeed = tiltStart * (clockwise ? 1 : -1);
		tilting = true;
	}

	public void stopTilt() {
		tilting = false;
	}

	/**
	 * Body width in pixels at a given scale: 165 × factor × pet size × density, for example 330 at
	 * factor 1, size 1 and density 2.
	 */
	public float computeBoundsWidth(float factor) {
		return getBodyWidth() * factor * pet.size * density;
	}

	/**
	 * Runs one frame of idle sway, look easing and tilt, and passes the time on to the body, face
	 * and mouth. Call it once per frame.
	 */
	public void animate(double elapsedSeconds) {
		sync();
		// Idle sway: out, back past the start, then wait 2-4 seconds
		if(isBlinking) {
			// With swayStep 0.4 and swayRange 10, the swing takes 26 frames to pass 10, then about
			// 52 frames to pass -10 on the way back. The next swing starts from there, not from 0.
			swayOffset += swayStep;
			if(swayOffset > swayRange) {
				isBlinking = false;
				isBlinkReturning = true;
			}
		} else if(isBlinkReturning) {
			swayOffset -= swayStep;
			if(swayOffset < -swayRange) {
				isBlinkReturning = false;
			}
		} else {
			// The next sway is timed from the start of this one, so the 2 to 4 second wait
			// includes the swing itself.
			if(elapsedSeconds > nextBlinkTime) {
				isBlinking = true;
				nextBlinkTime = elapsedSeconds
						+ 2
						+ Math.random() * 2;
			}
		}
		sideSpread = swayOffset;
		bodyDrawable.fadeInTick(elapsedSeconds);
		hairSprite2.updateFlickerSoon(elapsedSeconds);
		expression.update(elapsedSeconds);
		if(this.offsetX != targetOffsetX) {
			// Each frame covers a fifth of the gap and snaps once within density: from 0 toward 30
			// the offset goes 6, 10.8, 14.64 and so on.
			this.offsetX = this.offsetX + (targetOffsetX - this.offsetX) / 5.0f;
			if(Math.abs(this.offsetX - targetOffsetX) < density) {
				this.offsetX = targetOffsetX;
			}
		}
		if(this.offsetY != targetOffsetY) {
			this.offsetY = this.offsetY + (targetOffsetY - this.offsetY) / 5.0f;
			if(Math.abs(this.offsetY - targetOffsetY) < density) {
				this.offsetY = targetOffsetY;
			}
		}
		if(tilting) {
			// Eases a third of the way toward ±10 each frame; within 0.5 degrees of it, the target
			// flips sign.
			this.tiltAngle = this.tiltAngle + (tiltSpeed - this.tiltAngle) / shoeLimit;
			if(Math.abs(tiltSpeed - this.tiltAngle) < tiltLimit) {
				tiltSpeed *= -1;
			}
		}
	}

	/**
	 * Returns two thirds of computeBoundsWidth.
	 */
	public float computeBoundsHeight(float factor) {
		return computeBoundsWidth(factor) * 0.67f;
	}

	/**
	 * Covers a fifth of the gap per call, with no snap.
	 */
	public void easeRotation() {
		if(rotation != targetRotation) {
			rotation = rotation + (targetRotation - rotation) / 5.0f;
		}
	}

	public float getScale() {
		return scale;
	}

	/**
	 * updateScale runs only when the scale snaps, so the reach values stay at the old scale while
	 * easing.
	 */
	public void easeScale() {
		if(scale != targetScale) {
			scale = scale + (targetScale - scale) / 5.0f;
			if(Math.abs(scale - targetScale) < density) {
				scale = targetScale;
				updateScale();
			}
		}
	}

	/**
	 * Rescales reachUp to the target scale: a reachUp of 150 at scale 1 with targetScale 2 gives
	 * 300.
	 */
	public float getTiltRange() {
		return this.reachUp * this.targetScale / this.scale;
	}

	/**
	 * The first sync takes in a speed written through speedX; the second publishes the new
	 * position.
	 */
	public void applyVelocityX() {
		sync();
		if(velocityX != 0) {
			posX += velocityX;
		}
		sync();
	}

	/**
	 * Snaps once within density pixels. With zoomLevel 5, a gap of 100 closes as 80, 64, 51.2 and
	 * so on.
	 */
	public void easeX() {
		sync();
		if(posX != targetX) {
			posX += (targetX - posX) / zoomLevel;
			if(Math.abs(posX - targetX) < density) {
				posX = targetX;
			}
		}
		sync();
	}

	public void applyVelocityY() {
		sync();
		if(velocityY != 0) {
			posY += velocityY;
		}
		sync();
	}

	public void easeY() {
		sync();
		if(posY != targetY) {
			posY += (targetY - posY) / zoomLevel;
			if(Math.abs(posY - targetY) < density) {
				posY = targetY;
			}
		}
		sync();
	}

	/**
	 * Missing keys read as 0. The ear item and lipstick are applied only when found, so otherwise
	 * the current ones stay; every other item goes to its setter as looked up. The wig is set
	 * before the hat so the hat lines up with the new wig, and the body colour before the outfit
	 * so the new body is tinted.
	 */
	public void loadFromJson(JSONObject object) {
		EarItem ear = (EarItem) pet.ears.findEntryById(object.optInt("mus"));
		Lipstick lipstick = (Lipstick) pet.lips.findEntryById(object.optInt("lip"));
		setBodyColor((BodyColorItem) pet.bodyColors.findById(object.optInt("bCo")));
		setHeadRef((OutfitHolder) pet.necklaces.findById(object.optInt("ouf")));
		setBodyRef((DaltavanEntry) pet.daltavan.findById(object.optInt("nek")));
		hairSprite2.setEyeColor((EyeColorOption) pet.eyeColors.findById(object.optInt("eCo")));
		hairSprite2.setElrorix((ZalmerexState) pet.elrorix.findById(object.optInt("ela")));
		hairSprite2.setEyeliner((EyelinerChoice) pet.veltaza.findById(object.optInt("eli")));
		hairSprite2.setEyeshadow((EyeshadowSlot) pet.eyeshadows.findById(object.optInt("esh")));
		hairSprite2.setEyeglasses((EyeglassesEntry) pet.eyeglasses.findById(object.optInt("egl")));
		hairSprite2.setMask((MaskPiece) pet.masks.findById(object.optInt("msk")));
		if(ear != null) {
			setBackRef(ear);
		}
		setHatOverlay(pet.evlevo.findById(object.optInt("brd")));
		if(lipstick != null) {
			expression.applyStyle(lipstick);
		}
		setWigRef((WigSelection) pet.wigs.findById(object.optInt("wig")));
		setHairRef((HeadbandChoice) pet.alvazo.findById(object.optInt("hBa")));
		setHatRef((HatSelection) pet.books.findById(object.optInt("hat")));
		setStickerRef((StickerPiece) pet.stickers.findById(object.optInt("stk")));
		setShoeRef((ShoeSelection) pet.shoes.findById(object.optInt("sho")));
	}

	/**
	 * Hit test against reachRight around the drawn position; isTouchingPoint measures from a
	 * Sprite instead.
	 */
	public boolean isTouchingAt(float x, float y) {
		sync();
		return Geometry.distance(x, y, posX, posY) < this.reachRight;
	}

	public boolean isTouchingPoint(Sprite sprite) {
		sync();
		return sprite.distanceTo(posX, posY) < this.reachRight;
	}

	/**
	 * Works like dragTo, but measures from the drawn position and raises y by reachUp instead of
	 * getTiltRange.
	 */
	public void moveTo(float touchX, float touchY) {
		sync();
		float x = touchX == 0 ? 0 : touchX - posX;
		float y = touchY == 0 ? 0 : touchY - posY + reachUp;
		hairSprite2.lookAt(x, y);
		targetOffsetX = (float) Math.max(-maxOffset, Math.min(x * 0.1, maxOffset));
		targetOffsetY = (float) Math.max(-maxOffset, Math.min(y * 0.1, maxOffset));
		// Within a second of the last tryBlink, the offsets point the other way
		if(SystemClock.elapsedRealtime() / 1000.0 < lastEventTime + 1.0) {
			targetOffsetY = -targetOffsetY;
			targetOffsetX = -targetOffsetX;
		}
	}

	// The rooms, the outside view and the games read and write the position, speed and aim under
	// their own names. posX/posY, velocityX/velocityY and targetX hold the values: sync() takes in
	// whichever of the other names a caller wrote since the last sync, then writes all of them.
	public float x, y, draw, drawAt, drawY, centerX, centerY, speedX, speedY, playSound;
	/**
	 * The last values sync() wrote to the aliases; an alias that differs was written by a caller
	 * since then.
	 */
	private float syncedX, syncedY, syncedSpeedX, syncedSpeedY, syncedTargetX;

	/** Distances kept by updateScale: the body's lower reach and the hit radius. */
	public float radius, height, getTiltRange, bottomOffset, hitRadius;
	/** Size of the bitmap createBitmap makes. */
	public float boundsWidth, boundsHeight;
	/** The idle sway, which widens the body's sides. */
	public float sideSpread;
	public boolean boosted;
	/** The mouth, which also shows the voice level and the lipstick. */
	public FaceExpression setOverlay, voiceOverlay;
	/** The face, as the eye item menus name it. */
	public FaceRenderer sprite;

	/**
	 * When several aliases of one axis changed, the first one checked wins: x before draw before
	 * centerX, and y before drawAt, drawY and centerY. If a caller set centerX to 100 and left x
	 * untouched, posX becomes 100, and x, draw and centerX all read 100 afterwards. playSound is
	 * the alias for targetX; targetY has none.
	 */
	private void sync() {
		if(x != syncedX) {
			posX = x;
		} else if(draw != syncedX) {
			posX = draw;
		} else if(centerX != syncedX) {
			posX = centerX;
		}
		if(y != syncedY) {
			posY = y;
		} else if(drawAt != syncedY) {
			posY = drawAt;
		} else if(drawY != syncedY) {
			posY = drawY;
		} else if(centerY != syncedY) {
			posY = centerY;
		}
		if(speedX != syncedSpeedX) {
			velocityX = speedX;
		}
		if(speedY != syncedSpeedY) {
			velocityY = speedY;
		}
		if(playSound != syncedTargetX) {
			targetX = playSound;
		}
		x = draw = centerX = syncedX = posX;
		y = drawAt = drawY = centerY = syncedY = posY;
		speedX = syncedSpeedX = velocityX;
		speedY = syncedSpeedY = velocityY;
		playSound = syncedTargetX = targetX;
	}

	/**
	 * Another name for toJson, as is describeState.
	 */
	public static final JSONObject toSaveData(PetState pet) {
		return toJson(pet);
	}

	public static final JSONObject describeState(PetState pet) {
		return toJson(pet);
	}

	public void load(JSONObject object) {
		loadFromJson(object);
	}

	/** Takes every worn item off, before a saved look is loaded. */
	public void prepare() {
		clearAccessories();
	}

	// Reactions to the pet's state, as PetState reports them.

	public void onHungry() {
		resetFace();
	}

	public void onNotHungry() {
		resetFace();
	}

	/**
	 * The fading flag set here is cleared again by releaseTouch and releaseHold.
	 */
	public void onDirty() {
		setBlinkReturn();
	}

	public void onSleep() {
		refreshSleep();
	}

	public void onWakeUp() {
		refreshAwake();
	}

	public void onWantsSleep() {
		resetHair();
	}

	public void onWantsSleepCleared() {
		exitSleep();
	}

	public void onLowHealth() {
		wakeLocal();
	}

	public void onHealthRestored() {
		enterSleep();
	}

	/** Light off: slow breathing and closed eyes. */
	public void refreshSleep() {
		// Sets the slow sway and the sleepy face, then hands the face over to idleStart.
		wakeLocal();
		idleStart();
	}

	/** Light on: eyes open, as tired or as bright as the pet's state is. */
	public void refreshAwake() {
		idleEnd();
		resetPose();
	}

	public void init() {
		resetPose();
	}

	// Care in the rooms and outside.

	public boolean canDrop(FoodRoom room, float x, float y) {
		// Runs the full handleTap, so this call can feed the pet.
		return handleTap(room, x, y);
	}

	public void offerFood(FoodRoom room) {
		handleHover(room);
	}

	/**
	 * Returns the body's fadeOut result for a dirty pet; wash returns fadeIn.
	 */
	public boolean applySoap(AppView view) {
		return releaseTouch(view);
	}

	public boolean wash(AppView view) {
		return releaseHold(view);
	}

	/**
	 * canTap, rub, stroke and tickle share the 0.9 second throttle and the timestamp in tryBlink.
	 */
	public boolean canTap(double elapsedSeconds) {
		return tryBlink(elapsedSeconds);
	}

	public boolean rub(double elapsedSeconds) {
		return tryBlink(elapsedSeconds);
	}

	public boolean stroke(double elapsedSeconds) {
		return tryBlink(elapsedSeconds);
	}

	/**
	 * This and react share the 2 second limit in trySound.
	 */
	public boolean celebrate(double elapsedSeconds) {
		return trySound(elapsedSeconds);
	}

	public void snapBack() {
		showRefusal();
	}

	public void resetExpression() {
		resetFace();
	}

	public void reset() {
		resetFace();
	}

	/** After a size change: the mouth is picked again for the new size. */
	public void update() {
		resetFace();
	}

	// A happy face: after a purchase or a new look, a coin, a goal, a photo.

	public void refresh() {
		triggerPose();
	}

	/**
	 * Draws nothing; it only starts a pose.
	 */
	public void draw() {
		triggerPose();
	}

	public void flush() {
		triggerPose();
	}

	public void clearGathered() {
		triggerPose();
	}

	public void returnToIdle() {
		triggerPose();
	}

	public void onChanged() {
		triggerPose();
	}

	public void onComplete() {
		triggerPose();
	}

	// After a face item is bought (the face item menus).

	public void show() {
		triggerPose();
	}

	public void resetEyes() {
		triggerPose();
	}

	public void save() {
		triggerPose();
	}

	public void finish() {
		triggerPose();
	}

	public void snapshot() {
		triggerPose();
	}

	public void endDrag() {
		triggerPose();
	}

	public void celebrate() {
		triggerPose();
	}

	public void cheer() {
		triggerPose();
	}

	public void pose() {
		triggerPose();
	}

	public void onCoinCollected() {
		triggerPose();
	}

	public void onLanded() {
		triggerPose();
	}

	public void collectCoin() {
		triggerPose();
	}

	public void resetAnim() {
		triggerPose();
	}

	// The end of a game run.

	public void settle() {
		// Shows the refusal pose.
		showRefusal();
	}

	public void playEndAnimation() {
		showRefusal();
	}

	// Moving, looking and drawing.

	public void placeAt(float x, float y) {
		setPosition(x, y);
	}

	// The friend's outside view names these its own way.

	public void lookTowards(float x, float y) {
		dragTo(x, y);
	}

	public float getFaceOffset() {
		return getTiltRange();
	}

	/** Height of the face above the centre at the given scale. */
	public float getFaceHeight(float scale) {
		return getHeadOffset() * scale * density;
	}

	public float getCurrentScale() {
		return getScale();
	}

	public void resetLook() {
		applyOffsets();
	}

	/**
	 * Ends in easeRotation, through updateBlink.
	 */
	public void updateFace() {
		updateBlink();
	}

	/**
	 * Ends in applyOffsets, through updateMood.
	 */
	public void updateBody() {
		updateMood();
	}

	public void moveHorizontally() {
		easeX();
	}

	public void moveToTarget() {
		easeY();
	}

	public void moveVertically() {
		applyVelocityY();
	}

	public boolean tickle(double elapsedSeconds) {
		return tryBlink(elapsedSeconds);
	}

	public boolean react(double elapsedSeconds) {
		return trySound(elapsedSeconds);
	}

	public void smile() {
		triggerPose();
	}

	public void lookAt(float x, float y) {
		dragTo(x, y);
	}

	public void setOffset(float x, float y) {
		moveTo(x, y);
	}

	public boolean contains(float x, float y) {
		return isTouchingAt(x, y);
	}

	public void moveX() {
		easeX();
	}

	public void moveY() {
		easeY();
	}

	/**
	 * Applies velocityY only.
	 */
	public void fall() {
		applyVelocityY();
	}

	/**
	 * Eases x only.
	 */
	public void updateIdle() {
		easeX();
	}

	public void update(double elapsedSeconds) {
		animate(elapsedSeconds);
	}

	public void advanceTime(double elapsedSeconds) {
		animate(elapsedSeconds);
	}

	public void updateBlink() {
		easeRotation();
	}

	public void step() {
		easeRotation();
	}

	public void updateMood() {
		applyOffsets();
	}

	public void snapToTarget() {
		commitStart();
	}

	public void resetAnimation() {
		applyGroom();
	}

	public void setSize(float size) {
		applyScale(size);
	}

	public void draw(Canvas canvas, float f) {
		drawAt(canvas, f);
	}

	public void drawSimple(Canvas canvas) {
		draw(canvas);
	}

	public Bitmap createBitmap() {
		return getSceneBitmap();
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	// Heights at a given scale: centre to feet, and the bounds height.

	public float getHeight(float factor) {
		// Returns computeBoundsWidth, as do getScaledHeight, heightAt, halfHeightFor and
		// computeRange; only boundsHeight applies the 0.67 factor.
		return computeBoundsWidth(factor);
	}

	public float getScaledHeight(float factor) {
		return computeBoundsWidth(factor);
	}

	public float heightAt(float factor) {
		return computeBoundsWidth(factor);
	}

	public float halfHeightFor(float factor) {
		return computeBoundsWidth(factor);
	}

	public float boundsHeight(float factor) {
		return computeBoundsHeight(factor);
	}

	public float computeRange(float factor) {
		return computeBoundsWidth(factor);
	}

	public float baseScale() {
		return getScale();
	}

	public void setFactor(float scale) {
		setScale(scale);
	}

	// Worn items under the names the shops use.

	public void applyBodyColor(BodyColorItem color) {
		setBodyColor(color);
	}

	/**
	 * Sets the body colour.
	 */
	public void offsetX(BodyColorItem color) {
		setBodyColor(color);
	}

	public void setHeadSprite(OutfitHolder holder) {
		setHeadRef(holder);
	}

	public void setShoeSprite(ShoeSelection selection) {
		setShoeRef(selection);
	}

	public void setBodySprite(DaltavanEntry entry) {
		setBodyRef(entry);
	}

	/**
	 * Sets the headband.
	 */
	public void setEyeSprite(HeadbandChoice choice) {
		setHairRef(choice);
	}

	/**
	 * Sets the wig.
	 */
	public void setHatSprite(WigSelection selection) {
		setWigRef(selection);
	}

	public void setWig(WigSelection selection) {
		setWigRef(selection);
	}

	public void setSelected(HatSelection selection) {
		setHatRef(selection);
	}

	/**
	 * Sets the hat.
	 */
	public void offsetY(HatSelection selection) {
		setHatRef(selection);
	}

	/**
	 * Sets the sticker, as does stopPaddles.
	 */
	public void setTilt(StickerPiece piece) {
		setStickerRef(piece);
	}

	public void stopPaddles(StickerPiece piece) {
		setStickerRef(piece);
	}

	public void setBackSprite(EarItem item) {
		setBackRef(item);
	}
}
