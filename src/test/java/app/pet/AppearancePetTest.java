/*
 * Buys pet kinds and their part items through the outside shop's pet screen. It then checks the
 * coin balance, the current frames, the outside pet's drawn look and what survives a restart.
 * Navigation and purchase helpers come statically from AppearanceShopClosetTest and TestSupport,
 * and openPetScreen and buyKind chain them into paths through the pet screen. Each test adds
 * 100000 coins and sets the level from PetState.levelTable before buying.
 */
package app.pet;

import static app.hub.AppearanceShopClosetTest.*;
import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import app.game2.PetState;
import app.shop2.ItemCollection;
import app.shop2.ShopItem;
import java.util.ArrayList;
import java.util.List;
import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppearancePetTest {

    /** The outside shop's pet entry. */
    static void openPetScreen(OutsideView outside) {
        // Goes from the shop sprite to the first PetButton, then runs 0.5 for the screen to show.
        tapSprite(outside, "shop");
        pick(outside, PetButton.class, 0);
        frames(outside, 0.5);
    }

    @Test
    public void aPetKindAndItsColoursAreBoughtSavedAndShownByTheOutsidePet() {
        App app = start();
        PetState state = app.gameState;
        state.coins.coins.add(100000);
        state.setLevel(PetState.levelTable.get());
        state.refreshItems();
        OutsideView outside = outside(app);
        Object pet = outside.getPet();
        // The look string taken before each purchase; every buy must change it.
        String before = look(pet);

        openPetScreen(outside);
        pick(outside, PetKindsButton.class, 0);
        pick(outside, PetKindView.class, 0);
        walkToSale(outside);
        // The parts of the chosen kind, read from the screen's editor. They must become the
        // current frames once the colour is bought.
        PetParts kind = (PetParts) field(field(outside.currentScreen, "editor"), "parts");
        Object colour = shown(outside);
        // Expected balance is the current balance minus the shown item's price; for example 100000
        // minus 250 leaves 99750.
        int balance = state.coins.getBalance() - price(colour);
        buy(outside);
        assertEquals(balance, state.coins.getBalance());
        assertTrue(kind.hasAny());
        assertSame(kind, state.frames.current);
        assertSame(colour, kind.getBodyParts().selectedColor);
        assertSame(kind.getKind(), field(pet, "kind"));
        assertNotEquals(before, look(pet));

        // Each part's colour (body, head, nose, feet) and each face item the pet screen sells.
        List<Object> items = new ArrayList<>();
        // Rows 1 to 10 of the pet screen, each opened fresh; row 0 is not bought here.
        for (int entry = 1; entry < 11; entry++) {
            before = look(pet);
            openPetScreen(outside);
            tapRow(outside, rows(outside.currentScreen).get(entry));
            walkToSale(outside);
            Object item = shown(outside);
            balance = state.coins.getBalance() - price(item);
            buy(outside);
            assertEquals(balance, state.coins.getBalance());
            assertSame(item, worn(item));
            // Every item bought belongs to a collection owned by the bought kind.
            assertSame(kind, ((ShopItem) ((ItemCollection) store(item)).owner));
            assertNotEquals(before, look(pet));
            items.add(item);
        }

        String shown = look(pet);
        // After a restart, the kind id, the worn item of each collection (found by its game size)
        // and the pet's look must all match what was saved.
        App again = restart();
        PetParts saved = again.gameState.frames.current;
        assertEquals(kind.getKindId(), saved.getKindId());
        for (Object item : items) {
            assertEquals(id(item), id(worn(saved.findChild(((ItemCollection) store(item)).game.getSize()))));
        }
        assertEquals(shown, look(outside(again).getPet()));
    }

    /** Buys the n-th pet kind with its first colour for sale; gives its parts. */
    static PetParts buyKind(OutsideView outside, int n) {
        openPetScreen(outside);
        pick(outside, PetKindsButton.class, 0);
        pick(outside, PetKindView.class, n);
        walkToSale(outside);
        buy(outside);
        // The parts current after the purchase are the kind just bought.
        return ((App) outside.getContext()).gameState.frames.current;
    }

    @Test
    public void anOwnedKindIsChosenAgainFreeWithItsColours() {
        App app = start();
        PetState state = app.gameState;
        state.coins.coins.add(100000);
        state.setLevel(PetState.levelTable.get());
        OutsideView outside = outside(app);
        Object pet = outside.getPet();
        PetParts first = buyKind(outside, 0);
        String firstLook = look(pet);
        PetParts second = buyKind(outside, 1);
        assertNotSame(first, second);
        assertSame(second.getKind(), field(pet, "kind"));

        int balance = state.coins.getBalance();
        openPetScreen(outside);
        pick(outside, PetKindsButton.class, 0);
        pick(outside, PetKindView.class, 0);
        // Picking an owned kind stays on the pet screen and makes it current again at no cost,
        // with its earlier look restored.
        assertTrue(outside.currentScreen instanceof PetScreen);
        assertSame(first, state.frames.current);
        assertEquals(balance, state.coins.getBalance());
        assertSame(first.getKind(), field(pet, "kind"));
        assertEquals(firstLook, look(pet));
    }
}
