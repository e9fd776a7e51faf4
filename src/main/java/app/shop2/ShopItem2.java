/*
 * Serializable shop item whose owned amount is derived from four counters: earned plus purchases,
 * minus spent and used. tryBuy chooses how to acquire the item: already owned, free, paid in
 * coins, or bought with real money. consume records the gain and asks the app for a throttled
 * save. load reads the counters from a JSON object and hasGathered writes them back under the same
 * short keys; load also unlocks the item when the loaded level is positive or the purchased flag
 * is set.
 */
package app.shop2;

import java.io.Serializable;

import app.audio.SoundPlayer;
import me.pou.apq.App.IntCallback;
import app.game2.PetState;
import app.graphics.Counter;
import app.shop.ShopItemList;
import app.ui2.Screen;
import purchase.PurchaseCallback;
import me.pou.apq.App;
import me.pou.apq.AppView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShopItem2 implements Serializable {
    public int type;
    public String productId;
    public String price;
    public int itemId;
    public int level;
    /**
     * Set in the constructor from the level requirement and cleared by load; tryBuy does nothing
     * while it is true.
     */
    public boolean locked;
    public Counter coinCost;
    public Counter levelRequirement;
    public boolean purchased;
    public Counter earned;
    public Counter purchases;
    public Counter spent;
    public Counter used;
    public ShopItemList store;
    // The earned count under the name the wallpapers read it by.
    public Counter owned;

    public ShopItem2(int type, int itemId, int level, int coinCost, int levelRequirement) {
        this.type = type;
        this.itemId = itemId;
        this.level = level;
        this.coinCost = new Counter(coinCost);
        this.levelRequirement = new Counter(levelRequirement);
        // Uses the parameter, not the field: only a requirement of exactly 1 starts unlocked.
        locked = levelRequirement!=1;
        earned = new Counter();
        owned = earned;
        purchases = new Counter();
        spent = new Counter();
        used = new Counter();
    }

    // coins needed to unlock a locked item early
    public static final int getMaxCount() {
        return 1999;
    }

    public final void tryBuy(final App app, final PetState gameData, final AppView view, final Screen parent, BuyCallback callback2) {
        final BuyCallback callback = callback2;
        // A locked item returns at once without calling the callback.
        if(locked)
            return;
        // For types other than 3 and 16, an item already owned counts as bought with no charge.
        if(getCost() && getLevel()>0){
            callback.onBought();
            return;
        }
        // A zero price grants the item as a purchase at no charge.
        if(coinCost.get()==0){
            consume(app,gameData,view,true);
            callback.onBought();
            return;
        }
        if(coinCost.get()>0){
            if(gameData.coins.getBalance()>=coinCost.get()){
                // Charges by adding the cost to the coins' spent counter; when view is null, only
                // the display refresh is skipped.
                gameData.coins.spent.add(coinCost.get());
                if(view!=null)
                    view.refreshCoins();
                App.setAdCooldown(1500L);
                app.musicPlayer.play(SoundPlayer.buy);
                consume(app,gameData,view,true);
                callback.onBought();
            }else{
                final AppView appView = view;
                final Screen screen = parent;
                if(view!=null)
                    view.showScreen(new CoinsRequiredDialog(app, gameData, view, screen, coinCost.get() - gameData.coins.getBalance(), false, new IntCallback() {
                        @Override
                        public void onResult(int amount) {
                            appView.showScreen(screen);
                        }
                    }));
            }
        }else{
            // A negative coin cost means a real-money purchase through app.startLogin with
            // productId and price.
            final App app2 = app;
            final PetState petState = gameData;
            final BuyCallback finalCallback2 = callback;
            PurchaseCallback purchaseCallback = new PurchaseCallback() {
                @Override
                public boolean onPurchased() {
                    // Returns false without granting when the item is already owned; otherwise it
                    // grants the item, flags a pending level-up, and saves and uploads the state.
                    if(getCost() && getLevel()>0){
                        return false;
                    }
                    App.setAdCooldown(1500L);
                    app2.musicPlayer.play(SoundPlayer.buy);
                    ShopItem2.this.consume(app2, petState, view, true);
                    finalCallback2.onBought();
                    gameData.levelUpPending = true;
                    app2.saveAndUploadState(true, false, true, false, null);
                    return true;
                }
            };
            app.startLogin(productId,price,clearReceived(),purchaseCallback);
        }
    }

    public String clearReceived() {
        return "";
    }

    public ShopItem2 getNext() {
        return store.nextOfSameType(this);
    }

    public ShopItem2 getPrevious() {
        return store.previousOfSameType(this);
    }

    public boolean getCost() {
        return type!=3 && type!=16;
    }

    /**
     * optInt yields 0 for a missing key, so absent counters load as zero; data older than version
     * 74 stores purchases under "o" instead of "b".
     */
    public void load(JSONObject jsonObject, int i, int version) {
        earned.set(jsonObject.optInt("g"));
        purchases.set(jsonObject.optInt(version<74?"o":"b"));
        spent.set(jsonObject.optInt("s"));
        used.set(jsonObject.optInt("t"));
        if(getLevel()>0){
            locked = false;
        }
        if(jsonObject.optInt("u")==1){
            purchased = true;
            locked = false;
        }
    }

    /**
     * z chooses which counter grows: true counts a purchase, false an earning, and either way
     * getLevel rises by one.
     */
    public void consume(App app, PetState gameData, AppView view, boolean z) {
        if(z){
            purchases.increment();
        }else{
            earned.increment();
        }
        app.saveStateThrottled();
    }

    public int getLevel() {
        // Example: earned 2, purchases 1, spent 0 and used 1 give a level of 2.
        return (earned.get()+purchases.get())-(spent.get()+used.get());
    }

    /** The name the phone list asks the owned count by: getLevel. */
    public int getOwnedCount() {
        return getLevel();
    }

    public JSONObject hasGathered() {
        // Items never earned, bought or flagged purchased yield null and are not written; zero
        // counters are left out, and load reads them back as 0.
        if(earned.get()>0 || purchases.get()>0 || purchased){
            try {
                int g = earned.get();
                int c = purchases.get();
                int s = spent.get();
                int t = used.get();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("i", itemId);
                if(g>0){
                    jsonObject.put("g",g);
                }
                if(c>0){
                    jsonObject.put("b",c);
                }
                if(s>0){
                    jsonObject.put("s",s);
                }
                if(t>0){
                    jsonObject.put("t",t);
                }
                if(purchased){
                    jsonObject.put("u",1);
                }
                return jsonObject;
            } catch (JSONException e) {}
        }
        return null;
    }
}
