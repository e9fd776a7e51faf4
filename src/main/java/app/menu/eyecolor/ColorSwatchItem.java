/*
 * Renders one selectable eye color as an opaque 215 by 170 swatch with the color's display name
 * drawn over it. Tapping it plays a click, stores the option as the selection in gameData.hats,
 * applies it to the character sprite's hairSprite2 and returns to the previous screen.
 */
package app.menu.eyecolor;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.eyecolors.EyeColorOption;
import app.expression.CharacterSprite;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;

public class ColorSwatchItem extends ColorWidget {
    private CharacterSprite player;
    private EyeColorOption colorItem;
    private OutlinedText label;

    public ColorSwatchItem(ListDialog menu, EyeColorOption colorItem, CharacterSprite player) {
        // Subtracting 0x1000000 from the plain 0xRRGGBB value sets the alpha byte to 0xff, so the
        // swatch is opaque.
        super(menu, 215, 170, colorItem.getEyeColor().getColor() - 0x1000000, true);
        this.colorItem = colorItem;
        this.player = player;
        label = new OutlinedText(colorItem.getEyeColor().getDisplayName(), 25F, -1, 5F,
                0xff000000, menu.app.font);
        label.setAlign(Paint.Align.CENTER);
        label.setPosition(width / 2F, height / 2F + (scale * 10F));
    }

    @Override
    public void draw(Canvas canvas) {
        // The swatch is painted first so the label lands on top of it.
        super.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void onTap(float f, float f1) {
        app.musicPlayer.play(SoundPlayer.click);
        // The chained assignment stores the choice and hands the same option to the sprite, so the
        // stored selection and the drawn color match.
        EyeColorOption eyeColor = gameData.hats.selected = colorItem;
        player.hairSprite2.applyEyeColor(eyeColor);
        view.goBack();
    }
}
