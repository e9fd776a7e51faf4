/*
 * Abstract base for a pet kind: a shop slot whose type is always 39. Subclasses supply the name,
 * both prices and the part types. The base routes the shop's coin and cash price hooks to getCost
 * and getSellValue, and loads images for the kind.
 */
package app.pet;

import android.graphics.Bitmap;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

public abstract class PetKind extends ItemSlot {

    public PetKind(int kind){
        super(null, kind);
    }

    @Override
    public int getType(){
        return 39;
    }

    public abstract String getName();

    /** The kind's display name, which each kind gives as getName. */
    public String getKindName(){
        return getName();
    }

    /** The kinds give their coin price as getCost and their cash price as getSellValue. */
    public abstract int getCost(ShopItem item);
    public abstract int getSellValue(ShopItem item);

    @Override
    public int getCoinPrice(ShopItem item){
        return getCost(item);
    }

    @Override
    public int getCashPrice(ShopItem item){
        return getSellValue(item);
    }

    public abstract int getColorIndex();
    public abstract int getPatternIndex();

    public abstract int getHairType();
    public abstract int getBodyType();
    public abstract int getNoseType();
    public abstract int getTailType();
    public abstract int getLegType();
    public abstract int getEyeType();
    public abstract int getMouthType();

    /**
     * Looks first in the bitmap cache under the folder pets/ plus path, with key count_index:
     * count 3 and index 2 give key 3_2. On a miss it loads pets/count/path.png and hue-shifts it
     * by index unless index is 6. Only a non-null result is cached, so a failed load is tried
     * again on the next call.
     */
    public Bitmap loadImage(String path, int index){
        int value = getCount();
        String dir = "pets/"+path;
        String key = value+"_"+index;
        Bitmap baseBitmap = App.loadCachedBitmap(dir, key);
        if(baseBitmap != null) return baseBitmap;
        baseBitmap = MiscUtils.loadAssetBitmap("pets/"+value+"/"+path+".png");
        if(index != 6) baseBitmap = ColorUtils.shiftHue(baseBitmap, index);
        if(baseBitmap != null){
            App.saveCachedBitmap(baseBitmap, dir, key);
        }
        return baseBitmap;
    }
}
