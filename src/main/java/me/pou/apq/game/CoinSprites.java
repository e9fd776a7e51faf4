/*
 * Renders one character into per-colour bitmaps that every Coin sharing this object draws from.
 * For each palette colour it renders a normal frame, optional spin and flash frames, and a flat
 * frame, then derives eye geometry from the rendered size. Construction builds everything at once
 * and sets the static palette listener, which rebuilds the frames and then runs the given
 * callback. Since that listener is static, each new instance replaces the previous one's listener.
 */
package me.pou.apq.game;

import android.graphics.Bitmap;

import app.bodycolor.BodyColor;
import app.bodycolor.BodyColorItem;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import app.ui3.Sprite;
import me.pou.apq.App;
import app.callback.Callback;

public class CoinSprites {

    public Sprite coinSprite;

    public Bitmap[] normalFrames;
    public Bitmap[] flashFrames;
    public Bitmap[] spinFrames;
    public Bitmap[] flatFrames;

    public int[] colors;

    public float centerX, centerY;
    public float rangeX, rangeY;
    public float offsetX, offsetY;
    public float pupilRadius, eyeOffset;

    public Counter animation;

    private App app;
    private PetState settings;

    private float scale;
    private boolean withSpin, withFlash;
    private boolean withCoin;
    private boolean small;

    public CoinSprites(App app, PetState petSettings, int frames, float scale, boolean withSpin, boolean withFlash, boolean withCoin, boolean small, Callback onColorsChanged) {
        this.app = app;
        this.settings = petSettings;
        // The frame count is the number of colours rendered and indexes the nine-entry palette, so
        // it must not exceed nine.
        this.animation = new Counter(frames);
        this.scale = scale;
        this.withSpin = withSpin;
        this.withFlash = withFlash;
        this.withCoin = withCoin;
        this.small = small;
        initSprites();

        ColorPalettes.changeListener = new Callback() {
            @Override
            public void onDone() {
                reloadSprites(CoinSprites.this);
                onColorsChanged.onDone();
            }
        };
    }

    /**
     * Rebuilds all sprites; used by the palette change listener.
     */
    static void reloadSprites(CoinSprites slot) {
        slot.initSprites();
    }

    private void initSprites() {
        colors = ColorPalettes.paletteFor(app.gameColors);

        // Fixed values give each tile the same neutral look whatever the pet's current state.
        PetState petSettings = settings.copy();
        petSettings.size = 1;
        petSettings.obesity = 0;
        petSettings.overall = 80;
        petSettings.sleeping = false;
        petSettings.wantsSleep = false;
        petSettings.lowHealth = false;
        petSettings.dirty = false;
        petSettings.light = true;

        CharacterSprite ps = new CharacterSprite(app, petSettings);
        ps.clearAccessories();

        // Scales the character so its bounds width becomes scale, e.g. scale 100 with bounds width
        // 400 gives a ratio of 0.25.
        float ratio = scale / ps.boundsWidth;
        ps.setScale(ratio);

        int frameCount = animation.getCount();

        normalFrames = new Bitmap[frameCount];
        if (withFlash)
            flashFrames = new Bitmap[frameCount];

        if (withSpin)
            spinFrames = new Bitmap[frameCount];

        flatFrames = new Bitmap[frameCount];

        for (int i = 0; i < frameCount; i++) {
            ps.applyBodyColor(new BodyColorItem(new BodyColor(0, colors[i]), null));
            // The expression is reset each pass because the previous colour left it on spin or
            // flash.
            ps.expression.setNormal();
            ps.expression.refresh();

            normalFrames[i] = ps.createBitmap();
            if (withSpin) {
                ps.expression.setSpin();
                ps.expression.refresh();
                spinFrames[i] = ps.createBitmap();
            }

            if (withFlash) {
                ps.expression.setFlash();
                ps.expression.refresh();
                flashFrames[i] = ps.createBitmap();
            }

            flatFrames[i] = ps.hairSprite2.render(ratio);
        }

        float cX = ps.boundsWidth / 2f;
        float cY = ps.boundsHeight / 2f;

        float uiScale = App.uiScaleX;

        centerX = cX;
        // Eye geometry is scaled by both the render ratio and the UI scale.
        centerY = cY - CharacterSprite.getHeadOffset() * ratio * uiScale;
        rangeX = CharacterSprite.getMediumSize() * ratio * uiScale;
        rangeY = CharacterSprite.getLargeSize() * ratio * uiScale;

        Bitmap bitmap = flatFrames[0];
        // Integer half sizes negated, so drawing at these offsets centres the flat bitmap on the
        // eye centre; a width of 31 gives -15.
        offsetX = -(bitmap.getWidth() / 2);
        offsetY = -(bitmap.getHeight() / 2);
        pupilRadius = CharacterSprite.getSmallSize() * ratio * uiScale;
        eyeOffset = CharacterSprite.getNeckSize() * ratio * uiScale;

        if (withCoin) {
            // The small flag picks the smaller coin image and a 15 instead of 20 drop below the
            // centre.
            coinSprite = new Sprite(MiscUtils.loadAssetBitmap("coin/coin_" + (small ? "x" : "") + "tiny.png")).enableFiltering();
            coinSprite.setPosition(cX, cY + (small ? 15 : 20) * uiScale);
        }
    }

}
