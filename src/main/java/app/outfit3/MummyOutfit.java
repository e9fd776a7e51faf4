/*
 * Draws a mummy costume over the character in a fixed order. First comes a ribbon sprite, then the
 * body path from TailRenderer filled with a tiled patch texture and outlined. An oval sits on top
 * at the head position, and a dirt overlay is added when alpha is positive. The constructor picks
 * both textures by variant. Variants 6 and 18 load a ready-made image named by the colour key.
 * Every other variant reuses a cached tinted copy, or tints the red base image and caches the
 * result.
 */
package app.outfit3;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

import me.pou.apq.App;

public class MummyOutfit extends TailRenderer {

	private RectF bounds;
	
	private Paint fillPaint15;
	private Paint strokePaint15;
	
	private Sprite ribbon;
	
	public MummyOutfit(App app, CharacterSprite metrics, PetState petState, int variant) {
		super(app, metrics, petState);
		app.getAssets();
		// The oval spans from -width to +width horizontally and from top-height to top+height
		// vertically, so it is centred at (0, top). Here top lies headOffset scaled units above
		// the origin.
		float width = CharacterSprite.getMediumSize() * 2.3f * scale;
		float height = CharacterSprite.getLargeSize() * 0.9f * scale;
		float top = - CharacterSprite.getHeadOffset() * scale;
        bounds = new RectF(-width, top - height, width, top + height);
        
        fillPaint15 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint15 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint15.setStyle(Paint.Style.STROKE);
        strokePaint15.setStrokeWidth(2f * scale);
        strokePaint15.setColor(0xff111111);
        
        Bitmap texture = null;
        
        if (variant == 6 || variant == 18) {  // these variants use a prepared image instead of a tinted one
        	texture = MiscUtils.loadAssetBitmap("outfits/mummy/patch/" + ColorUtils.getColorKey(variant) + ".png");
        } else {
	        // The cache key is the variant number as a string, so the tint for each variant is
	        // computed only once and then read back.
	        texture = App.loadCachedBitmap("outfits/mummy/patch/", "" + variant);
	        if (texture == null) {
	        	texture = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("outfits/mummy/patch/" + "red.png"), ColorUtils.getTint(variant), 1);
	        	if (texture != null) {
	        		App.saveCachedBitmap(texture, "outfits/mummy/patch/", "" + variant);
	        	}
	        }
        }
        // When no texture could be produced, fillPaint keeps whatever setup the base class gave
        // it.
        if (texture != null) {
        	fillPaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        
        // The ribbon image is chosen the same way, with its own folder and cache entry.
        if (variant == 6 || variant == 18) {
        	texture = MiscUtils.loadAssetBitmap("outfits/mummy/ribbon/" + ColorUtils.getColorKey(variant) + ".png");
        } else {
	        texture = App.loadCachedBitmap("outfits/mummy/ribbon/", "" + variant);
	        if (texture == null) {
	        	texture = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("outfits/mummy/ribbon/" + "red.png"), ColorUtils.getTint(variant), 1);
	        	if (texture != null) {
	        		App.saveCachedBitmap(texture, "outfits/mummy/ribbon/", "" + variant);
	        	}
	        }
        }
        ribbon = new Sprite(texture);
        // The ribbon is positioned 75 scaled units right of and 150 above the origin.
        ribbon.teleportTo(75f * scale, - 150f * scale);
        ribbon.enableFiltering();
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// The ribbon follows only 30% of the character offset, so it lags behind the body. An
		// offsetX of 10 moves it by 3.
		canvas.translate(metrics.offsetX * 0.3f, metrics.offsetY * 0.3f);
		ribbon.draw(canvas); 
		canvas.restore();
		
		buildPath(canvas);
		
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
		
		// The oval is drawn after the body path, so it covers the body where they overlap, and it
		// moves with the full offset.
		canvas.save();
		canvas.translate(metrics.offsetX, metrics.offsetY);
		canvas.drawOval(bounds, fillPaint15);
		canvas.drawOval(bounds, strokePaint15);
    	canvas.restore();
    	
		if (alpha > 0) {
	    	canvas.drawPath(path, dirtPaint);
	    }
	}
	
	@Override
	public float getLeftReach() {
		return Math.min(super.getLeftReach(), ribbon.y);
	}
	
	@Override
	public void setFillColor(int fill) {
		// Only the oval's solid paint is recoloured. The body's colour comes from the texture
		// shader.
		fillPaint15.setColor(fill);
	}
	
}
