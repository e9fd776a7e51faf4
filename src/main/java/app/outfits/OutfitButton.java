/*
 * A list button for one costume. Tapping it plays a click and opens one of two screens: a shop
 * dialog over the costume's entries when getEntries returns a list, or else an OutfitScreen of its
 * items. renderPreview fills the button's image with a snapshot of the given character wearing the
 * costume. That snapshot is cached under "c" plus the costume's count, so the editor sprite is
 * only changed and drawn when no cached bitmap exists.
 */
package app.outfits;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.bodycolor.BodyColorItem;
import app.expression.CharacterSprite;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import me.pou.apq.App;

public class OutfitButton extends CaptionedImage {

    private Costume outfit;
    private CharacterSprite editor;

    public OutfitButton(ListDialog parent, Costume g, CharacterSprite hs) {
        super(parent, null, g.getItemName());
        outfit = g;
        editor = hs;
    }

    @Override
    public void onTap(float x, float y) {

        app.musicPlayer.play(SoundPlayer.click);

        ArrayList entries = outfit.getEntries();

        if(entries!=null){
            view.openScreen(new OutfitShopDialog(app, gameData, view,parent,false,outfit,entries,editor));
        }
        else view.openScreen(new OutfitScreen(app, gameData, view, parent, outfit, editor));

    }

    public void renderPreview(CharacterSprite editor){

        String namespace = "outfits/previews";
        String name = "c"+outfit.getCount();

        Bitmap preview = App.loadCachedBitmap(namespace, name);
        if(preview==null){

            // The body colour and head sprite set here stay on the passed editor after the
            // snapshot, so each later preview overwrites them again.
            editor.setBodyColor((BodyColorItem) gameData.hairstyles.getOrCreateById(outfit.getSlotCount()));
            editor.setHeadSprite((OutfitHolder) gameData.necklaces.getOrCreateById(outfit.getPreviewId()));
            preview = editor.createSnapshot();

            App.saveCachedBitmap(preview, namespace, name);

        }

        setImage(preview);
        // Whatever the bitmap's height, its bottom edge lands at 103 scaled units.
        image.y = scale*103-image.height;

    }

}
