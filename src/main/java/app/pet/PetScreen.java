/*
 * Main pet customisation menu, holding the current parts taken from the pet state when it is
 * built. reset builds eleven buttons: kinds, body, head, eye colours, Zalmerex, eyeliner,
 * eyeshadow, eyeglasses, masks, nose and feet. The body, head, nose and feet buttons share one
 * PetEditState. Every other part button gets its own context over the matching store, built with
 * the owner's context and placed set to false.
 */
package app.pet;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

import app.player.Pet;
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
import masks.MaskCatalogButton;
import masks.MaskContext;
import app.pet.bodycolor.BodyColorMenuButton;
import app.pet.head.HeadColorMenuButton;
import ixvezo.FeetColorMenuButton;
import app.lorvazo.NoseColorButton;
import app.ui2.ListDialog;
import app.ui2.Screen;

public class PetScreen extends ListDialog
{
    private PetParts parts;
    private Pet owner;

    public PetScreen(App app, PetState gameData, AppView view, Screen parent, Pet owner) {
        super(app, gameData, view, parent, true, app.getString(R.string.pet));
        // Read once here, so PetKindView sets frames.current before it constructs a new PetScreen.
        parts = gameData.frames.current;
        this.owner = owner;
    }

    @Override
    protected ArrayList reset() {
        final ArrayList list = new ArrayList();
        // Only the outside view supplies an avatar; on any other view every context gets null.
        CharacterSprite characterSprite = view instanceof OutsideView ? ((OutsideView)view).getPou() : null;
        // Named gameData but holds the edit state, hiding the inherited field inside reset. isNew
        // is false here, unlike PetKindView's path for a new kind.
        PetEditState gameData = new PetEditState(parts, false, owner, characterSprite);
        list.add(new PetKindsButton(this, owner));
        list.add(new BodyColorMenuButton(this, gameData));
        list.add(new HeadColorMenuButton(this, gameData));
        list.add(new EyeColorsCategoryButton(this, new EyeColorsState(parts.getHeadParts(), owner.context, false, characterSprite)));
        list.add(new ZalmerexButton(this, new ZalmerexContext(parts.getLegParts(), owner.context, false, characterSprite)));
        list.add(new EyelinerButton(this, new EyelinerSession(parts.getClothing(), owner.context, false, characterSprite)));
        list.add(new EyeshadowButton(this, new EyeshadowContext(parts.getAccessory(), owner.context, false, characterSprite)));
        list.add(new EyeglassesButton(this, new EyeglassesContext(parts.getTailParts(), owner.context, false, characterSprite)));
        list.add(new MaskCatalogButton(this, new MaskContext(parts.getHat(), owner.context, false, characterSprite)));
        list.add(new NoseColorButton(this, gameData));
        list.add(new FeetColorMenuButton(this, gameData));

        return list;
    }
}
