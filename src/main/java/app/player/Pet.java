/*
 * Draws a pet from four bitmap sprites (body, feet, head, nose) plus a face, and animates where it
 * looks and how it sways. bind takes a skin, sets the kind first and then loads each part image;
 * the single-part binders do nothing while no kind is set. Position, scale, crouch pivot and
 * rotation are folded into one Matrix by updateMatrix, which every placing setter calls, and draw
 * applies it before drawing the parts with the head and face shifted by the eased look offset.
 * update eases the offsets and swing angle each frame, and toJson and fromJson save and restore
 * the chosen colors and items under short keys.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.eyeglasses.Eyeglasses;
import app.eyeglasses.EyeglassesCatalog;
import app.eyeglasses.EyeglassesEntry;
import app.eyecolors.EyeColorOption;
import app.eyecolors.EyeColorsCatalog;
import app.elrorix.Zalmerex;
import app.elrorix.ZalmerexCatalog;
import app.elrorix.ZalmerexState;
import veltaza.EyelinerCatalog;
import veltaza.EyelinerChoice;
import veltaza.EyelinerStyle;
import app.eyeshadow2.EyeshadowCategory;
import app.eyeshadow2.EyeshadowItem;
import app.eyeshadow2.EyeshadowSlot;
import masks.MaskCatalog;
import masks.MaskItem;
import masks.MaskPiece;
import app.pet.PetKind;
import app.pet.PetParts;
import app.pet.bodycolor.BodyColorList;
import app.pet.bodycolor.BodyColorNode;
import app.pet.head.HeadColorList;
import app.pet.head.PetHeadSlot;
import ixvezo.FeetColorCatalog;
import ixvezo.FeetColorNode;
import app.lorvazo.NoseColorEntry;
import app.lorvazo.NoseColorProvider;
import app.shop2.ShopItem;
import app.ui3.Sprite;
import app.face.FaceRenderer;

import me.pou.apq.App;

import org.json.JSONObject;

public class Pet {

    private PetKind kind;
    /**
     * Rebuilt from scratch by updateMatrix and concatenated onto the canvas in draw.
     */
    private Matrix transform = new Matrix();

    public int level = 5;
    public float scaleX;
    /**
     * Uniform scale applied about (0, pivotY); setScale also rescales tailOffset from it.
     */
    private float scaleFactor;
    public float speed;
    /**
     * Crouch amount p used to place the pivot at (bodyHeight / 2) * (p - 1).
     */
    private float crouch;
    /**
     * Degrees, applied about (0, pivotY); a new value is seen only after the next updateMatrix
     * call.
     */
    public float rotation;
    public float limbSpan;
    public float bodyHeight;
    /**
     * Vertical point that scaling and rotation keep fixed; 0 at crouch 1 and -bodyHeight/2 at
     * crouch 0.
     */
    private float pivotY;

    private Sprite bodyPart;
    private Sprite headPart;
    private Sprite nosePart;
    private Sprite feetPart;
    /**
     * Vertical distance from the anchor to the face, added to the y delta in setTargetOffset.
     */
    public float tailOffset;
    /**
     * Limit on each look offset; with scale 1 it is 12 * 0.5 = 6.
     */
    private float maxMove;
    /**
     * Swing peak in degrees; swing sets the target to plus or minus this.
     */
    private float swingAmplitude;
    /**
     * When the angle gets this close to its target, update flips the target's sign.
     */
    private float swingThreshold;
    /**
     * Divisor of the remaining angle each update, so the angle moves a third of the way.
     */
    private float swingDamping;
    public boolean swinging;
    private float swingAngle;
    private float swingTarget;

    /**
     * UI scale, also the snap distance for offset easing and the multiplier for part heights.
     */
    private float scale = App.uiScaleX;
    public float x, y;
    public PlayerBody face;

    public Pet() {
        scaleX = 1;
        scaleFactor = 1;
        bodyPart = new Sprite( null );
        bodyPart.enableFiltering();
        headPart = new Sprite( null );
        headPart.enableFiltering();
        nosePart = new Sprite( null );
        nosePart.enableFiltering();
        feetPart = new Sprite( null );
        feetPart.enableFiltering();
        face = new PlayerBody();
        // The same object as face, held under its base type.
        context = face;

        // Half the base size in UI units, e.g. 6 when the UI scale is 1.
        maxMove = baseSize() * 0.5f * scale;
        swingAmplitude = 10f;
        swingThreshold = 0.5f;
        swingDamping = 3f;
        crouch = 0;
    }

    public static final int baseSize() {
        return 12;
    }

    /**
     * Each key is written only when its item exists; getCapacity supplies the stored value for the
     * item keys. Any exception, such as a missing selection, is swallowed and the partly filled
     * object is returned.
     */
    public static final JSONObject toJson(PetParts skin) {
        JSONObject settings = new JSONObject();
        try {
            settings.put( "knd", skin.getKindId() );
            settings.put( "bCo", skin.getBodyParts().selectedColor.getId() );
            settings.put( "hCo", skin.getEyeColor().selected.getId() );
            settings.put( "nCo", skin.getNoseColor().selected.getId() );
            settings.put( "fCo", skin.getFurColor().selected.getId() );
            settings.put( "eCo", skin.getHeadParts().selected.getId() );

            ShopItem zalmerex = skin.getLegParts().selected;
            if (zalmerex != null) {
                settings.put( "ela", zalmerex.getCapacity() );
            }

            ShopItem eyeliner = skin.getClothing().selected;
            if (eyeliner != null) {
                settings.put( "eli", eyeliner.getCapacity() );
            }

            ShopItem eyeshadow = skin.getAccessory().selected;
            if (eyeshadow != null) {
                settings.put( "esh", eyeshadow.getCapacity() );
            }

            ShopItem eyeglasses = skin.getTailParts().selected;
            if (eyeglasses != null) {
                settings.put( "egl", eyeglasses.getCapacity() );
            }

            ShopItem mask = skin.getHat().selected;
            if (mask != null) {
                settings.put( "msk", mask.getCapacity() );
            }
        } catch (Exception e) {}
        return settings;
    }

    private void updateMatrix() {
        // setScale replaces the whole matrix, so each call starts fresh: scale about (0, pivotY),
        // rotate about the same point, then move to (x, y).
        transform.setScale( scaleFactor, scaleFactor, 0, pivotY );
        if (rotation != 0) transform.postRotate( rotation, 0, pivotY );
        transform.postTranslate( x, y );
    }

    public void setAnchor(float px, float py) {
        anchorX = x = px;
        // The anchor sits half the body height below the given y; setOffset instead uses y as
        // given.
        anchorY = y = py + (bodyHeight / 2f);
        updateMatrix();
    }

    public float anchorX, anchorY;
    public float offsetX, offsetY;
    private float targetOffsetX, targetOffsetY;

    public void draw(Canvas surface) {
        surface.save();
        // Everything below is drawn in pet space, and restore at the end undoes it.
        surface.concat( transform );
        if (swinging) surface.rotate( swingAngle );
        bodyPart.draw( surface );
        feetPart.draw( surface );
        // The head moves 0.4 of the look offset and the face and nose another 0.6, so they move
        // the full offset while body and feet stay still.
        surface.translate( offsetX * 0.4f, offsetY * 0.4f );
        headPart.draw( surface );
        surface.translate( offsetX * 0.6f, offsetY * 0.6f );
        face.drawEyes( surface );
        nosePart.draw( surface );

        if (face.hasAccessory) {
            face.drawAccessory( surface );
        }

        if (face.hasBottomItem) {
            face.drawBottom( surface );
        }

        surface.restore();
    }

    public void setTargetOffset(float px, float py) {
        // A 0 coordinate means no delta on that axis rather than a target at 0.
        float deltaX = (px == 0f) ? 0f : px - x;
        float deltaY = (py == 0f) ? 0f : tailOffset + (py - y);

        face.lookAt( deltaX, deltaY );
        // One tenth of the delta, clamped to plus or minus maxMove; with maxMove 6 a delta of 200
        // gives 6 and a delta of 30 gives 3.
        targetOffsetX = (float) Math.max( -maxMove, Math.min( deltaX * 0.1, maxMove ) );
        targetOffsetY = (float) Math.max( -maxMove, Math.min( deltaY * 0.1, maxMove ) );
    }

    public void applyOffsets() {
        // Jumps straight to the targets instead of waiting for update to ease there.
        offsetX = targetOffsetX;
        offsetY = targetOffsetY;
        face.easeToTargets();
    }

    public void bindBody(BodyColorNode data) {
        if (data == null) return;
        // kind is set only by bind, so this binder does nothing before the first bind.
        if (kind == null) return;

        int index = data.getBodyColor().getItemId();
        Bitmap image = kind.loadImage( "body", index );
        bodyPart.setBitmap( image );
        // Shifts the sprite left by half its width and up by its height, plus the kind's body
        // offset times the UI scale, so it is centered on x = 0.
        bodyPart.teleportTo(
            -bodyPart.halfWidth,
            -kind.getBodyType() * scale - bodyPart.height
        );
    }

    public void bindFeet(FeetColorNode data) {
        if (data == null) return;
        if (kind == null) return;

        int index = data.getFeetColor().getColorIndex();
        Bitmap image = kind.loadImage( "feet", index );
        feetPart.setBitmap( image );
        feetPart.teleportTo( -feetPart.halfWidth, -feetPart.height );
    }

    public void setCrouch(float p) {
        crouch = p;
        // E.g. bodyHeight 100 and p 0.5 give a pivot of 50 * -0.5 = -25.
        pivotY = (bodyHeight / 2f) * (p - 1f);
        updateMatrix();
    }

    public void bindHead(PetHeadSlot data) {
        if (data == null) return;
        if (kind == null) return;

        int index = data.getHeadColor().getColorId();
        Bitmap image = kind.loadImage( "head", index );
        headPart.setBitmap( image );
        headPart.teleportTo(
            -headPart.halfWidth,
            -kind.getTailType() * scale - headPart.height
        );

        // Passes the head color on to the face as its default color.
        face.setDefaultColor( data.getHeadColor().getColor() );
    }

    public void bind(PetParts skin) {
        if (skin == null) return;

        // Must come first: each part binder returns early while kind is null.
        kind = skin.getKind();
        bindBody( skin.getBodyParts().selectedColor );
        bindHead( skin.getEyeColor().selected );
        bindNose( skin.getNoseColor().selected );
        bindFeet( skin.getFurColor().selected );

        face.setPosition( 0, -kind.getNoseType() * scale );
        // Face y is set just above, so this reads the new position.
        tailOffset = -face.getPosY() * scaleFactor;
        eyeOffset = tailOffset;

        face.setSkinColor( skin.getHeadParts().selected );
        face.setTopItem( skin.getLegParts().selected );
        face.setOutlineStyle( skin.getClothing().selected );
        face.setIrisStyle( skin.getAccessory().selected );
        face.setBottomItem( skin.getTailParts().selected );
        face.setAccessoryItem( skin.getHat().selected );
        limbSpan = Math.max( bodyPart.width, headPart.width );
        // Depends on headPart.y, which bindHead set above, so the head must be bound before this
        // line.
        bodyHeight = -headPart.y - kind.getEyeType() * scale;
        pivotY = (bodyHeight / 2f) * (crouch - 1);
        updateMatrix();
    }

    public void bindNose(NoseColorEntry data) {
        if (data == null) return;
        if (kind == null) return;

        int index = data.getNoseColor().getRawColor();
        Bitmap image = kind.loadImage( "nose", index );
        nosePart.setBitmap( image );
        // Same placement rule as the body, using the kind's color index as the height offset.
        nosePart.teleportTo(
            -nosePart.halfWidth,
            -kind.getColorIndex() * scale - nosePart.height
        );
    }

    public void setOffset(float px, float py) {
        // Unlike setAnchor, y is used as given, with no half-height shift.
        anchorX = x = px;
        anchorY = y = py;
        updateMatrix();
    }

    public void moveTo(float destX, float destY) {
        // Moves only the drawn position; anchorX and anchorY keep their values.
        x = destX;
        y = destY;
        updateMatrix();
    }

    public void setScale(float delta) {
        scaleFactor = delta;
        // Keeps the face offset in step with the new scale, as bind does.
        tailOffset = -face.getPosY() * delta;
        eyeOffset = tailOffset;
        updateMatrix();
    }

    public void swing(boolean dir) {
        swingTarget = swingAmplitude * (dir ? 1 : -1);
        swinging = true;
    }

    public void stopSwing() {
        swinging = false;
    }

    /**
     * Moves each offset a fifth of the way to its target and snaps once within scale; with scale
     * 1, going from 0 to 10 gives 2, 3.6, 4.88 and so on until the gap drops below 1. The swing
     * angle moves a third of the way and its target flips when within 0.5, e.g. 0 toward 10 gives
     * 3.33, 5.56, 7.04.
     */
    public void update(double delta) {
        face.updatePhysics( delta );

        float nextX = offsetX;
        float nextY = offsetY;
        float targetX = targetOffsetX;
        float targetY = targetOffsetY;

        if (nextX != targetX) {
            float px = (targetX - nextX) / 5f;
            nextX += px;
            if (Math.abs( nextX - targetX ) < scale) nextX = targetX;
        }

        if (nextY != targetY) {
            float py = (targetY - nextY) / 5f;
            nextY += py;
            if (Math.abs( nextY - targetY ) < scale) nextY = targetY;
        }

        offsetX = nextX;
        offsetY = nextY;

        if (swinging) {
            float ds = (swingTarget - swingAngle) / swingDamping;
            swingAngle += ds;
            float diff = Math.abs( swingAngle - swingTarget );
            if (diff < swingThreshold) swingTarget *= -1;
        }
    }

    public void applySpeed() {
        // speed is added to x once per call, not scaled by elapsed time.
        float accel = speed;
        if (accel != 0) {
            x += accel;
            updateMatrix();
        }
    }

    /**
     * Missing keys read as 0. knd is not read and kind is not changed, so the four part binders
     * take effect only after an earlier bind; bodyHeight and pivotY are not recomputed here.
     */
    public void fromJson(JSONObject settings) {
        int bodyColorId = settings.optInt( "bCo" );
        BodyColorList bodyColor = new BodyColorList();
        bindBody( new BodyColorNode(
            bodyColor.lookup( bodyColorId ),
            null
        ) );

        int headColorId = settings.optInt( "hCo" );
        HeadColorList headColor = new HeadColorList();
        bindHead( new PetHeadSlot(
            headColor.lookup( headColorId ),
            null
        ) );

        int noseColorId = settings.optInt( "nCo" );
        NoseColorProvider noseColor = new NoseColorProvider();
        bindNose( new NoseColorEntry(
            noseColor.lookup( noseColorId ),
            null
        ) );

        int furColorId = settings.optInt( "fCo" );
        FeetColorCatalog furColor = new FeetColorCatalog();
        bindFeet( new FeetColorNode(
            furColor.lookup( furColorId ),
            null
        ) );

        int eyeColorId = settings.optInt( "eCo" );
        EyeColorsCatalog eyeColor = new EyeColorsCatalog();
        face.setSkinColor( new EyeColorOption(
            eyeColor.lookup( eyeColorId ),
            null
        ) );

        int zalmerexId = settings.optInt( "ela" );
        ZalmerexCatalog zalmerex = new ZalmerexCatalog();
        Zalmerex zalmerexItem = zalmerex.lookup( zalmerexId );
        // Items are set only when the lookup finds one; otherwise the face keeps its current item.
        if (zalmerexItem != null) {
            face.setTopItem( new ZalmerexState(
                zalmerexItem,
                null
            ) );
        }

        int eyelinerId = settings.optInt( "eli" );
        EyelinerCatalog eyeliner = new EyelinerCatalog();
        EyelinerStyle eyelinerItem = eyeliner.lookup( eyelinerId );
        if (eyelinerItem != null) {
            face.setOutlineStyle( new EyelinerChoice(
                eyelinerItem,
                null
            ) );
        }

        int eyeshadowId = settings.optInt( "esh" );
        EyeshadowCategory eyeshadow = new EyeshadowCategory();
        EyeshadowItem eyeshadowItem = eyeshadow.lookup( eyeshadowId );
        if (eyeshadowItem != null) {
            face.setIrisStyle( new EyeshadowSlot(
                eyeshadowItem,
                null
            ) );
        }

        int eyeglassesId = settings.optInt( "egl" );
        EyeglassesCatalog eyeglasses = new EyeglassesCatalog();
        Eyeglasses eyeglassesItem = eyeglasses.lookup( eyeglassesId );
        if (eyeglassesItem != null) {
            face.setBottomItem( new EyeglassesEntry(
                eyeglassesItem,
                null
            ) );
        }

        int maskId = settings.optInt( "msk" );
        MaskCatalog mask = new MaskCatalog();
        MaskItem maskItem = mask.lookup( maskId );
        if (maskItem != null) {
            face.setAccessoryItem( new MaskPiece(
                maskItem,
                null
            ) );
        }
    }

    /** The face, as the eye item menus name it. */
    public FaceRenderer context;
    /** How far above the anchor the eyes are; kept with tailOffset. */
    public float eyeOffset;
    /** Where a walking game sends the pet; step() moves it by speed. */
    public float targetX;

    // Parts under the names the pet screens and the games use.

    public void setParts(PetParts skin) {
        // This and the other one-line methods that follow pass straight to bind, the part binders,
        // setOffset, setTargetOffset and the animation methods.
        bind( skin );
    }

    public void showParts(PetParts skin) {
        bind( skin );
    }

    public void setFrame(PetParts skin) {
        bind( skin );
    }

    public void setFrames(PetParts skin) {
        bind( skin );
    }

    public void setBodyColor(BodyColorNode data) {
        bindBody( data );
    }

    public void showItem(BodyColorNode data) {
        bindBody( data );
    }

    public void setHeadColor(PetHeadSlot data) {
        bindHead( data );
    }

    public void setItem(PetHeadSlot data) {
        bindHead( data );
    }

    public void setNoseColor(NoseColorEntry data) {
        bindNose( data );
    }

    public void setFeetColor(FeetColorNode data) {
        bindFeet( data );
    }

    public void setSelected(FeetColorNode data) {
        bindFeet( data );
    }

    public void load(JSONObject settings) {
        fromJson( settings );
    }

    // Placing, looking and moving.

    /** Stands the pet with its feet at (px, py). */
    public void setPosition(float px, float py) {
        // Goes through setOffset, so y is not shifted by half the body height.
        setOffset( px, py );
    }

    public void placeAt(float px, float py) {
        setOffset( px, py );
    }

    /** Sits the pet on a car seat at (px, py). */
    public void setSeat(float px, float py) {
        setOffset( px, py );
    }

    public void lookAt(float px, float py) {
        setTargetOffset( px, py );
    }

    /** Looks straight at the camera at once. */
    public void pose() {
        // Sets the look offsets to their current targets immediately.
        applyOffsets();
    }

    public void setSize(float size) {
        setScale( size );
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void step() {
        applySpeed();
    }

    public void animate(double delta) {
        update( delta );
    }

    public void setPulsing(boolean dir) {
        swing( dir );
    }

    public void stopPulsing() {
        stopSwing();
    }

    public void freeze(boolean dir) {
        swing( dir );
    }

    public void unfreeze() {
        stopSwing();
    }

    /** Alpha 0..1 for all the parts. */
    public void setAlpha(float alpha) {
        // Scales to 0..255, e.g. 0.5 gives 127; the value is not clamped here and the face is not
        // changed.
        int a = (int) (alpha * 255);
        bodyPart.setAlpha( a );
        headPart.setAlpha( a );
        nosePart.setAlpha( a );
        feetPart.setAlpha( a );
    }
}
