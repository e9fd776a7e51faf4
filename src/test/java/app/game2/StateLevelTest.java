/*
 * Checks one level-up from 9 to 10 from end to end: addXp, given the room view, must raise the
 * level, carry over the spare xp, pay coins, unlock one wallpaper, and show the level-up screen
 * and the updated labels.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.levelup.LevelUpEvent;
import app.ui3.OutlinedText;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StateLevelTest {

    @Test
    public void levelUpPaysItsRewardUnlocksItsItemsAndCarriesTheRestOver() {
        App app = TestSupport.start();
        AppView room = app.currentView;
        PetState pet = app.gameState;
        pet.setLevel(9);
        pet.xp = 3;

        // 3 + 8 = 11 xp from level 9 crosses into level 10; the leftover is asserted as
        // getXpForLevel() - 5, with getXpForLevel read after the level changed.
        pet.addXp(8, room);
        assertEquals(10, pet.getLevel());
        assertEquals(pet.getXpForLevel() - 5, pet.xp);
        assertEquals(200 + 100, pet.coins.getBalance());
        assertFalse(pet.wallpapers.findById(17).locked);
        assertTrue(pet.wallpapers.findById(9).locked);
        assertTrue(room.currentScreen instanceof LevelUpEvent);
        assertEquals("10", ((OutlinedText) TestSupport.field(room, "levelText")).text);
        // The coin label must show the same 300 as the balance.
        assertEquals("300", ((OutlinedText) TestSupport.field(room, "coinText")).text);
    }
}
