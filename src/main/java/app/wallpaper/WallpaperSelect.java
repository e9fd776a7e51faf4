/*
 * Preview and purchase dialog for one wallpaper. In a RoomView, section numbers 1 to 6 map to the
 * kitchen, bathroom, laboratory, game room, bedroom and hall; any other section changes nothing.
 * Any view that is not a RoomView is cast to OutsideView and uses wallpaperE and the star button.
 * getItemTitle applies the wallpaper as a preview, clearReceived puts back the saved wallpaper
 * when the dialog clears, and finishPurchase makes the choice permanent.
 */
package app.wallpaper;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.RoomView;

public class WallpaperSelect extends ShopItemDialog {

    public WallpaperSelect(App app, PetState gameData, AppView view, Screen parent, Wallpaper wallpaper) {
        super(app, gameData, view, parent, wallpaper, false);
    }

    @Override
    public void clearReceived() {
        WallpaperSettings settings = gameData.wallpapers;

        // Restores the wallpaper saved in the settings, undoing any preview shown by getItemTitle.
        if (view instanceof RoomView) {
            RoomView view = (RoomView) this.view;

            switch (view.getSection()) {
                case 1:
                    view.setKitchenWallpaper(settings.wallpaperK);
                    break;
                case 2:
                    view.setBathroomWallpaper(settings.wallpaperT);
                    break;
                case 3:
                    view.setLaboratoryWallpaper(settings.wallpaperL);
                    break;

                case 4:
                    view.setGameRoomWallpaper(settings.wallpaperG);
                    break;
                case 5:
                    view.setBedroomWallpaper(settings.wallpaperB);
                    break;
                case 6:
                    view.setHallWallpaper(settings.wallpaperH);
                    break;
            }
        } else {
            ((OutsideView) view).starButton.setItem(settings.wallpaperE);
        }
        // The saved wallpaper is restored before the base class finishes its own clearing.
        super.clearReceived();
    }

    @Override
    protected void finishPurchase(ShopItem2 item, boolean dailyByAd) {
        // The purchase stores the wallpaper in the field for the current section, or in wallpaperE when
        // outside, and then refreshes the display before the base handling runs.
        Wallpaper wallpaper = (Wallpaper) item;
        WallpaperSettings settings = gameData.wallpapers;

        if (view instanceof RoomView) {
            RoomView view = (RoomView) this.view;

            switch (view.getSection()) {
                case 1:
                    settings.wallpaperK = wallpaper;
                    break;
                case 2:
                    settings.wallpaperT = wallpaper;
                    break;
                case 3:
                    settings.wallpaperL = wallpaper;
                    break;

                case 4:
                    settings.wallpaperG = wallpaper;
                    break;
                case 5:
                    settings.wallpaperB = wallpaper;
                    break;
                case 6:
                    settings.wallpaperH = wallpaper;
                    break;
            }
            // After the settings field changes, the room's player is refreshed so the new
            // wallpaper is drawn.
            view.player.refresh();
        } else {
            settings.wallpaperE = wallpaper;
            ((OutsideView) view).refreshTrigger.refresh();
        }
        // levelUpPending is set before the base purchase handling runs.
        gameData.levelUpPending = true;
        super.finishPurchase(item, dailyByAd);
    }

    @Override
    protected String getItemTitle(ShopItem2 item) {
        // Besides returning a title, this applies the item to the current section or the star
        // button as a live preview.
        Wallpaper wallpaper = (Wallpaper) item;

        if (view instanceof RoomView) {
            RoomView view = (RoomView) this.view;

            switch (view.getSection()) {
                case 1:
                    view.setKitchenWallpaper(wallpaper);
                    break;
                case 2:
                    view.setBathroomWallpaper(wallpaper);
                    break;
                case 3:
                    view.setLaboratoryWallpaper(wallpaper);
                    break;

                case 4:
                    view.setGameRoomWallpaper(wallpaper);
                    break;
                case 5:
                    view.setBedroomWallpaper(wallpaper);
                    break;
                case 6:
                    view.setHallWallpaper(wallpaper);
                    break;
            }
            // In a room the title is the room name for the section; outside, it is the wallpaper's
            // own title, which is empty except for the three tinted sets.
            return RoomView.getRoomName(view.getSection());
        }
        ((OutsideView) view).starButton.setItem(wallpaper);
        return wallpaper.getTitle(app);
    }
}
