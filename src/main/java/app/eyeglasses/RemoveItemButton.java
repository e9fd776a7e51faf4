/*
 * A row that takes off the worn eyeglasses. A tap clears the stored selection, clears the room's
 * preview and closes the current screen.
 */
package app.eyeglasses;

import app.audio.SoundPlayer;
import app.shop.RemoveItem;
import app.ui2.ListDialog;

public class RemoveItemButton extends RemoveItem
{
    private EyeglassesContext owner;

    public RemoveItemButton(ListDialog screen, EyeglassesContext owner)
    {
        super(screen, 110);
        this.owner = owner;
    }

    @Override
    public void onTap(float x, float y)
    {
        app.musicPlayer.play(SoundPlayer.click);
        owner.data.selected = null;
        owner.room.setSelected(null);
        this.view.closeScreen();
    }

}
