package me.pou.apq.game;

import android.graphics.Canvas;

import app.deck.HeadData;
import app.deck.ScreenScale;
import app.expression.CharacterSprite;
import app.headwear.state.WheelSelection;
import me.pou.apq.outside.Blossom;

public class OutsideActor extends Blossom {

    private CharacterSprite overlay;

    public OutsideActor(float r, HeadData headGear, WheelSelection rideinGear, CharacterSprite overlay) {
        super(r, headGear, rideinGear);

        this.overlay = overlay;

        // Places the overlay just above the circle of radius r, scaled the same way as the base
        // drawing.
        overlay.moveTo(0, -ScreenScale.get() * scale * r - overlay.height);
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        // The overlay is drawn after the base, so it appears on top.
        super.drawBitmap(canvas);

        overlay.draw(canvas);
    }
}
