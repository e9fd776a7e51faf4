/*
 * Tests spending coins in the kitchen shop and the coin store: food bought or its shortfall shown,
 * level-locked food and wallpapers unlocked, and coin packs bought through a test BillingClient.
 * open taps the shop sprite and then, for each class given, taps the first row of that class in
 * the current list, so the classes passed follow the player's taps from one list to the next. row,
 * tapRowOf and setBalance read rows and set coins through TestSupport.field and the coin model.
 * The amounts checked assume that a new game starts with 200 coins.
 */
package app.shop2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import app.coins.CoinPack;
import app.coins.CoinPackButton;
import app.coins.CoinStore;
import app.coins.CoinsDialog;
import app.food.FoodButton;
import app.food.FoodRoom;
import app.freecoins.FreeCoinsButton;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import java.util.Collections;
import java.util.List;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopBuyTest {

    /** The kitchen's shop, then the row of the given class in each list opened, as a player taps. */
    private static ListDialog open(AppView room, Class<?>... rows) {
        TestSupport.tapSprite(room, "shopSprite");
        for (Class<?> type : rows) {
            // Each tap opens a new list, so the current screen is read again on every step.
            ListDialog list = (ListDialog) room.currentScreen;
            for (Object row : (List<?>) TestSupport.field(list, "items")) {
                if (type.isInstance(row)) {
                    TestSupport.tapItem(room, list, (Widget) row);
                    // Only the first matching row is tapped; Widget.class matches any row, so it
                    // picks the list's first one.
                    break;
                }
            }
        }
        return (ListDialog) room.currentScreen;
    }

    private static Widget row(ListDialog list, int index) {
        return (Widget) ((List<?>) TestSupport.field(list, "items")).get(index);
    }

    /** The row of a list that holds the given item in the named field, tapped. */
    private static void tapRowOf(AppView room, Object item, String field) {
        ListDialog list = (ListDialog) room.currentScreen;
        for (Object row : (List<?>) TestSupport.field(list, "items")) {
            // Rows are matched by identity of the named field, so the item must be the very object
            // the list holds. Every row that matches is tapped, not only the first.
            if (TestSupport.field(row, field) == item) {
                TestSupport.tapItem(room, list, (Widget) row);
            }
        }
    }

    private static void setBalance(App app, int coins) {
        // The difference from the current balance is added; for example, at 200 coins a target of
        // 1 adds -199.
        app.gameState.coins.coins.add(coins - app.gameState.coins.getBalance());
    }

    @Test
    public void foodIsBoughtWithCoinsOrTheShortfallIsShown() {
        App app = TestSupport.start();
        ListDialog foods = open(app.currentView, FoodButton.class, Widget.class);
        Widget row = row(foods, 0);
        FoodRoom food = TestSupport.field(row, "food");

        TestSupport.tapItemButton(app.currentView, foods, row, "buyButton");
        // 200 is the starting balance of a new game.
        assertEquals(200 - food.getPrice(), app.gameState.coins.getBalance());
        assertEquals(1, food.getOwnedCount());
        // The coin text of the view must show the new balance as well.
        assertEquals("" + (200 - food.getPrice()), ((OutlinedText) TestSupport.field(app.currentView, "coinText")).text);

        setBalance(app, 1);
        // With 1 coin the price cannot be paid. Nothing is bought, the balance stays at 1, and the
        // screen that opens holds coinsNeeded, which is the price minus 1.
        TestSupport.tapItemButton(app.currentView, foods, row, "buyButton");
        assertEquals(1, food.getOwnedCount());
        assertEquals(1, app.gameState.coins.getBalance());
        assertEquals(food.getPrice() - 1, (int) TestSupport.field(app.currentView.currentScreen, "coinsNeeded"));
    }

    @Test
    public void levelLockedFoodIsUnlockedFor1999Coins() {
        App app = TestSupport.start();
        AppView room = app.currentView;
        ListDialog foods = open(room, FoodButton.class, Widget.class);
        // The row at index 2 holds a food that is locked at the starting level.
        Widget row = row(foods, 2);
        FoodRoom food = TestSupport.field(row, "food");
        assertTrue(food.isLocked(app.gameState));

        TestSupport.tapItemButton(room, foods, row, "buyButton");
        LockedDialog locked = (LockedDialog) room.currentScreen;
        TestSupport.tapButton(room, TestSupport.field(locked, "unlockButton"));
        // The unlock costs 1999, so with 200 coins the shortfall shown is 1999 - 200 = 1799.
        assertEquals(1999 - 200, (int) TestSupport.field(room.currentScreen, "coinsNeeded"));

        // Tapping the background leaves the shortfall screen and returns to the locked dialog.
        TestSupport.tapOn(room, "background");
        assertEquals(locked, room.currentScreen);
        // 2000 minus the 1999 unlock leaves the single coin checked below, and the food list is
        // shown again.
        setBalance(app, 2000);
        TestSupport.tapButton(room, TestSupport.field(locked, "unlockButton"));
        assertFalse(food.isLocked(app.gameState));
        assertEquals(1, app.gameState.coins.getBalance());
        assertEquals(foods, room.currentScreen);
    }

    @Test
    public void wallpaperIsBoughtWithCoinsAndALockedOneUnlocked() {
        App app = TestSupport.start();
        AppView room = app.currentView;
        Class<?>[] path = {app.wallpaper.WallpaperButton.class, app.wallpaper.WallpaperCategoryButton.class};
        // The assertions below expect wallpaper 8 to be bought for 99 coins, and wallpaper 17 to
        // need unlocking first.
        ShopItem2 paper = app.gameState.wallpapers.findById(8);
        ShopItem2 locked = app.gameState.wallpapers.findById(17);

        open(room, path);
        tapRowOf(room, paper, "wallpaper");
        // The status icon confirms the purchase: the wallpaper reaches level 1 and the balance
        // becomes 200 - 99 = 101.
        TestSupport.tapOn(room, "statusIcon");
        assertEquals(1, paper.getLevel());
        assertEquals(200 - 99, app.gameState.coins.getBalance());

        open(room, path);
        tapRowOf(room, locked, "wallpaper");
        setBalance(app, 2000);
        // Unlocking at 2000 coins leaves 1 coin, and the wallpaper ends up both unlocked and
        // purchased.
        TestSupport.tapButton(room, TestSupport.field((LockedDialog2) room.currentScreen, "unlockButton"));
        assertFalse(locked.locked);
        assertTrue(locked.purchased);
        assertEquals(1, app.gameState.coins.getBalance());
    }

    @Test
    public void coinPackGoesThroughBillingWhichAnswersUnpaid() throws Exception {
        App app = TestSupport.start();
        AppView room = app.currentView;
        TestSupport.tapSprite(room, "coinAddSprite");
        CoinsDialog dialog = (CoinsDialog) room.currentScreen;
        Widget row = null;
        for (Object o : (List<?>) TestSupport.field(dialog, "items")) {
            // The null check keeps the first CoinPackButton and ignores any later ones.
            if (row == null && o instanceof CoinPackButton) {
                row = (Widget) o;
            }
        }
        CoinPack pack = TestSupport.field(row, "pack");

        TestSupport.tapItemButton(room, dialog, row, "buyButton");
        TestSupport.idle(100);
        // The purchase flow does not report a paid purchase, so the balance stays at 200.
        assertEquals(200, app.gameState.coins.getBalance());

        // The store reports the purchase as owned when App next asks it (on resume)
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"" + pack.productId + "\",\"purchaseToken\":\"t1\"}", "")));
        try {
            // Pausing and resuming makes App ask the store again, and this time it finds the test
            // purchase. The finally block empties the test purchases again so that no later test
            // sees them.
            TestSupport.controller.pause().resume();
            TestSupport.idle(100);
        } finally {
            BillingClient.setTestPurchases(Collections.emptyList());
        }
        // The pack's coins are added once the purchase is reported as owned.
        assertEquals(200 + pack.coins.get(), app.gameState.coins.getBalance());

        // Free coins: the row opens the Twitter page; back from it, the bonus is paid once, up to its cap
        int before = app.gameState.coins.getBalance();
        Widget free = (Widget) ((List<?>) TestSupport.field(dialog, "items")).stream()
                .filter(FreeCoinsButton.class::isInstance).findFirst().get();
        TestSupport.tapItemButton(room, dialog, free, "getButton");
        Intent page = shadowOf(app).getNextStartedActivity();
        // A missing intent compares as null, so the assertion fails with a message and not with a
        // NullPointerException.
        assertEquals(Uri.parse("https://www.twitter.com/exampleapp"), page == null ? null : page.getData());
        // There are two resume cycles, yet the balance rises by the cap only once, so the bonus
        // cannot be claimed twice.
        TestSupport.controller.pause().resume();
        TestSupport.controller.pause().resume();
        assertEquals(before + CoinStore.getBonusCoinsCap(), app.gameState.coins.getBalance());
    }
}
