/*
 * A 215 by 170 color swatch for one BodyColorItem, labelled with that color's localized name.
 * Tapping it records the item as selected, applies it to the shared CharacterSprite and closes the
 * dialog.
 */
package ui.appearance;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.bodycolor.BodyColorItem;
import app.expression.CharacterSprite;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;

public class CharacterPreviewButton extends ColorWidget
    {
    private BodyColorItem character;
    private CharacterSprite outfit;
    private OutlinedText label;

    public CharacterPreviewButton(ListDialog parent_, BodyColorItem character_, CharacterSprite outfit_)
        {
        // Subtracting 0x1000000 from the plain RGB value sets the alpha byte to 0xff, so the
        // swatch is opaque.
        super(parent_, 215, 170, character_.getBodyColor().colorValue-0x1000000, true);

        character = character_;
        outfit = outfit_;

        label = new OutlinedText(character.getBodyColor().localizedName(), 25, 0xFFFFFFFF, 5, 0xFF000000, parent_.app.font);
        label.setAlign(Paint.Align.CENTER);
        // The label is centred horizontally and sits 10 * scale below the vertical middle of the
        // swatch.
        label.setPosition(width/2f, height/2f + scale*10);
        }


    @Override
    public void draw(Canvas canvas)
        {
        // The swatch is painted first so the outlined label stays on top of it.
        super.draw(canvas);

        label.draw(canvas);
        }



    @Override
    public void onTap(float tapX, float tapY)
        {
        app.musicPlayer.play(SoundPlayer.click);

        // The selection is stored and applied before handleBackPressed leaves the dialog.
        gameData.hairstyles.selected = character;
        outfit.applyBodyColor(character);

        view.handleBackPressed();
        }
    }
