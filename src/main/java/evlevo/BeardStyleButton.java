/*
 * List row for one beard shape. It passes 440, the shape's price value, its name and its preview
 * bitmap to the base widget, and on tap it opens that shape's tint menu with the same pet sprite.
 */
package evlevo;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class BeardStyleButton extends TextImageWidget {

    private BeardStyle style;
    private CharacterSprite pou;

    public BeardStyleButton(ListDialog dialog, BeardStyle style, CharacterSprite pou) {
        super(dialog, 440, style.getPrice(), style.getName(), style.getBitmap(), false);
        this.style = style;
        this.pou = pou;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(new BeardStyleMenu(app, gameData, view, parent, style, pou));
    }
}
