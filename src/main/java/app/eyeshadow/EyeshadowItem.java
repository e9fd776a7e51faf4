/*
 * A colored tile for one owned eyeshadow, filled with its color and captioned with its name in
 * white text outlined in black. Tapping it makes that eyeshadow the current one, both in
 * gameData.pants and on the character sprite.
 */
package app.eyeshadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.eyeshadow2.EyeshadowSlot;
import app.expression.CharacterSprite;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;

public class EyeshadowItem extends ColorWidget {

    private EyeshadowSlot item;
    private CharacterSprite makeup;
    private OutlinedText label;

    public EyeshadowItem(ListDialog parent, EyeshadowSlot item,
                         CharacterSprite makeup) {
        super(parent, 215, 170, item.getEyeshadow().getColor(), true);
        this.item = item;
        this.makeup = makeup;

        label = new OutlinedText(item.getEyeshadow().getName(), 25, Color.WHITE,
            5, Color.BLACK, parent.app.font);
        label.setAlign(Paint.Align.CENTER);
        // Centered horizontally and set 10 scaled units below the vertical middle.
        label.setPosition(width / 2.0F, height / 2.0F + scale * 10);
    }

    /**
     * Left empty, so the tile has no per-frame behavior of its own.
     */
    @Override
    public void update(double delta) {

    }

    /**
     * Draws the label after the base widget so the text sits on top of the color fill.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // The chained assignment stores the slot as the saved selection and passes the same slot
        // to the sprite.
        EyeshadowSlot selected = gameData.pants.selected = item;
        makeup.hairSprite2.setEyeshadow(selected);
        view.refresh();
    }
}
