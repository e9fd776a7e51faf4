/*
 * A shop icon that asks the user a yes/no question and, on yes, renders the pet into a PNG and
 * uploads it through the server client. The string passed back to the upload callback is then
 * opened as a URL. Answering no does nothing.
 */
package app.store;

import android.graphics.Bitmap;

import app.audio.SoundPlayer;
import app.callback.ConfirmCallback;
import app.callback.ErrorCallback;
import app.expression.CharacterSprite;
import app.graphics.MiscUtils;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import java.io.ByteArrayOutputStream;

import me.pou.apq.R;

public class MerchandiseButton extends ShopIconItem {
    public MerchandiseButton(ListDialog parent) {
        super(parent, "merchandise");
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        app.showYesNo(app.getString(R.string.merchandise), app.getString(R.string.pou_store_text),
                new ConfirmCallback() {
                    @Override
                    public void onResult(boolean yes) {
                        if (yes) {
                            // The canvas is double the hat size in each direction, e.g. a 100 by
                            // 80 hat gives a 200 by 160 bitmap.
                            int hatWidth = CharacterSprite.getHatWidth() * 2;
                            int hatHeight = CharacterSprite.getHatHeight() * 2;
                            // The render is at scale 1, centred horizontally and anchored at 70%
                            // of the height, e.g. y = 112 for a height of 160.
                            Bitmap bitmap = MiscUtils.renderToBitmap(gameData, hatWidth, hatHeight,
                                    1.0f, hatWidth / 2.0f, hatHeight * 0.7f);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 100 has no effect; the
                            // whole encoded image goes into the byte stream.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                            app.serverClient.uploadImage(stream.toByteArray(), new ErrorCallback() {
                                @Override
                                public void onResult(String errorMessage) {
                                    // The string from the upload callback is passed straight to
                                    // openUrl.
                                    app.openUrl(errorMessage);
                                }
                            });
                        }
                    }
                });
    }
}
