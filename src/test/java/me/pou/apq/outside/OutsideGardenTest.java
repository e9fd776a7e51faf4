/*
 * Drives the garden with touch events and frame steps. rain drags the cloud and holds it while
 * frames run, so where and how long it is held decide what the rain does. The other tests buy from
 * the garden shop by button index, then check both the state's selected item and what the outside
 * draws. A fresh start is withered, which the first test relies on. The washing test sets the
 * wither state by hand, so rain over the garden has nothing to revive.
 */
package me.pou.apq.outside;

import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import app.game2.PetState;
import app.ui3.Sprite;
import java.util.List;
import app.flowers.FlowerButton;
import app.flowers.FlowerItem;
import app.shop2.CoinsRequiredDialog;
import app.flowers.FlowerCategoryButton;
import app.flowers.FlowerSlot;
import app.flowers.FlowerTypeButton;
import android.graphics.Bitmap;
import clouds.CloudCard;
import clouds.CloudMenuButton;
import garden.GardenButton;
import me.pou.apq.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutsideGardenTest {

    /** Rain from the dragged cloud held over the withered garden stands its flowers up again. */
    @Test
    public void rainRevivesWitheredGarden() {
        App app = start();
        PetState db = app.gameState;
        // A fresh game starts withered, and the outside then opens at the garden, section 3.
        assertTrue(db.withered);
        OutsideView outside = OutsideSectionsTest.outside(app);
        assertEquals(3, outside.getSection());
        int revivals = db.stats.selfRevivals.get();
        rain(outside, outside.width * 0.3f, 7);
        assertFalse(db.withered);
        assertEquals(revivals + 1, db.stats.selfRevivals.get());
        // Every flower stem must have stopped moving once the rain and the extra second of frames
        // are over.
        for (FlowerStem flower : (List<FlowerStem>) field(outside, "flowers")) {
            assertFalse(flower.moving);
        }
    }

    /** Rain from the cloud held over a dirty pou washes it; held over a garden that needs no
     * water, it revives nothing. */
    @Test
    public void rainWashesDirtyPou() {
        App app = start();
        PetState db = app.gameState;
        // With withered off and witheredTimer set to 1000 * 60 * 60 = 3,600,000, the garden needs
        // no water during this test.
        db.withered = false;
        db.witheredTimer = 1000 * 60 * 60;
        db.dirty = true;
        OutsideView outside = OutsideSectionsTest.outside(app);
        // changeState(3, 0) puts the view at the garden section, subsection 0, before the cloud is
        // read.
        outside.changeState(3, 0);
        // Three seconds at 0.3 of the width falls over the garden: nothing is revived and pou
        // stays dirty.
        rain(outside, outside.width * 0.3f, 3);
        assertEquals(0, db.stats.selfRevivals.get());
        assertTrue(db.dirty);
        // Six seconds at 0.95 of the width is where the rain reaches pou and washes it.
        rain(outside, outside.width * 0.95f, 6);
        assertFalse(db.dirty);
    }

    /** The cloud dragged from its place to (x, 0.4 of the height) and held there. */
    private static void rain(OutsideView outside, float x, double seconds) {
        Sprite cloud = field(outside, "cloud");
        touch(outside, MotionEvent.ACTION_DOWN, cloud.getCenterX(), cloud.getCenterY());
        // Frames between press, move and release let the view advance as it would between real
        // touch events.
        frames(outside, 0.05);
        touch(outside, MotionEvent.ACTION_MOVE, x, outside.height * 0.4f);
        frames(outside, seconds);
        touch(outside, MotionEvent.ACTION_UP, x, outside.height * 0.4f);
        // One more second after release lets the rain's effects settle before the caller checks.
        frames(outside, 1);
    }

    /** From the garden's shop to the first tulip for the third slot. */
    private static void tulipsForThirdSlot(OutsideView outside) {
        pick(outside, FlowerButton.class, 0);
        pick(outside, FlowerCategoryButton.class, 2);
        pick(outside, FlowerTypeButton.class, 0);
        pick(outside, FlowerSlot.class, 0);
    }

    /**
     * The image of the third stem, index 2, which the tests compare with the flower the state
     * holds for slot 2.
     */
    private static Object shownInThirdSlot(OutsideView outside) {
        return field(((List<FlowerStem>) field(outside, "flowers")).get(2), "image");
    }

    /** A tulip bought in the garden shop for the third slot stands in that slot. */
    @Test
    public void boughtFlowerShowsInItsSlot() {
        App app = start();
        PetState db = app.gameState;
        OutsideView outside = OutsideSectionsTest.shop(app, GardenButton.class);
        tulipsForThirdSlot(outside);
        int balance = db.coins.getBalance();
        // Here statusIcon is the control that buys; some car and house purchases go through
        // buyButton instead.
        tapOn(outside, "statusIcon");
        assertEquals(43, db.flowers.getFlower(2).itemId);
        // The balance must drop by exactly 1999; the 10000 coins that shop() adds make the
        // purchase affordable.
        assertEquals(balance - 1999, db.coins.getBalance());
        assertSame(db.flowers.getFlower(2), shownInThirdSlot(outside));
    }

    /** A tulip the player cannot pay for: the coins it lacks are asked for, the slot keeps its
     * flower and shows it again after the preview. */
    @Test
    public void flowerWithoutCoinsIsNotPlanted() {
        App app = start();
        PetState db = app.gameState;
        // Level 30 lets the tulip be chosen, but unlike shop() no coins are added, so the purchase
        // cannot be paid.
        db.setLevel(30);
        db.refreshItems();
        OutsideView outside = OutsideSectionsTest.outside(app);
        tapSprite(outside, "shop");
        pick(outside, GardenButton.class, 0);
        tulipsForThirdSlot(outside);
        // Before buying, the slot already shows the previewed tulip; after the failed buy, the
        // state still holds item 1 and the slot shows it again.
        assertEquals(43, ((FlowerItem) shownInThirdSlot(outside)).itemId);
        tapOn(outside, "statusIcon");
        assertTrue(outside.currentScreen instanceof CoinsRequiredDialog);
        assertEquals(1, db.flowers.getFlower(2).itemId);
        assertSame(db.flowers.getFlower(2), shownInThirdSlot(outside));
    }

    /** A cloud bought in the garden shop is the one that hangs over the garden. */
    @Test
    public void boughtCloudHangsOverTheGarden() {
        App app = start();
        PetState db = app.gameState;
        OutsideView outside = OutsideSectionsTest.shop(app, GardenButton.class);
        Bitmap before = OutsideSectionsTest.shown(outside, "cloud");
        pick(outside, CloudMenuButton.class, 0);
        pick(outside, CloudCard.class, 1);
        tapOn(outside, "statusIcon");
        // The cloud's bitmap must differ from the one captured before the purchase.
        assertEquals(103, db.clouds.selectedCloud.itemId);
        assertFalse(before.sameAs(OutsideSectionsTest.shown(outside, "cloud")));
    }
}
