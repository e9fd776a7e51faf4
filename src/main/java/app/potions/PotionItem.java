package app.potions;

import android.graphics.Bitmap;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apartment.room.RoomView;

import org.json.JSONObject;

/**
 * Base for potion shop items; the first argument passed to the shop item base is fixed at 16 for
 * every potion and the fourth at 1.
 */
public abstract class PotionItem extends ShopItem2 {
    public PotionItem(int id, int coinCost, int level) {
        super(16, id, 1, coinCost, level);
    }

    @Override
    public void load(JSONObject json, int appVersion, int saveVersion) {
        super.load(json, appVersion, saveVersion);
        // saves before version 74 kept this counter under "nC"
        if (saveVersion < 74) {
            // Older saves stored this counter under a different key; a missing key reads as 0.
            spent.set(json.optInt("nC"));
        }
    }

    public abstract String getName();

    public abstract String getDescription();

    @Override
    public void consume(App app, PetState g, AppView view, boolean force) {
        super.consume(app, g, view, force);
        // The shelf is rebuilt from the potion counts and this potion becomes the current one.
        g.cleaners.fillItems();
        g.cleaners.selectById(itemId);
        if (view instanceof RoomView)
            ((RoomView) view).updateShelfLabel();
    }

    /**
     * Counts one more potion spent and plays the potion sound; always reports success.
     */
    public boolean buy(PetState g, CharacterSprite sprite, AppView view) {
        spent.increment();
        view.app.musicPlayer.play(SoundPlayer.potion);
        return true;
    }

    public Bitmap loadIcon(App app) {
        // Icon asset path is built from the item id, e.g. id 3 loads "potions/3.png".
        return MiscUtils.loadAssetBitmap("potions/" + itemId + ".png");
    }
}
