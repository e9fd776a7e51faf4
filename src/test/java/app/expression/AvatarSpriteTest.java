/*
 * Draws a CharacterSprite of the app's PetState into bitmaps, using native Robolectric graphics,
 * and compares the pixels. Each worn colour, hat, pair of glasses and lipstick must change the
 * picture, the same state must draw the same, and a pet of size 0.5 must draw alike with or
 * without a hat.
 */
package app.expression;

import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.bodycolor.BodyColorItem;
import app.eyeglasses.EyeglassesEntry;
import app.game2.PetState;
import app.headwear.ui.HatSelection;
import lanvidex.Lipstick;
import me.pou.apq.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarSpriteTest {

    /** A new sprite of the state, drawn in the middle of a bitmap. */
    static Bitmap drawn(App app, PetState state) {
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        CharacterSprite sprite = new CharacterSprite(app, state);
        // Each call builds a new sprite from the state as it is at that moment, placed at (160,
        // 200) in a 320 by 320 bitmap.
        sprite.setPosition(160, 200);
        sprite.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsThePetWithItsWornItemsAndFace() {
        App app = start();
        PetState state = app.gameState;
        state.size = 1;
        Bitmap bare = drawn(app, state);
        assertTrue(bare.sameAs(drawn(app, state)));
        // A nonzero pixel 50 px above the sprite's position shows that something was drawn at all.
        assertNotEquals(0, bare.getPixel(160, 150));

        state.hairstyles.selected = (BodyColorItem) state.hairstyles.getOrCreateById(2);
        Bitmap coloured = drawn(app, state);
        // Each step compares with the previous bitmap, so every added item must change at least
        // one pixel.
        assertFalse(coloured.sameAs(bare));
        state.books.selected = (HatSelection) state.books.getOrCreateById(1801);
        Bitmap hat = drawn(app, state);
        assertFalse(hat.sameAs(coloured));
        state.glasses.selected = (EyeglassesEntry) state.glasses.getOrCreate(state.glasses.game.firstItem());
        Bitmap glasses = drawn(app, state);
        assertFalse(glasses.sameAs(hat));
        state.lanvidex.selectedLipstick = (Lipstick) state.lanvidex.get(1);
        assertFalse(drawn(app, state).sameAs(glasses));

        // A baby wears no hat: the hat, still worn in the state, is not drawn.
        state.size = 0.5f;
        Bitmap baby = drawn(app, state);
        state.books.selected = null;
        assertTrue(drawn(app, state).sameAs(baby));
    }
}
