/*
 * One door slot whose design and colour are packed into a single id, colour*1000+design. The
 * constructor takes the design from the group's count and the colour from id. renderDoor draws a
 * design in a colour and caches the bitmap as "design_colour". The getters unpack the id: getState
 * gives the design through the group, and getDoorType gives the colour.
 */
package doors;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.callback.CanvasDrawer;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui3.Sprite;

import me.pou.apq.App;

public class DoorItem extends ItemSlot{

    public DoorItem(ItemGroup group, int id) {
        super(group, encodeDoorId(group.getCount(),id));
    }

    public static int encodeDoorId(int design,int color){
        // Example: design 21 in colour 6 packs to 6021; 6021/1000 gives colour 6 back and
        // 6021%1000 gives design 21.
        return color*1000+design;
    }

    public static Bitmap renderDoor(final int design,int color){

        String cacheName = design+"_"+color;
        Bitmap result = App.loadCachedBitmap("doors",cacheName);
        if(result!=null)return result;

        Bitmap door = MiscUtils.loadAssetBitmap("house/doors/"+design+"/red.png");
        // The asset is used as loaded for colour 6; any other colour is applied to it by
        // ColorUtils.
        if(color!=6)door = ColorUtils.applyColor(door, color);

        // This check comes after recolouring, so it catches a failed load or recolour before
        // anything is drawn or cached.
        if(door==null)return null;
        final Bitmap base = door;
        // designs 10 and 20 have no overlay layer
        if(design==10 || design==20){
            result = door;
        }
        else result = MiscUtils.drawToBitmap(door.getWidth(), door.getHeight(), new CanvasDrawer() {
            @Override
            public void draw(Canvas c) {

                Sprite sprite = new Sprite(base);
                sprite.draw(c);

                Sprite overlay = new Sprite(MiscUtils.loadAssetBitmap("house/doors/"+design+"/overlayer.png"));
                overlay.draw(c);

            }
        });

        // Only a non-null bitmap is cached, so a failed render is tried again on the next call.
        if(result!=null)App.saveCachedBitmap(result,"doors",cacheName);

        return result;
    }

    /**
     * Gives the design part of a packed id.
     */
    public static int decodeDoorType(int id){
        return id%1000;
    }

    @Override
    public int getType() {
        return 37;
    }

    @Override
    public int getCoinPrice(ShopItem item) {
        return 1999;
    }

    @Override
    public int getCashPrice(ShopItem item) {
        // The cash price follows the design: 20 for designs 10 and 11, 40 for 20 and 21, 60 for 30
        // and 31, 80 for 40, and 0 for any other.
        switch (getState()){
            case 10: case 11: return 20;
            case 20: case 21: return 40;
            case 30: case 31: return 60;
            case 40: return 80;
            default: return 0;
        }
    }

    public Bitmap renderCurrent(){
        return renderDoor(getState(),getDoorType());
    }

    public int getDoorCost(){
        return ColorUtils.getColorValue(getDoorType());
    }

    public int getDoorType(){
        return getCount()/1000;
    }

    public int getState(){
        return group.getCount();
    }

    public String getName(){
        return App.getStringByName(ColorUtils.getNameKey(getDoorType()));
    }

}
