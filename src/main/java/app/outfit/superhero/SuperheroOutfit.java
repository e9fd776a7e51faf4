/*
 * Builds and draws a superhero outfit over the TailRenderer body from three palette indices.
 * Background colours the body and the front plate, border colours the face and cape sprites, the
 * outline and the number, and features is the number printed on the chest. Face and cape bitmaps
 * are recoloured per border index and cached, and the chest artwork is rendered once into a torso
 * bitmap cached under background_border_features. draw stacks the capes behind the body, clips the
 * torso to the body path, then adds the faces and the head oval, and the bound getters widen the
 * body extent by the capes.
 */
package app.outfit.superhero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.graphics.Numerals;
import app.outfit5.TailRenderer;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;

public class SuperheroOutfit extends TailRenderer {
    private Sprite mirroredFace,face;
    private Sprite mirroredCape,cape;
    private RectF bounds;
    private Paint fillPaint6;
    private Paint strokePaint6;
    private Sprite torso;

    public SuperheroOutfit(App app, CharacterSprite metrics, PetState pet, int background, int border,int features){
        super(app,metrics,pet);
        // A zero background or border falls back to index 1; features has no default and is
        // printed as given.
        if(background ==0) background=1;
        // The base setter is called directly because the override writes to fillPaint6, which is
        // created only a few lines later.
        super.setFillColor(ColorUtils.fillColor(background));
        if(border ==0) border=1;
        int borderColor=ColorUtils.fillColor(border);
        float radiusX=CharacterSprite.getMediumSize()*2.3f*scale;
        float radiusY=CharacterSprite.getLargeSize()*1.1f*scale;
        float headY=-CharacterSprite.getHeadOffset()*scale;
        bounds=new RectF(-radiusX,headY-radiusY,radiusX,headY+radiusY);

        fillPaint6 =new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint6=new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint6.setStyle(Paint.Style.STROKE);
        strokePaint6.setStrokeWidth(2*scale);
        strokePaint6.setColor(0xff111111);

        //faces
        Bitmap faceBmp;
        // Index 6 uses the asset unchanged. Any other border recolours the white asset and caches
        // it under the border number, so border 3 is stored under the name "3".
        if(border==6){
            faceBmp = MiscUtils.loadAssetBitmap("outfits/superhero/fc.png");
        } else{
            String iName=border+"";
            faceBmp = App.loadCachedBitmap("outfits/superhero/fc", iName);
            if(faceBmp==null){
                Bitmap white = MiscUtils.loadAssetBitmap("outfits/superhero/fc.png");
                faceBmp= ColorUtils.recolorBitmap(white,border,true);
                App.saveCachedBitmap(faceBmp,"outfits/superhero/fc",iName);
            }
        }
        face = new Sprite(faceBmp).enableFiltering();
        face.teleportTo(scale*115,scale*-50);
        mirroredFace = new Sprite(faceBmp).enableFiltering();
        mirroredFace.setScale(-1,1);
        // Mirrors the face across x = 0 by placing the flipped copy at the negated x minus its
        // width.
        mirroredFace.teleportTo(-face.x-mirroredFace.width,face.y);

        Bitmap capeBmp;
        if(border==6){
            capeBmp = MiscUtils.loadAssetBitmap("outfits/superhero/bc.png");
        } else{
            String iName=border+"";
            capeBmp = App.loadCachedBitmap("outfits/superhero/bc", iName);
            if(capeBmp==null){
                Bitmap white = MiscUtils.loadAssetBitmap("outfits/superhero/bc.png");
                capeBmp= ColorUtils.recolorBitmap(white,border,true);
                App.saveCachedBitmap(capeBmp,"outfits/superhero/bc",iName);
            }
        }
        cape = new Sprite(capeBmp).enableFiltering();
        cape.teleportTo(scale*120,scale*-25);
        mirroredCape = new Sprite(capeBmp).enableFiltering();
        mirroredCape.setScale(-1,1);
        mirroredCape.teleportTo(-cape.x-mirroredCape.width,cape.y);

        // The cache key holds all three inputs, so background 2, border 1 and features 7 is stored
        // as "2_1_7" and rebuilt only when that combination is new.
        String id=background+"_"+border+"_"+features;
        Bitmap tBmp=App.loadCachedBitmap("outfits/superhero",id);
        if(tBmp==null){
            float height=CharacterSprite.getBodyHeight()*scale;
            // With a body height of 100, the shape runs from shoulders at -30 to outer sides at
            // ±160, with curve controls at 105 and the inner edge at ±135.
            float shoulders=-.3f*height;
            float belt=height*1.05f;
            float side=height*1.35f;
            float widerSide=height*1.6f;
            Path tPath =new Path();
            // The outer curve bends down from left to right, a short line steps in to the inner
            // side, and the inner curve returns. This gives a band between the two curves, filled
            // with the border colour.
            tPath.moveTo(-widerSide,shoulders);
            tPath.cubicTo(-widerSide,belt,widerSide,belt,widerSide,shoulders);
            tPath.lineTo(side,shoulders);
            tPath.cubicTo(side,height*.7f,-side,height*.7f,-side,shoulders);
            tPath.close();
            Paint whitePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
            whitePaint.setColor(borderColor);
            //torso-shaped image
            //front plate
            Bitmap originalFront;
            if(background==6){
                originalFront=MiscUtils.loadAssetBitmap("outfits/superhero/bf.png");
            } else {
                String iName = background + "";
                originalFront = App.loadCachedBitmap("outfits/superhero", id);
                if (originalFront == null) {
                    Bitmap white = MiscUtils.loadAssetBitmap("outfits/superhero/bf.png");
                    originalFront = ColorUtils.recolorBitmap(white, background, true);
                    App.saveCachedBitmap(originalFront, "outfits/superhero/bf", iName);
                }
            }
            // The front plate and its outline share textY, and the numeral sits 20*scale lower on
            // the same plate.
            float textY=85*scale;
            Sprite front=new Sprite(originalFront);
            front.setPosition(0,textY);
            //front stroke
            Bitmap originalStroke;
            if(border==6){
                originalStroke=MiscUtils.loadAssetBitmap("outfits/superhero/bo.png");
            } else{
                String iName= background +"";
                originalStroke = App.loadCachedBitmap("outfits/superhero", id);
                if (originalStroke == null) {
                    Bitmap white = MiscUtils.loadAssetBitmap("outfits/superhero/bo.png");
                    originalStroke = ColorUtils.recolorBitmap(white, border, true);
                    App.saveCachedBitmap(originalStroke, "outfits/superhero/bo", iName);
                }
            }
            Sprite frontStroke=new Sprite(originalStroke);
            frontStroke.setPosition(0,textY);
            //number text
            String text= ""+Numerals.format(features);
            OutlinedText artText=new OutlinedText(text,58,borderColor,0,0,app.font);
            artText.setAlign(Paint.Align.CENTER);
            artText.setPosition(0,textY+20*scale);
            //draw
            float bitmapWidth=(CharacterSprite.getHatWidth()+CharacterSprite.getPadding())*scale*2;
            tBmp=Bitmap.createBitmap((int)bitmapWidth,(int)height,Bitmap.Config.ARGB_8888);
            Canvas tCanvas=new Canvas(tBmp);
            tCanvas.translate(bitmapWidth/2f,0);
            tCanvas.drawPath(tPath, whitePaint);
            front.draw(tCanvas);
            frontStroke.draw(tCanvas);
            artText.draw(tCanvas);
            App.saveCachedBitmap(tBmp,"outfits/superhero",id);
        }
        torso=new Sprite(tBmp).enableFiltering();
        torso.x=-torso.halfWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        mirroredCape.draw(canvas);
        cape.draw(canvas);
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // Clipping to the body path crops the torso art to the body outline; the stroke is drawn
        // after restore so it sits on top.
        canvas.clipPath(path);
        torso.draw(canvas);
        canvas.restore();
        canvas.drawPath(path,strokePaint);
        mirroredFace.draw(canvas);
        face.draw(canvas);
        canvas.save();
        canvas.translate(metrics.offsetX,metrics.offsetY);
        canvas.drawOval(bounds, fillPaint6);
        canvas.drawOval(bounds,strokePaint6);
        canvas.restore();
        if(alpha>0)
            canvas.drawPath(path, dirtPaint);
    }

    @Override
    public float getRightBound() {
        float bound=super.getRightBound();
        // Extends the right bound to the cape's right edge when the cape reaches past the body.
        return Math.max(bound,cape.x+cape.width);
    }

    @Override
    public float getLeftBound() {
        float bound=super.getLeftBound();
        // Uses min so the mirrored cape can extend the left bound further left.
        return Math.min(bound,mirroredCape.x);
    }

    @Override
    public void setFillColor(int fillColor) {
        fillPaint6.setColor(fillColor);
    }
}
