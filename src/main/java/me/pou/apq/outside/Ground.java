/*
 * Draws the house in the outside view: a wall rectangle filled with a colour or tiled wallpaper
 * and outlined, a roof path on top of it, a door sprite and two window sprites. All shapes are
 * laid out around a local origin that draw shifts to offsetX, offsetY, so setOffset moves the
 * house as a whole. The constructor and refresh read the chosen roof, wallpaper, door and window
 * from the pet state, and the other setters swap in one part at a time.
 */
package me.pou.apq.outside;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import doors.DoorSelection;
import app.game2.PetState;
import app.graphics.ColorUtils;
import roofs.RoofTile;
import app.ui3.Sprite;
import app.wallpaper.Wallpaper;
import app.windows.WindowPiece;

import me.pou.apq.App;

public class Ground {
	public float offsetX, offsetY;
	private float left, right, top, bottom;
	private App app;
	private PetState level;
	private float unit;
	private Paint fillPaint, strokePaint;
	private Paint bgPaint, borderPaint;
	private Path path;
	private Sprite topSprite, leftSprite, rightSprite;

	public Ground(App g, PetState data) {
		app = g;
		level = data;
		unit = App.uiScaleX;
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3 * unit);
		strokePaint.setColor(0xff111111);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		setPathStyle(level.roofs.selectedRoof);
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3 * unit);
		borderPaint.setColor(0xff111111);
		borderPaint.setStrokeCap(Paint.Cap.ROUND);
		top = -200 * unit;
		// The wall is symmetric about x 0 and 320 units wide; bottom is not set, so the wall spans
		// y from top to 0.
		left = -(right = 160 * unit);
		setBorderStyle(data.wallpapers.wallpaperE);
		topSprite = new Sprite(null);
		leftSprite = new Sprite(null);
		// Each sprite must exist before the setter that fills it, and setSideImages needs both
		// window sprites.
		setTopImage(data.caps.selectedDoor);
		rightSprite = new Sprite(null);
		setSideImages(data.scarves.selectedWindow);
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(offsetX, offsetY);
		canvas.drawRect(left, top, right, bottom, bgPaint);
		canvas.drawRect(left, top, right, bottom, borderPaint);
		canvas.save();
		// Roof path coordinates are relative to the wall's top edge; the inner restore puts the
		// sprites back on the house origin.
		canvas.translate(0, top);
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
		canvas.restore();
		topSprite.draw(canvas);
		leftSprite.draw(canvas);
		rightSprite.draw(canvas);
		canvas.restore();
	}

	public void setTopImage(DoorSelection data) {
		topSprite.setBitmap(data.getDoor().renderCurrent());
		topSprite.teleportTo(-topSprite.halfWidth, -topSprite.height);
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
		// For example, with unit 2 and y 800, top is -400, so lightTop is 400.
		lightTop = y + top;
	}

	// The top of the house on screen, where the outside view puts the sun.
	public float lightTop;

	/** Shows again the roof, wall, door and windows that are stored as chosen. */
	public void refresh() {
		setPathStyle(level.roofs.selectedRoof);
		setBorderStyle(level.wallpapers.wallpaperE);
		setTopImage(level.caps.selectedDoor);
		setSideImages(level.scarves.selectedWindow);
	}

	public void setItem(Wallpaper wall) {
		setBorderStyle(wall);
	}

	public void showRoof(RoofTile roof) {
		setPathStyle(roof);
	}

	public void setPathStyle(RoofTile roof) {
		path = roof.buildShapePath();
		if (roof.isTextured()) {
			// Opaque white keeps the texture at full alpha; if no bitmap loads, any shader set
			// earlier stays in place.
			fillPaint.setColor(0xFFffffff);
			Bitmap b = roof.loadRoofBitmap(app);
			if (b != null) {
				fillPaint.setShader(new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			}
		} else {
			// Adding 0xFF000000 gives the palette colour full alpha, and clearing the shader drops
			// any earlier texture.
			fillPaint.setColor(ColorUtils.colorForIndex(roof.getPatternIndex()) + 0xFF000000);
			fillPaint.setShader(null);
			fillPaint.setAlpha(255);
		}
	}

	public void setBorderStyle(Wallpaper border) {
		// A colour of 0 selects the tiled wallpaper bitmap instead of a solid fill.
		if (border.color != 0) {
			bgPaint.setColor(border.color + 0xFF000000);
			bgPaint.setShader(null);
		} else {
			bgPaint.setColor(0xFFffffff);
			bgPaint.setShader(new BitmapShader(border.getBitmap(app), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		}
	}

	public void setSideImages(WindowPiece scarf) {
		Bitmap b = scarf.getWindow().getBitmap();
		leftSprite.setBitmap(b);
		rightSprite.setBitmap(b);
		leftSprite.setPosition(-100 * unit, -135 * unit);
		// right side mirrors the left one around the vertical axis
		Sprite s = leftSprite;
		// This reads the left sprite's centre, so the left sprite has to be placed first.
		rightSprite.setPosition(-s.getCenterX(), s.getCenterY());
	}
}
