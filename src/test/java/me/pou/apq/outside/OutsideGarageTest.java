/*
 * Opens the outside's shop at the garage section for a player raised to level 100 with extra
 * coins, then picks each shop's buttons by index through to a purchase. Each test compares what
 * the car or skateboard shows with the item the game state now holds as selected. A purchase
 * therefore has to update PetState and also redraw the outside. The car tests rely on openCarShop
 * to set the app, db and outside fields before anything else.
 */
package me.pou.apq.outside;

import static me.pou.apq.TestSupport.*;
import static me.pou.apq.outside.OutsideSectionsTest.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import app.cars.ColorSelectScreen;
import app.cars.CarWheel;
import app.cars.WheelButton;
import app.cars.WheelDesignButton;
import app.cars.WheelPriceButton;
import app.deck.DeckButton;
import app.deck.DeckListItem;
import app.deck.DeckMenuButton;
import app.game2.PetState;
import app.garage.EngineShopButton;
import cars.CarButton;
import cars.CarModelItem;
import cars.CarModelsButton;
import cars.CarRecords;
import garage.GarageButton;
import me.pou.apq.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import skateboard.SkateboardButton;
import app.shop2.ShopItem;
import syvitia.CarColor;
import syvitia.CarColorTile;
import syvitia.SyviTiaButton;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutsideGarageTest {

    private App app;
    private PetState db;
    private OutsideView outside;

    /**
     * Leaves the view at section 5, subsection 3, the car shop that the car tests start from.
     */
    private void openCarShop() {
        app = start();
        db = app.gameState;
        outside = shop(app, GarageButton.class);
        pick(outside, CarButton.class, 0);
        assertEquals(5, outside.getSection());
        assertEquals(3, outside.getSubsection());
    }

    /** The car of another model, bought in the garage's shop, stands in the garage. */
    @Test
    public void boughtCarModelStandsInTheGarage() {
        openCarShop();
        // Kept so the test can show that the purchase replaced the records object, not just
        // changed it in place.
        CarRecords before = db.decorations.car;
        pick(outside, CarModelsButton.class, 0);
        pick(outside, CarModelItem.class, 1);
        pick(outside, CarColorTile.class, 0);
        tapOn(outside, "buyButton");
        CarRecords car = db.decorations.car;
        assertNotSame(before, car);
        assertTrue(car.hasAny());
        // The outside's car holds the very records object that the state now keeps.
        assertSame(car, field(outside.getCar(), "records"));
    }

    /** A paint bought for the car is the car's colour. */
    @Test
    public void boughtPaintColoursTheCar() {
        openCarShop();
        Object before = db.decorations.car.getColorPage().selected;
        pick(outside, SyviTiaButton.class, 0);
        pick(outside, CarColorTile.class, 3);
        tapOn(outside, "buyButton");
        ShopItem paint = db.decorations.car.getColorPage().selected;
        assertNotSame(before, paint);
        // The paint's manager supplies the colour index used to build the expected painted bitmap.
        int color = ((CarColor) paint.manager).getIndex();
        // sameAs compares size and pixels, so the stem must show exactly the car's bitmap painted
        // in that colour.
        assertTrue(shown(outside.getCar(), "stem").sameAs(db.decorations.car.getCar().getPaintedBitmap(color)));
    }

    /** Wheels bought for the car are on the car. */
    @Test
    public void boughtWheelsAreOnTheCar() {
        openCarShop();
        Object before = db.decorations.car.getWheelPage().selected;
        pick(outside, WheelDesignButton.class, 0);
        pick(outside, WheelButton.class, 1);
        pick(outside, WheelPriceButton.class, 0);
        tapOn(outside, "buyButton");
        ShopItem wheels = db.decorations.car.getWheelPage().selected;
        assertNotSame(before, wheels);
        // The leftLeaf sprite must match, pixel for pixel, what renderWheel draws for the bought
        // wheel.
        assertTrue(shown(outside.getCar(), "leftLeaf").sameAs(((CarWheel) wheels.manager).renderWheel()));
    }

    /** The engine's next level, bought (for coins) after the question, is the car's engine. */
    @Test
    public void boughtEngineLevel() {
        openCarShop();
        int level = db.decorations.car.engineAverage.getValue();
        int balance = db.coins.getBalance();
        pick(outside, EngineShopButton.class, 0);
        tapOn(outside, "plusButton");
        // Running idle between steps lets the question dialog appear before the latest dialog is
        // read, and lets the purchase finish after it is confirmed.
        idle(50);
        // Only the confirming click buys the level; without it, engineAverage would stay as it
        // was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(level + 1, db.decorations.car.engineAverage.getValue());
        // The test checks only that the balance went down, so it holds whatever the level costs.
        assertTrue(db.coins.getBalance() < balance);
    }

    /** A deck bought in the skateboard shop is the skateboard's deck. */
    @Test
    public void boughtDeckIsTheSkateboards() {
        app = start();
        db = app.gameState;
        Object before = db.rugs.selectedDeck;
        outside = shop(app, GarageButton.class);
        pick(outside, SkateboardButton.class, 0);
        // Subsection 4 is the skateboard shop, reached from the garage section in the same way as
        // the car shop.
        assertEquals(4, outside.getSubsection());
        pick(outside, DeckMenuButton.class, 0);
        pick(outside, DeckListItem.class, 0);
        pick(outside, DeckButton.class, 2);
        tapOn(outside, "buyButton");
        assertNotSame(before, db.rugs.selectedDeck);
        // The head sprite must equal the new deck's image at index 1.
        assertTrue(shown(outside.getSkateboard(), "head").sameAs(db.rugs.selectedDeck.getImages().getBitmap(1)));
    }
}
