/*
 * Shows one eyeglasses category as a row with a preview icon and its name, and opens that
 * category's menu when tapped. The constructor leaves the icon without a bitmap and the label text
 * empty. refresh fills and positions both.
 */
package app.eyeglasses;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class ItemCategoryView extends Widget
{
    private ItemCategory category;
    private EyeglassesContext owner;
    private Sprite iconView;
    private OutlinedText nameLabel;

    public ItemCategoryView(ListDialog screen, ItemCategory category, EyeglassesContext owner)
    {
        super(screen, 440, category.getSlotCode());
        this.category = category;
        this.owner = owner;
        iconView = new Sprite(null);
        nameLabel = new OutlinedText("", 30, Color.WHITE, 6, Color.BLACK, screen.app.font, scale*175);
    }

    @Override
    public void update(double dt)
    {
    }

    @Override
    public void draw(Canvas canvas)
    {
        iconView.draw(canvas);
        nameLabel.draw(canvas);
    }

    @Override
    public void onTap(float x, float y)
    {
        app.musicPlayer.play(SoundPlayer.click);
        this.view.show(new EyeglassesMenu(app, gameData, view, parent, category, owner));
    }

    /**
     * getPreviewBitmap rebuilds the category's whole item list to take its first entry.
     * ItemListScreen calls this from a worker thread. The icon must be placed first, because the
     * label's x is computed from the icon's x and width.
     */
    public void refresh(){
        iconView.setBitmap(category.getPreviewBitmap());
        iconView.teleportTo(scale*15, height/2 - iconView.height/2);
        nameLabel.setText(category.getName());
        nameLabel.setPosition(iconView.x+iconView.width + scale*10, height/2 + scale*10);
    }
}
