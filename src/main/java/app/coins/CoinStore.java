/*
 * Holds the player's currency as a set of counters, fills the shop list with the seven coin packs,
 * and persists everything as a JSON key. The spendable balance is derived rather than stored:
 * coins, cash, xp and the ten extra counters are summed, less spent and tokens, and floored at
 * zero. load reads the same short keys that getKey writes and applies version-dependent
 * migrations. It then tops up xp if the stored values would give a negative balance.
 */
package app.coins;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.graphics.Counter;
import app.shop.ShopItemList;

public class CoinStore extends ShopItemList{
    /**
     * Both caps are 500; the bonus and extra caps below return these.
     */
    public static final int getGemCap(){
        return 500;
    }
    public static final int getCoinCap(){
        return 500;
    }

    public Counter coins = new Counter();
    public Counter cash = new Counter();
    public Counter xp = new Counter();
    public Counter tokens = new Counter();

    public Counter spent = new Counter();

    public Counter lamps = new Counter();
    public Counter fans = new Counter();
    public Counter fishes = new Counter();
    public Counter cats = new Counter();
    public Counter keys = new Counter();
    public Counter leaves = new Counter();
    public Counter stars = new Counter();
    public Counter gems = new Counter();
    public Counter crowns = new Counter();
    public Counter vipActive = new Counter();

    // Other names read for the counters above: the two free-coin rewards (each up to its cap),
    // the pet-tapping coins, the soap coins and the multiplayer winnings.
    public Counter bonusCoins = crowns;
    public Counter extraCoins = gems;
    public Counter counter = fishes;
    public Counter pool = cats;
    public Counter total = leaves;
    // Garage upgrades read the balance as getAmount and pay from amount.
    public Counter amount = coins;

    public static final int getBonusCoinsCap(){
        return getGemCap();
    }
    public static final int getExtraCoinsCap(){
        return getCoinCap();
    }

    public CoinStore(PetState gameData){
        super(gameData);

        // Each entry gives an id, the coin amount, its label, the price text, the discount
        // percent, the product id and the play-limit flag.
        addItem(new CoinPack(1,2000,"2,000","0.99",0,"me.pou.coins.two_thousand", true));
        addItem(new CoinPack(5,4800,"4,800","1.99",16,"me.pou.coins.pack_4800", false));
        addItem(new CoinPack(2,6000,"6,000","2.49",16,"me.pou.coins.six_thousand", true));
        addItem(new CoinPack(3,15000,"15,000","4.99",33,"me.pou.coins.fifteen_thousand", true));
        addItem(new CoinPack(6,48000,"48,000","11.99",50,"me.pou.coins.pack_48000", false));
        addItem(new CoinPack(4,50000,"50,000","12.49",50,"me.pou.coins.fifty_thousand", true));
        addItem(new CoinPack(7,125000,"125,000","24.99",60,"me.pou.coins.pack_125k", true));

    }
    public static final int getPackSize(){
        return 30;
    }

    public void grantStartingCoins(){
        coins.set(200);
    }

    @Override
    public void load(String key, int timestamp, int version) {
        // An empty key leaves every counter as it was.
        if (key.equals(""))
            return;

        // A malformed key stops loading at the failing read and the exception is swallowed.
        // Counters set before that point keep their new values.
        try{
            JSONObject obj = new JSONObject(key);

            coins.set(obj.optInt("g"));
            cash.set(obj.optInt("b"));
            xp.set(obj.optInt("x"));
            spent.set(obj.optInt("s"));

            tokens.set(obj.optInt("t"));

            lamps.set(obj.optInt("fL"));
            fans.set(obj.optInt("fA"));
            fishes.set(obj.optInt("fT"));
            // Saves older than version 111 stored this count under "fS"; newer saves, and getKey,
            // use "fC".
            cats.set(obj.optInt(version < 111 ? "fS" : "fC"));
            keys.set(obj.optInt("fP"));
            leaves.set(obj.optInt("fG"));
            stars.set(obj.optInt("fF"));
            gems.set(obj.optInt("fFb"));
            crowns.set(obj.optInt("fTw"));
            vipActive.set(obj.optInt("fVA"));

            // Before version 74, purchases were kept as an array "p" of objects holding a pack id
            // "i" and a purchase count "o". Entries without a matching pack are skipped, and newer
            // saves go through applyJson instead.
            if (version < 74){
                //migrate separate purchases
                JSONArray array = obj.getJSONArray("p");

                for (int i = 0,len=array.length();i<len;++i){
                    obj = array.optJSONObject(i);

                    CoinPack p = (CoinPack) findById(obj.optInt("i"));
                    if (p!=null){
                        p.purchases.set(obj.optInt("o"));
                    }
                }
            }
            else
                applyJson(obj, timestamp, version);


            //older saves: reset starting coins and count bought packs as cash
            if (version < 62) {
                // Saves before version 62 have coins reset to 200 and every bought pack credited
                // to cash; for example, two purchases of the 2,000 pack add 4,000.
                coins.set(200);

                for (CoinPack pack:(Iterable<CoinPack>) this){
                    cash.add(pack.purchases.get()*pack.coins.get());
                }
            }

            //keep the balance from going below 0
            final int bankDiff = coins.get() + getExtraCount() + cash.get() + xp.get() - spent.get() - tokens.get();
            if (bankDiff < 0){
                xp.add(-bankDiff);
                coins.add(1);
            }

        }
        catch (Exception ex){

        }
    }

    @Override
    public String getKey() {
        try{
            JSONStringer s = new JSONStringer();

            // Besides the fields load reads, the list items go under "i" and the extra-counter sum
            // under "c". Any exception yields an empty string, which load treats as nothing to
            // restore.
            s.object()
                    .key("i").value(toJson())
                    .key("g").value(coins.get())
                    .key("b").value(cash.get())
                    .key("x").value(xp.get())
                    .key("s").value(spent.get())
                    .key("t").value(tokens.get())

                    .key("c").value(getExtraCount())

                    .key("fL").value(lamps.get())
                    .key("fA").value(fans.get())
                    .key("fT").value(fishes.get())
                    .key("fC").value(cats.get())
                    .key("fP").value(keys.get())
                    .key("fG").value(leaves.get())
                    .key("fF").value(stars.get())
                    .key("fFb").value(gems.get())
                    .key("fTw").value(crowns.get())
                    .key("fVA").value(vipActive.get())
                    .endObject();
            return s.toString();
        }
        catch (Exception ex){

        }
        return "";
    }

    public int getExtraCount(){
        return lamps.get() + fans.get() + fishes.get() + cats.get() + keys.get() + leaves.get() + stars.get() + gems.get() + crowns.get()+vipActive.get();
    }
    public int getBalance() {
        // Negative results are clamped to 0; getTotal and getAmount return this same value.
        return Math.max(0,coins.get() + getExtraCount() + cash.get() + xp.get() - spent.get() - tokens.get());
    }

    public int getTotal() {
        return getBalance();
    }

    public int getAmount() {
        return getBalance();
    }
}
