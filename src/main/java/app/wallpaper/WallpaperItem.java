/*
 * Draws one row of a wallpaper list. The row is filled with the wallpaper's solid color, or white
 * until loadShader installs a tiled bitmap shader on the same fill paint. An icon and a label show
 * the item's state: locked, coin price, cash price or owned. Tapping a locked item opens
 * LockedDialog2, whose callback rebuilds the labels. Any other tap opens WallpaperSelect.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import app.audio.SoundPlayer;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.game2.PetState;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.shop.ShopItemList;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.R;

public class WallpaperItem extends Widget {

    private Wallpaper wallpaper;
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Identity matrix handed to the bitmap shader as its local matrix, so the tiles start at the
     * row's origin.
     */
    private Matrix matrix;

    private OutlinedText label;
    private Sprite icon;

    public WallpaperItem(WallpaperList parent, Wallpaper wallpaper) {
        super(parent, 440, 100);
        this.wallpaper = wallpaper;

        matrix = new Matrix();

        fillPaint = new Paint();
        // A color of 0 marks a bitmap wallpaper, which shows white until its shader is loaded.
        if (wallpaper.color != 0) {
            // Subtracting 0x1000000 from an 0x00RRGGBB value sets the top byte in 32-bit
            // arithmetic, for example 0x00FF0000 becomes 0xFFFF0000.
            fillPaint.setColor(wallpaper.color - 16777216);
        } else {
            fillPaint.setColor(Color.WHITE);
        }

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(this.scale);
        strokePaint.setColor(Color.BLACK);

        updateLabels();
    }

    private void updateLabels() {

        // A price label appears only when getLevel() is at most 0 and the coin cost is nonzero;
        // every other case shows the owned state.
        if (wallpaper.getLevel() <= 0 && wallpaper.coinCost.value() != 0) {

            if (wallpaper.locked) {
                icon = new Sprite(ShopItemList.lockIcon());

                // By operator precedence the "special" text stands alone, while the level text
                // gets the required level appended. "special" is chosen when the requirement
                // exceeds the size of the level table.
                label = new OutlinedText((wallpaper.levelRequirement.value() > PetState.levelTable.size()) ?
                        App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level)
                        + " " + wallpaper.levelRequirement.value(),
                        25, -1, 6, Color.BLACK, app.font);

            } else if (wallpaper.coinCost.value() > 0) {
                // A positive coin cost shows coins; a negative one falls through to the cash icon
                // and the item's price string.
                icon = new Sprite(ShopItemList.coinIcon());

                label = new OutlinedText("" + wallpaper.coinCost.value(),
                        25, -1, 6, Color.BLACK, app.font);

            } else {
                icon = new Sprite(ShopItemList.cashIcon());

                label = new OutlinedText(wallpaper.price, 25, -1, 6, Color.BLACK, app.font);
            }

        } else {
            icon = new Sprite(ShopItemList.ownedIcon());

            label = new OutlinedText(App.getStringOrEmpty(R.string.owned), 25, -1, 4, Color.BLACK, app.font);
        }

        // The icon sits 15 scaled units in from the bottom-left corner, and the label starts 5
        // units to its right, aligned near the icon's bottom.
        icon.teleportTo(15 * scale, height - 15 * scale - icon.height);
        label.setPosition(icon.x + icon.width + 5 * scale,
                icon.y + icon.height - 3 * scale);
    }

    @Override
    public void update(double lastFrameTime) {
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, fillPaint);
        // The outline is inset by one pixel so its right and bottom edges stay inside the row.
        canvas.drawRect(0, 0, width - 1, height - 1, strokePaint);
        icon.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);

        Wallpaper wallpaper = this.wallpaper;

        if (wallpaper.locked) {
            view.pushView(new LockedDialog2(app, gameData, view, parent,
                    new PendingAction(wallpaper, new ItemCallback() {
                        @Override
                        public void onComplete() {
                            // Runs after the unlock flow completes, so the row switches from the
                            // lock icon to its new state.
                            updateLabels();
                        }
                    })));
            return;
        }

        view.pushView(new WallpaperSelect(app, gameData, view, parent, wallpaper));
    }

    /**
     * WallpaperList calls this on a background thread, so bitmap loading and tinting stay off the
     * drawing path. Only color-0 wallpapers get a shader, and a null bitmap leaves the white fill
     * in place.
     */
    public void loadShader() {
        Wallpaper wallpaper = this.wallpaper;

        if (wallpaper.color == 0) {
            Bitmap bitmap = wallpaper.getBitmap(app);
            if (bitmap != null) {

                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                shader.setLocalMatrix(matrix);
                fillPaint.setShader(shader);
            }
        }
    }
}
