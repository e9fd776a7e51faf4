/*
 * Renders a dress outfit over the pet's tailed body path. The constructor picks or composes a
 * dress bitmap, and draw paints the body path, the dress sprite on top and, when alpha is
 * positive, a dirt layer. A plain dress comes straight from a recoloured part. A dress with a
 * dress, face, hat or needlework option is composited once and cached under a key made of all its
 * ids. Part bitmaps are cached per type and colour id, except id 6, which is the uncoloured asset.
 */
package app.outfit.dress;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.pou.apq.App;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

import app.callback.CanvasDrawer;

public class DressOutfit extends TailRenderer{
    private Sprite dressSprite;
    public DressOutfit(App app, CharacterSprite model, PetState gameData, boolean hasTail, int id, int needleworkId, int dressId, int faceId, int hatId){
        super(app, model, gameData);

        Bitmap base;

        //check if no additional part worn
        if (dressId == 0 && faceId == 0 && hatId == 0 && needleworkId == 0){
            String baseId = hasTail ? "s" : "ns";
            base = loadPart(baseId, id);
        }
        else {
            //This dress is unique
            //get cached version
            String hash = id + "_" + needleworkId + "_" + (hasTail?1:0) + "_" + dressId + "_" + faceId + "_" + hatId;

            base = App.loadCachedBitmap("outfits/dress",hash);
            if (base == null){
                String baseId;

                // Needlework swaps the base for the "no" part.
                if (needleworkId > 0)
                    baseId = "no";
                else baseId = hasTail ? "s" : "ns";

                base = loadPart(baseId, id);

                // When the base loads, it is drawn first and the option parts are layered over it
                // on a canvas of the base's size.
                if (base!=null){
                    final int needle = needleworkId;
                    final int dress = dressId;
                    final int face = faceId;
                    final int hat = hatId;
                    final boolean tail = hasTail;
                    Bitmap buggy = base;
                    base = MiscUtils.drawToBitmap(buggy.getWidth(),buggy.getHeight(),new CanvasDrawer() {
                        @Override
                        public void draw(Canvas c) {
                            Sprite bodySprite = new Sprite(buggy);
                            bodySprite.draw(c);


                            // Only one of dress, face or hat is drawn, in that priority. With a
                            // tail, each part name gets an "S" suffix, for example "dS".
                            if (dress>0){
                                Bitmap b = buildPart(DressOutfit.this,"d" + (tail?"S":""),dress);
                                new Sprite(b).draw(c);
                            }
                            else if (face>0){
                                Bitmap b = buildPart(DressOutfit.this,"f" + (tail?"S":""),face);
                                new Sprite(b).draw(c);
                            }
                            else if (hat>0){
                                Bitmap b = buildPart(DressOutfit.this,"h" + (tail?"S":""),hat);
                                new Sprite(b).draw(c);
                            }
                            // Needlework adds the "wo" part in the needle colour and then "wb"
                            // with id 6, so that layer keeps the asset's own colours.
                            if (needle > 0){
                                Bitmap b = buildPart(DressOutfit.this,"wo",needle);
                                new Sprite(b).draw(c);

                                b = buildPart(DressOutfit.this,"wb",6);
                                new Sprite(b).draw(c);
                            }
                        }
                    });
                }
                // The composite goes into the cache, so later outfits with the same ids skip the
                // drawing.
                App.saveCachedBitmap(base,"outfits/dress", hash);
            }
        }

        dressSprite = new Sprite(base).enableFiltering();
        // The sprite starts half its width plus 3*scale left of the origin. It sits 37*scale up
        // with a tail or 3*scale up without, and the pivot is set to the negation of that
        // position.
        dressSprite.teleportTo(-dressSprite.halfWidth - 3*scale,-(hasTail?37:3)*scale);
        dressSprite.setPivot(-dressSprite.x,-dressSprite.y);

    }

    static Bitmap buildPart(DressOutfit dressOutfit, String type, int id){
        return dressOutfit.loadPart(type, id);
    }

    private Bitmap loadPart(String type, int id){
        // Id 6 returns the raw asset without touching the cache.
        if (id == 6) //no recolor needed
            return MiscUtils.loadAssetBitmap("outfits/dress/" + type + ".png");

        // Example: type "dS" with id 2 is cached as "dS_2". A cache miss loads the asset,
        // recolours it and stores it.
        String hash = type +"_" + id;

        Bitmap b = App.loadCachedBitmap("outfits/dress", hash);
        if (b!=null)return b;
        b = MiscUtils.loadAssetBitmap("outfits/dress/" + type + ".png");

        b = ColorUtils.recolor(b,id);

        App.saveCachedBitmap(b,"outfits/dress",hash);
        return b;
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path,fillPaint);
        canvas.drawPath(path,strokePaint);



        // The dress is drawn over the body fill and stroke, and the dirt path is drawn over the
        // dress.
        dressSprite.draw(canvas);

        if (alpha > 0)
            canvas.drawPath(path,dirtPaint);
    }

    @Override
    public float getRightBound() {
        float b = super.getRightBound();

        // Sprite edges are multiplied by model.size to match the base bounds, widening them where
        // the dress sticks out.
        return Math.max(b, (dressSprite.x + dressSprite.width)*model.size);
    }

    @Override
    public float getLeftBound() {
        float b = super.getLeftBound();

        return Math.min(b,(dressSprite.x)*model.size);
    }

    @Override
    public void updateAnchors(float zoom) {
        super.updateAnchors(zoom);
        dressSprite.setScale(zoom,zoom);
    }
}
