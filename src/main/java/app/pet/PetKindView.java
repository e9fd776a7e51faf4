/*
 * A 210 by 190 tile in the kind list that previews a pet of one kind, with the kind's name
 * centered below. Until loadParts has run, draw shows only the name. A tap switches the owner to a
 * kind already owned and opens the pet screen. For a kind not yet owned, it starts the body colour
 * menu to set one up.
 */
package app.pet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.player.Pet;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.pet.bodycolor.BodyColorMenu;
import app.pet.bodycolor.BodyColorNode;
import app.pet.head.PetHeadSlot;
import ixvezo.FeetColorNode;
import app.lorvazo.NoseColorEntry;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;

import me.pou.apq.outside.OutsideView;

public class PetKindView extends Widget
{

    private PetParts petParts;
    private Pet owner;
    /**
     * Preview pet drawn as the tile's image; it stays null until loadParts assigns it.
     */
    private Pet background;
    private OutlinedText nameLabel;

    public PetKindView(ListDialog screen, PetParts parts, Pet owner)
    {
        super(screen, 210, 190);
        this.petParts = parts;
        this.owner = owner;
        nameLabel = new OutlinedText(((PetKind)parts.manager).getKindName(), 30, Color.WHITE, 5, Color.BLACK, app.font);
        nameLabel.setAlign(Paint.Align.CENTER);
        nameLabel.setPosition(width/2, height - 5*scale);
    }

    @Override
    public void update(double dt)
    {
    }

    @Override
    public void draw(Canvas canvas)
    {
        if(background!=null) background.draw(canvas);
        nameLabel.draw(canvas);
    }

    @Override
    public void onTap(float x, float y)
    {
        app.musicPlayer.play(SoundPlayer.click);
        // For an owned kind, the owner takes these parts, and they become the pet state's current
        // parts before a PetScreen with no parent opens. Otherwise the store from getHeadParts is
        // reset and a new-pet edit state goes to the body colour menu, with the outside view's
        // avatar when there is one.
        if(petParts.hasAny()) {
            owner.setParts(petParts);
            PetState gameData = this.gameData;
            gameData.frames.current = petParts;
            this.view.show(new PetScreen(app, gameData, view, null, owner));
        }else{
            petParts.getHeadParts().onReset();
            CharacterSprite characterSprite = view instanceof OutsideView ? ((OutsideView)view).getPou() : null;
            this.view.show(new BodyColorMenu(app, gameData, view, parent, new PetEditState(petParts, true, owner, characterSprite)));
        }
    }

    public void loadParts(){
        Pet pet = new Pet();
        pet.setParts(petParts);
        // Only for a kind not yet owned, the preview takes the entries whose number equals the
        // kind's hair type from the body, head, nose and feet stores. An owned kind skips this
        // step.
        if(!petParts.hasAny()) {
            int kind = petParts.getKind().getHairType();
            BodyColorNode bodyColor = (BodyColorNode) petParts.getBodyParts().findChild(kind);
            PetHeadSlot headColor = (PetHeadSlot) petParts.getEyeColor().findChild(kind);
            NoseColorEntry noseColor = (NoseColorEntry) petParts.getNoseColor().findChild(kind);
            FeetColorNode feetColor = (FeetColorNode) petParts.getFurColor().findChild(kind);
            pet.setBodyColor(bodyColor);
            pet.setHeadColor(headColor);
            pet.setNoseColor(noseColor);
            pet.setFeetColor(feetColor);
        }
        pet.setPosition(width/2, height-30*scale);
        // Assigned only after the pet is set up and positioned, since draw paints whatever
        // non-null preview it finds.
        background = pet;
    }

}
