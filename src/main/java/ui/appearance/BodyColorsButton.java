/*
 * Shop-style icon entry that plays a click when tapped and opens BodyColorsDialog over the current
 * view, passing on the same CharacterSprite so any choice made there is applied to it.
 */
package ui.appearance;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class BodyColorsButton extends ShopIconItem
    {
    private CharacterSprite outfit;


    public BodyColorsButton(ListDialog dialog, CharacterSprite outfit)
        {
        super(dialog, "body_colors");
        this.outfit = outfit;
        }


    @Override
    public void onTap(float tapX, float tapY)
        {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new BodyColorsDialog(app, gameData, view, parent, outfit));
        }
    }
