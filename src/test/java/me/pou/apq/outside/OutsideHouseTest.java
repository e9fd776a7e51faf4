/*
 * Buys house parts from the house menu of the outside's shop. Each test picks its part's button
 * through openHouseShop, which also checks that the view is at section 1. A purchase ends on
 * statusIcon or buyButton depending on the part's shop. Each test then checks the drawn house: the
 * roof by the bounds of its outline path, the door and windows by bitmap pixels, and the walls by
 * paint colour.
 */
package me.pou.apq.outside;

import static me.pou.apq.TestSupport.*;
import static me.pou.apq.outside.OutsideSectionsTest.*;
import static org.junit.Assert.*;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import app.game2.PetState;
import app.house.HouseMenuButton;
import app.wallpaper.WallpaperButton;
import app.wallpaper.WallpaperCategoryButton;
import app.wallpaper.WallpaperItem;
import app.windows.WindowColorButton;
import app.windows.WindowDesignButton;
import app.windows.WindowsButton;
import doors.DoorColorButton;
import doors.DoorGroupButton;
import doors.DoorsButton;
import me.pou.apq.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import roofs.RoofCategoryButton;
import roofs.RoofShapeButton;
import roofs.RoofTileButton;
import roofs.RoofsButton;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutsideHouseTest {

    private PetState db;
    private OutsideView outside;

    private void openHouseShop(Class<?> kind) {
        App app = start();
        db = app.gameState;
        outside = shop(app, HouseMenuButton.class);
        // The class passed in decides which part's shop opens; all four parts are in section 1.
        pick(outside, kind, 0);
        assertEquals(1, outside.getSection());
    }

    /** A roof bought in another shape covers the house. */
    @Test
    public void boughtRoofCoversTheHouse() {
        openHouseShop(RoofsButton.class);
        pick(outside, RoofShapeButton.class, 1);
        pick(outside, RoofCategoryButton.class, 0);
        pick(outside, RoofTileButton.class, 0);
        tapOn(outside, "statusIcon");
        assertEquals(2001, db.roofs.selectedRoof.itemId);
        // The shown path's bounds are compared with those of a freshly built path for the bought
        // roof, because Path has no equality of its own and two Path objects cannot be compared
        // directly.
        RectF shown = new RectF();
        RectF bought = new RectF();
        ((Path) field(outside.house, "path")).computeBounds(shown, true);
        db.roofs.selectedRoof.buildShapePath().computeBounds(bought, true);
        assertEquals(bought, shown);
    }

    /** A door bought in another design is the house's door. */
    @Test
    public void boughtDoorIsTheHouseDoor() {
        openHouseShop(DoorsButton.class);
        Object before = db.caps.selectedDoor;
        pick(outside, DoorGroupButton.class, 1);
        pick(outside, DoorColorButton.class, 0);
        tapOn(outside, "buyButton");
        assertNotSame(before, db.caps.selectedDoor);
        assertTrue(shown(outside.house, "topSprite").sameAs(db.caps.selectedDoor.getDoor().renderCurrent()));
    }

    /** Windows bought in another design are the house's windows. */
    @Test
    public void boughtWindowsAreTheHouseWindows() {
        openHouseShop(WindowsButton.class);
        Object before = db.scarves.selectedWindow;
        pick(outside, WindowDesignButton.class, 1);
        pick(outside, WindowColorButton.class, 0);
        tapOn(outside, "buyButton");
        assertNotSame(before, db.scarves.selectedWindow);
        assertTrue(shown(outside.house, "leftSprite").sameAs(db.scarves.selectedWindow.getWindow().getBitmap()));
    }

    /** A wall colour bought outside colours the house's walls. */
    @Test
    public void boughtWallColoursTheHouse() {
        openHouseShop(WallpaperButton.class);
        pick(outside, WallpaperCategoryButton.class, 0);
        pick(outside, WallpaperItem.class, 1);
        tapOn(outside, "statusIcon");
        // Adding 0xFF000000 to the stored colour gives the opaque value Paint.getColor returns:
        // 0x336699 becomes 0xFF336699.
        assertEquals(db.wallpapers.wallpaperE.color + 0xFF000000,
                ((Paint) field(outside.house, "bgPaint")).getColor());
    }
}
