/*
 * Holds the helpers that the other outside tests import statically, along with tests of moving
 * around the outside. outside opens the view from the state's wither stage and base state and
 * returns the view that follows. shop first makes the player level 100 with 10000 extra coins,
 * then opens the shop and a section's own shop, so every purchase test starts unlocked and
 * affordable. The tests walk the sections by the next and prev icons and by swipes. They leave
 * through the door, the back key and the walk button.
 */
package me.pou.apq.outside;

import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import app.games.GameSave;
import app.pet.PetButton;
import app.pet.PetScreen;
import app.ui3.OutlinedText;
import me.pou.apartment.room.RoomView;
import me.pou.apq.game.GameView;
import me.pou.apq.App;
import me.pou.apq.AppView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutsideSectionsTest {

    /** The outside, opened as the phone's "go outside" opens it. */
    static OutsideView outside(App app) {
        // next moves on from the current view to the outside that this call opens.
        app.showOutsideView(app.gameState.getWitherStage(), app.gameState.getBaseState(), app.gameState, null);
        return (OutsideView) next(app, app.currentView);
    }

    /** The outside of a player of level 100 with coins to spend, its shop opened at a section's
     * own shop (the button of that kind). */
    static OutsideView shop(App app, Class<?> sectionShop) {
        // The level is set before refreshItems, so level 100's items are unlocked before the shop
        // lists them; the coins are added on top of the existing balance.
        app.gameState.setLevel(100);
        app.gameState.refreshItems();
        app.gameState.coins.coins.add(10000);
        OutsideView outside = outside(app);
        tapSprite(outside, "shop");
        pick(outside, sectionShop, 0);
        return outside;
    }

    /** What a sprite (a field of the holder) shows. */
    static Bitmap shown(Object holder, String sprite) {
        // A sprite's picture is its bitmap field, read in two steps for sameAs comparisons.
        return field(field(holder, sprite), "bitmap");
    }

    /** The hall's door opens the outside (at the garden while it is withered), next walks the
     * five sections round, each drawn under its title, prev steps back; the house's door leads
     * back to the rooms. */
    @Test
    public void doorOpensOutsideAndBack() {
        App app = start();
        AppView room = app.currentView;
        // Steps back one room at a time until room 6, the hall; each step needs half a second of
        // frames to finish its move.
        while ((int) field(room, "currentRoom") != 6) {
            tapSprite(room, "prevButton");
            frames(room, 0.5);
        }
        tapSprite(room, "doorSprite");
        OutsideView outside = (OutsideView) next(app, room);
        frames(outside, 0.5);
        assertEquals(3, outside.getSection());
        // Starting at the garden, section 3, next gives 4 and 5, then wraps to 1 and 2.
        for (int section : new int[] {4, 5, 1, 2}) {
            tapSprite(outside, "next_icon");
            frames(outside, 0.5);
            assertEquals(section, outside.getSection());
            assertEquals(OutsideView.getSectionName(section), ((OutlinedText) field(outside, "hud_label")).text);
            // Drawing each section checks that it renders without failing.
            draw(outside);
        }
        // prev steps from section 2 back to 1, the house, whose door leads to the rooms.
        tapSprite(outside, "prev_icon");
        frames(outside, 0.5);
        tapSprite(outside, "door");
        assertTrue(next(app, outside) instanceof RoomView);
    }

    /** Swipes: across the top bar from section to section, lower down between the playground's
     * games; back returns to the rooms. */
    @Test
    public void swipesAndBack() {
        App app = start();
        OutsideView outside = outside(app);
        // Swipes at half the top bar's height change section; swipes at the view's middle change
        // subsection.
        float top = outside.topHeight / 2;
        float middle = outside.height / 2;
        // A right-to-left swipe across the top bar moves from section 3 to 4 and lands on
        // subsection 1.
        drag(outside, outside.width * 0.9f, top, outside.width * 0.1f, top);
        assertEquals(4, outside.getSection());
        assertEquals(1, outside.getSubsection());
        drag(outside, outside.width * 0.9f, middle, outside.width * 0.1f, middle);
        assertEquals(2, outside.getSubsection());
        // A left-to-right swipe goes back from section 4 to 3.
        drag(outside, outside.width * 0.1f, top, outside.width * 0.9f, top);
        assertEquals(3, outside.getSection());
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(next(app, outside) instanceof RoomView);
    }

    /** The pet section: the walk button starts the pet walk (game 24); the section's shop opens
     * the pet screen of the pet that stands outside. */
    @Test
    public void petSectionWalksThePet() {
        App app = start();
        OutsideView outside = shop(app, PetButton.class);
        assertEquals(2, outside.getSection());
        assertTrue(outside.currentScreen instanceof PetScreen);
        // The pet screen's owner must be the very pet that stands outside.
        assertSame(outside.getPet(), field(outside.currentScreen, "owner"));
        assertNotNull(field(outside.getPet(), "kind"));
        tapOn(outside, "closeButton");
        assertNull(outside.currentScreen);
        tapSprite(outside, "walkButton");
        GameView walk = (GameView) next(app, outside);
        // The game id is read from the walk view's save.
        assertEquals(24, ((GameSave) field(walk, "gameSave")).getGameId());
    }
}
