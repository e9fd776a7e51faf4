/*
 * Lists the appearance editors for one character sprite in a list dialog titled with the closet
 * string. reset builds a new list of seventeen buttons each time it runs, and each button receives
 * this dialog and the same sprite. Two buttons, eyeliner and eyeglasses, wrap the sprite in a
 * session or context object together with a gameData collection, sprite.hairSprite2 and true.
 */
package app.ui.dialog;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import veltaza.EyelinerButton;
import veltaza.EyelinerSession;
import app.eyeglasses.EyeglassesButton;
import app.eyeglasses.EyeglassesContext;
import app.zalmerex.ElrorixMenuButton;
import app.eyeshadow.EyeshadowCategoryButton;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.headwear.ui.HatMenuButton;
import app.alvazo.AlvazoTab;
import app.lipstick.LipstickCategoryButton;
import app.masks.MasksButton;
import app.menu.eyecolor.EyeColorsButton;
import mustache.MustacheMenuButton;
import app.daltavan.DaltavanMenuButton;
import app.outfits2.OutfitsCategoryButton;
import app.shoes2.ShoesCategoryButton;
import app.stickers2.StickerButton;
import ui.appearance.BodyColorsButton;
import app.ui2.Screen;
import app.ui2.ListDialog;
import wigs.WigsButton;
import app.evlevo.EvlevoButton;

public class ClosetDialog extends ListDialog {
    /**
     * Kept only so reset can pass it to every button it creates.
     */
    private CharacterSprite sprite;

    public ClosetDialog(App app, PetState gameData, AppView view, Screen parent, CharacterSprite sprite) {
        super(app, gameData, view, parent, true, app.getString(R.string.closet));
        this.sprite = sprite;
    }

    @Override
    protected ArrayList reset() {
        ArrayList widgets = new ArrayList();
        widgets.add(new BodyColorsButton(this, sprite));
        widgets.add(new OutfitsCategoryButton(this, sprite));
        widgets.add(new DaltavanMenuButton(this, sprite));
        widgets.add(new EyeColorsButton(this, sprite));
        widgets.add(new ElrorixMenuButton(this, sprite));
        // The eyeliner session is built from gameData.shirts, not from a dedicated collection.
        widgets.add(new EyelinerButton(this, new EyelinerSession(gameData.shirts, sprite.hairSprite2, true, sprite)));
        widgets.add(new EyeshadowCategoryButton(this, sprite));
        // The eyeglasses context takes the same shape of arguments but uses gameData.glasses.
        widgets.add(new EyeglassesButton(this, new EyeglassesContext(gameData.glasses, sprite.hairSprite2, true, sprite)));
        widgets.add(new MasksButton(this, sprite));
        widgets.add(new MustacheMenuButton(this, sprite));
        widgets.add(new EvlevoButton(this, sprite));
        widgets.add(new LipstickCategoryButton(this, sprite));
        widgets.add(new AlvazoTab(this, sprite));
        widgets.add(new WigsButton(this, sprite));
        widgets.add(new HatMenuButton(this, sprite));
        widgets.add(new StickerButton(this, sprite));
        widgets.add(new ShoesCategoryButton(this, sprite));
        return widgets;
    }
}
