/*
 * Builds the shop menu as a ListDialog whose buttons depend on the view it was opened over. In a
 * RoomView, the room's section decides which button comes first, followed by a door leading
 * outside. Outdoors, the OutsideView's section orders the outdoor buttons, and scenes, phone and a
 * door leading inside are appended. The dialog also requests a banner ad when its getCost step
 * runs and lifts its items above the banner once one has loaded.
 */
package app.shop;

import app.ball.BallButton;
import app.bed.BedButton;
import app.bedroom.BedroomButton;
import app.player.Pet;
import app.expression.CharacterSprite;
import app.food.FoodButton;
import app.game2.PetState;
import app.house.HouseMenuButton;
import app.hub.MenuButton;
import app.pet.PetButton;
import app.phone.PhoneMenuItem;
import app.potions.PotionMenuButton;
import app.room.soap.SoapMenuButton;
import app.scene.ScenesButton;
import app.shower.ShowerButton;
import app.store.MerchandiseButton;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.wallpaper.WallpaperButton;
import garage.GarageButton;
import garden.GardenButton;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.RoomView;

public class ShopDialog extends ListDialog {
    /**
     * The title is the shop string; the CharacterSprite is kept for each MenuButton the list
     * builds.
     */
    public ShopDialog(App app, PetState state, AppView view, Screen parent, CharacterSprite sprite) {
        super(app, state, view, parent, true, app.getString(R.string.shop));
        this.sprite = sprite;
    }

    private CharacterSprite sprite;

    /**
     * This is the banner-load callback: a refresh runs only when an ad actually loaded, so the
     * layout is not redone for nothing.
     */
    private void refreshIfNeeded(boolean didLoadAd) {
        if (didLoadAd) {
            hasGathered();
        }
    }

    @Override
    public void clearReceived() {
        super.clearReceived();
        app.clearBannerAsync();
    }

    @Override
    public void getCost() {
        super.getCost();
        // The ad request uses the HomeDialogs type, and its result arrives later through
        // refreshIfNeeded.
        app.loadBannerAdIfAllowed(App.DialogType.HomeDialogs, this::refreshIfNeeded);
    }

    @Override
    public void hasGathered() {
        // With a banner the margin is marginY plus the banner height, for example 20 + 50 = 70;
        // without one it is 0. The margin must be set before the parent lays out the items.
        itemMargin = app.hasBannerAd() ? marginY + app.getBannerHeight() : 0;
        super.hasGathered();
    }

    @Override
    protected ArrayList reset() {
        ArrayList widgets = new ArrayList();
        AppView currentView = view;

        // Any view that is not a RoomView is cast to OutsideView, so the dialog must be opened
        // over one of these two.
        if (currentView instanceof RoomView) {
            // Each room section, from 1 to 6, puts a different one of the same eight buttons
            // first. A section outside 1 to 6 adds none of them, and only the door and merchandise
            // entries remain.
            switch (((RoomView) currentView).getSection()) {
                case 2: {
                    widgets.add(new ShowerButton(this));
                    widgets.add(new SoapMenuButton(this));
                    widgets.add(new WallpaperButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new PotionMenuButton(this));
                    widgets.add(new FoodButton(this));
                    widgets.add(new BedroomButton(this));
                    widgets.add(new BallButton(this));
                }
                break;
                case 4: {
                    widgets.add(new BallButton(this));
                    widgets.add(new WallpaperButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new FoodButton(this));
                    widgets.add(new PotionMenuButton(this));
                    widgets.add(new ShowerButton(this));
                    widgets.add(new SoapMenuButton(this));
                    widgets.add(new BedroomButton(this));
                }
                break;
                case 5: {
                    widgets.add(new BedroomButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new WallpaperButton(this));
                    widgets.add(new FoodButton(this));
                    widgets.add(new PotionMenuButton(this));
                    widgets.add(new ShowerButton(this));
                    widgets.add(new SoapMenuButton(this));
                    widgets.add(new BallButton(this));
                }
                break;
                case 3: {
                    widgets.add(new PotionMenuButton(this));
                    widgets.add(new WallpaperButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new ShowerButton(this));
                    widgets.add(new SoapMenuButton(this));
                    widgets.add(new FoodButton(this));
                    widgets.add(new BedroomButton(this));
                    widgets.add(new BallButton(this));
                }
                break;
                case 6: {
                    widgets.add(new WallpaperButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new FoodButton(this));
                    widgets.add(new PotionMenuButton(this));
                    widgets.add(new ShowerButton(this));
                    widgets.add(new SoapMenuButton(this));
                    widgets.add(new BedroomButton(this));
                    widgets.add(new BallButton(this));
                }
                break;
                case 1: {
                    widgets.add(new FoodButton(this));
                    widgets.add(new WallpaperButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new PotionMenuButton(this));
                    widgets.add(new ShowerButton(this));
                    widgets.add(new SoapMenuButton(this));
                    widgets.add(new BedroomButton(this));
                    widgets.add(new BallButton(this));
                }
                break;
            }

            // The false flag gives the door the outside caption and makes it switch to the outdoor
            // view.
            widgets.add(new DoorItem(this, false));
        } else {
            OutsideView outside = (OutsideView) currentView;
            Pet pet = outside.getPet();

            // Sections 1 to 5 order the same six outdoor buttons, each with a different one first;
            // PetButton gets the OutsideView's Pet.
            switch (outside.getSection()) {
                case 1: {
                    widgets.add(new HouseMenuButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new GarageButton(this));
                    widgets.add(new PetButton(this, pet));
                    widgets.add(new BedButton(this));
                    widgets.add(new GardenButton(this));
                }
                break;
                case 2: {
                    widgets.add(new PetButton(this, pet));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new HouseMenuButton(this));
                    widgets.add(new GarageButton(this));
                    widgets.add(new GardenButton(this));
                    widgets.add(new BedButton(this));
                }
                break;
                case 3: {
                    widgets.add(new GardenButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new HouseMenuButton(this));
                    widgets.add(new GarageButton(this));
                    widgets.add(new PetButton(this, pet));
                    widgets.add(new BedButton(this));
                }
                break;
                case 4: {
                    widgets.add(new BedButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new HouseMenuButton(this));
                    widgets.add(new GarageButton(this));
                    widgets.add(new PetButton(this, pet));
                    widgets.add(new GardenButton(this));
                }
                break;
                case 5: {
                    widgets.add(new GarageButton(this));
                    widgets.add(new MenuButton(this, sprite));
                    widgets.add(new HouseMenuButton(this));
                    widgets.add(new PetButton(this, pet));
                    widgets.add(new BedButton(this));
                    widgets.add(new GardenButton(this));
                }
                break;
            }

            // These three are added after the section buttons, whatever the section, so the inside
            // door is always last before merchandise.
            widgets.add(new ScenesButton(this));
            widgets.add(new PhoneMenuItem(this));
            widgets.add(new DoorItem(this, true));
        }

        // The merchandise entry is added in both kinds of view, but only when App.canUseSensors is
        // false.
        if (!App.canUseSensors) {
            widgets.add(new MerchandiseButton(this));
        }

        return widgets;
    }
}
