/*
 * One pet kind's parts: a node whose ten children are the part stores, created in a fixed order.
 * Each getter finds a store with findChild and a fixed number, then casts it. Several aliases
 * return the same stores under the names other screens use.
 */
package app.pet;

import java.util.ArrayList;

import app.eyeglasses.EyeglassesData;
import veltaza.EyelinerData;
import app.elrorix.ZalmerexManager;
import app.eyeshadow2.EyeshadowManager;
import app.eyecolors.EyeColorsStore;
import masks.MaskSet;
import app.lorvazo.NoseColorState;
import app.pet.bodycolor.BodyColorStore;
import app.pet.head.PetHeadStore;
import ixvezo.FeetColorManager;
import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class PetParts extends ItemNode
{
    public PetParts(ItemSlot manager, ItemCollection collection){
        super(manager, collection);
    }

    @Override
    protected ArrayList createChildren()
    {
        ArrayList list = new ArrayList();
        list.add(new BodyColorStore(this));
        list.add(new PetHeadStore(this));
        list.add(new NoseColorState(this));
        list.add(new FeetColorManager(this));

        list.add(new EyeColorsStore(this));

        list.add(new ZalmerexManager(this));
        list.add(new EyelinerData(this));
        list.add(new EyeshadowManager(this));
        list.add(new EyeglassesData(this));

        list.add(new MaskSet(this));

        return list;
    }

    /**
     * Casts the node's manager, so this node must have been built with a PetKind.
     */
    public PetKind getKind(){
        return (PetKind)manager;
    }

    /** The kind's id, under which the outside pet saves it. */
    public int getKindId(){
        return getCapacity();
    }

    // The part stores under the names the colour screens use.

    public NoseColorState getNoseColors(){
        return getNoseColor();
    }

    public PetHeadStore getHeadStore(){
        return getEyeColor();
    }

    public FeetColorManager getFeetManager(){
        return getFurColor();
    }

    /**
     * Return types, not names, say what these getters give: getEyeColor returns the head store and
     * getFurColor returns the feet store.
     */
    public BodyColorStore getBodyParts(){
        return (BodyColorStore)findChild(40);
    }
    public PetHeadStore getEyeColor(){
        return (PetHeadStore)findChild(41);
    }

    public NoseColorState getNoseColor(){
        return (NoseColorState)findChild(42);
    }
    public FeetColorManager getFurColor(){
        return (FeetColorManager)findChild(43);
    }

    /**
     * Likewise, getHeadParts gives eye colours, getClothing eyeliner, getAccessory eyeshadow,
     * getTailParts eyeglasses, getLegParts the Zalmerex store and getHat the masks. A child of
     * another type under the same number makes the cast fail.
     */
    public EyeColorsStore getHeadParts(){
        return (EyeColorsStore)findChild(4);
    }
    public EyelinerData getClothing(){
        return (EyelinerData)findChild(7);
    }

    public EyeshadowManager getAccessory(){
        return (EyeshadowManager)findChild(27);
    }
    public EyeglassesData getTailParts(){
        return (EyeglassesData)findChild(5);
    }
    public ZalmerexManager getLegParts(){
        return (ZalmerexManager)findChild(6);
    }
    public MaskSet getHat(){
        return (MaskSet)findChild(48);
    }


}
