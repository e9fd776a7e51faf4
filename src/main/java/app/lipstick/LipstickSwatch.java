/*
 * Draws one owned Lipstick as a color tile with a caption; tapping it makes that lipstick the
 * saved selection and shows it on the player sprite.
 */
package app.lipstick;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import lanvidex.Lipstick;

public class LipstickSwatch extends ColorWidget {
    private Lipstick lipstick;
    private CharacterSprite player;
    private OutlinedText label;

    public LipstickSwatch(ListDialog dialog, Lipstick lipstick, CharacterSprite player) {
        super(
                dialog, 215, 170,
                lipstick.getColor(),
                true
        );

        this.lipstick = lipstick;
        this.player = player;

        // The caption comes from the lipstick's level through Lipstick.getTextureName, not from
        // its color, so two lipsticks of one level share a caption.
        label = new OutlinedText(
                dialog.app.getLocalizedName(
                        Lipstick.getTextureName(
                                lipstick.level
                        )
                ),
                25,
                Color.WHITE,
                5,
                Color.BLACK,
                dialog.app.font
        );
        label.setAlign(Paint.Align.CENTER);
        // Centered across the tile and 10 scaled pixels below its vertical middle.
        label.setPosition(width / 2, height / 2 + 10 * scale);
    }

    @Override
    public void update(double delta) {

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // The selection goes into gameData and onto the sprite overlay before refreshView, so the
        // redraw sees both.
        gameData.lanvidex.selectedLipstick = lipstick;
        player.setOverlay.setLipstick(lipstick);
        view.refreshView();
    }
}
