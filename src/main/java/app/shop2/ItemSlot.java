/*
 * Base for a shop slot that belongs to an ItemGroup, with a count, an abstract type and prices,
 * and text getters that default to empty or to getDescription. Its static helpers pack several
 * small ids into decimal digit fields of one int and read them back.
 */
package app.shop2;

import app.graphics.Counter;

public abstract class ItemSlot {
    private Counter counter;
    public ItemGroup group;

    public ItemSlot(ItemGroup g, int count) {
        group = g;
        counter = new Counter(count);
    }

    // the pack/unpack helpers store several ids as decimal digit groups of one int
    public static int packAt(int id, int value, int at) {
        // Example: packAt(7, 3, 4) gives 3*10000+7 = 30007; id must stay below 10^at, or it spills
        // into the digits of value.
        return (value*(int)Math.pow(10.0d,at))+id;
    }

    public static int packPair(int a, int b) {
        return (b*1000)+a;
    }

    public static int packTriple(int a, int b, int c) {
        // a takes the low three digits, b the next two and c the rest, so packTriple(45, 12, 3) =
        // 312045; unpack(312045, 3, 2) returns 12 and unpack(312045, 5, 2) returns 3.
        return (c*100000)+(b*1000)+a;
    }

    public static int packQuad(int a, int b, int c, int d) {
        return (d*10000000)+(c*100000)+(b*1000)+a;
    }

    // Other names used for the packers above.
    public static int childId(int id, int value, int at) {
        return packAt(id, value, at);
    }

    public static int idWithColor(int a, int b) {
        return packPair(a, b);
    }

    public static int idWithColors(int a, int b, int c) {
        return packTriple(a, b, c);
    }

    public static int unpack(int value, int at, int len) {
        // Drops the lowest at digits, then keeps len digits: unpack(5012, 3, 2) = 5012/1000 % 100
        // = 5.
        return (value / ((int) Math.pow(10.0d, (double) at))) % ((int) Math.pow(10.0d, (double) len));
    }

    public int getCount() {
        return counter.get();
    }

    public int getId() {
        return getCount();
    }

    public abstract int getType();

    public abstract int getCoinPrice(ShopItem shopItem);

    public abstract int getCashPrice(ShopItem shopItem);

    public String getTitle(){
        return "";
    }

    public String getSubtitle(){
        return "";
    }

    public String getDescription(){
        return "";
    }

    /**
     * The price text of a real-money item.
     */
    public String getCashPriceText(){
        return getDescription();
    }

    public String getPriceText(){
        return getDescription();
    }

    public String getCashLabel(){
        return getDescription();
    }

    public String getLockText(){
        return getDescription();
    }

    public String getUnlockText(){
        return getDescription();
    }

    public final boolean isPurchasable() {
        int t = getType();
        return  t!= 3 &&
                t!= 8 &&
                t!= 16;
    }
}
