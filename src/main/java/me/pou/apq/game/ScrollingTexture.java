/*
 * Fills a width-by-height rectangle at an offset with a repeating bitmap. In tiled mode each
 * setOffsetX rebuilds the shader, so the pattern shifts by the offset modulo one tile width.
 * Otherwise the shader is built once, in setTexture.
 */
package me.pou.apq.game;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class ScrollingTexture {
    public float offsetX;
    public float offsetY;
    public float width;
    public float height;

    private Paint paint;
    private boolean tiled;
    private Bitmap texture;
    private float tileWidth;

    public ScrollingTexture(Bitmap texture, boolean scrolling) {
        // Set before setTexture, which reads it.
        this.tiled = scrolling;

        paint = new Paint();

        setTexture(texture);
    }

    private void updateShader() {
        if (texture != null) {
            BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            if (tiled) {
                Matrix matrix = new Matrix();
                // E.g. offset 250 with 100 px tiles shifts the pattern by -50.
                matrix.setTranslate(-offsetX % tileWidth, 0);
                shader.setLocalMatrix(matrix);
            }

            paint.setShader(shader);
        } else
            paint.setColor(0xFFFFD400);
    }

    public void draw(Canvas canvas) {
        canvas.save();

        canvas.translate(offsetX, offsetY);
        canvas.drawRect(0, 0, width, height, paint);

        canvas.restore();
    }

    public void setTexture(Bitmap texture) {
        this.texture = texture;

        if (texture != null) {
            this.tileWidth = texture.getWidth();
            // Height follows the texture; width is left for the caller to set.
            this.height = texture.getHeight();

            if (!tiled)
                updateShader();
        }
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        if (tiled)
            updateShader();
    }
}
