/*
 * Main customization menu for the character: reset builds seventeen menu buttons in a fixed order,
 * one per look category, all tied to the same character sprite. Some buttons take the sprite
 * directly, while others take a context object built from a game-data collection, the sprite's
 * hairSprite2, the flag true and the sprite itself.
 */
package app.hub;

import java.util.ArrayList;

import app.bodycolor.BodyColorMenuButton;
import app.eyecolors.EyeColorsCategoryButton;
import app.eyecolors.EyeColorsState;
import app.eyeglasses.EyeglassesButton;
import app.eyeglasses.EyeglassesContext;
import app.elrorix.ZalmerexButton;
import app.elrorix.ZalmerexContext;
import veltaza.EyelinerButton;
import veltaza.EyelinerSession;
import app.eyeshadow2.EyeshadowButton;
import app.eyeshadow2.EyeshadowContext;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.headwear.ui.HatMenuButton;
import masks.MaskCatalogButton;
import masks.MaskContext;
import app.daltavan.DaltavanMenuButton;
import app.outfits.OutfitsMenuButton;
import app.shoes.ShoeMenuButton;
import app.shoes.ShoeProfile;
import app.stickers.StickerMenuButton;
import app.stickers.StickerHolder;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.lorvolio.WigMenuButton;

import evlevo.EvlevoButton;
import lanvidex.LipstickMenuButton;
import alvazo.AlvazoEntryButton;
import mustache.MustacheMenuButton;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class MainMenuScreen extends ListDialog {
    private CharacterSprite character;

    public MainMenuScreen(App gameData, PetState gameData2, AppView view, Screen screen, CharacterSprite character) {
        super(gameData, gameData2, view, screen, true, App.getStringOrEmpty(R.string.pou));
        this.character = character;
    }

    @Override
    protected ArrayList reset() {
        // The list keeps insertion order, so the dialog receives the buttons in exactly this
        // sequence.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BodyColorMenuButton(this, character));
        arrayList.add(new DaltavanMenuButton(this, character));
        arrayList.add(new OutfitsMenuButton(this, character));
        // The local is reloaded from the same field before each context, so every context gets the
        // one character sprite and its hairSprite2.
        CharacterSprite characterSprite = character;
        // Each context is given its own gameData collection, here hats; which collection a row
        // uses is set only by the field named on that line.
        arrayList.add(new EyeColorsCategoryButton(this, new EyeColorsState(gameData.hats, characterSprite.hairSprite2, true, characterSprite)));
        characterSprite = character;
        arrayList.add(new ZalmerexButton(this, new ZalmerexContext(gameData.elrorix, characterSprite.hairSprite2, true, characterSprite)));
        characterSprite = character;
        arrayList.add(new EyelinerButton(this, new EyelinerSession(gameData.shirts, characterSprite.hairSprite2, true, characterSprite)));
        characterSprite = character;
        arrayList.add(new EyeshadowButton(this, new EyeshadowContext(gameData.pants, characterSprite.hairSprite2, true, characterSprite)));
        characterSprite = character;
        arrayList.add(new EyeglassesButton(this, new EyeglassesContext(gameData.glasses, characterSprite.hairSprite2, true, characterSprite)));
        characterSprite = character;
        arrayList.add(new MaskCatalogButton(this, new MaskContext(gameData.jewelry, characterSprite.hairSprite2, true, characterSprite)));
        // From here on the buttons take the character directly, except the last two, which wrap it
        // together with a game-data collection.
        arrayList.add(new MustacheMenuButton(this, character));
        arrayList.add(new WigMenuButton(this, character));
        arrayList.add(new EvlevoButton(this, character));
        arrayList.add(new LipstickMenuButton(this, character));
        arrayList.add(new AlvazoEntryButton(this, character));
        arrayList.add(new HatMenuButton(this, character));
        // StickerHolder is built from gameData.outfits.
        arrayList.add(new StickerMenuButton(this, new StickerHolder(gameData.outfits, character)));
        arrayList.add(new ShoeMenuButton(this, new ShoeProfile(gameData.tubs, character)));
        return arrayList;
    }
}
