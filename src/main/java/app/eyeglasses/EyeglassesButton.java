package app.eyeglasses;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

/**
 * Pet screen entry that opens the full eyeglasses list with removal allowed.
 */
public class EyeglassesButton extends ShopIconItem
{
    private EyeglassesContext owner;

    public EyeglassesButton(ListDialog screen, EyeglassesContext owner)
    {
        super(screen, "eyeglasses");
        this.owner = owner;
    }

    @Override
    public void onTap(float x, float y)
    {
        app.musicPlayer.play(SoundPlayer.click);
        // A null filter and null list make the screen start at the catalog's root categories.
        ListDialog screen = new ItemListScreen(app, gameData, view, parent, true, null, null, owner);
        this.view.show(screen);
    }

}
