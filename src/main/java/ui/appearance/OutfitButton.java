/*
 * A "more" entry the same 215 by 170 size as the preview swatches. Tapping it plays a click and
 * opens BodyColorListPage with the same CharacterSprite, so a choice made there lands on the same
 * sprite.
 */
package ui.appearance;

import app.audio.SoundPlayer;
import app.bodycolor.BodyColorListPage;
import app.expression.CharacterSprite;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;

public class OutfitButton extends MoreButton
    {
    private CharacterSprite outfit;



    public OutfitButton(ListDialog parent_, CharacterSprite outfit_)
        {
        super(parent_, 215, 170);
        outfit = outfit_;
        }



    @Override
    public void onTap(float tapX, float tapY)
        {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new BodyColorListPage(app, gameData, view, parent, outfit));
        }
    }
