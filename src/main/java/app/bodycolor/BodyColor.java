/*
 * Describes one purchasable body colour: it holds an RGB value and maps getCount() through fixed
 * switch tables to a colour name, a coin price and a cash price. Only count 14 has a title,
 * subtitle and description; every other count returns empty text for those. BodyColorCatalog
 * builds one instance per colour, and BodyColorButton and BodyColorPage show its localizedName.
 */
package app.bodycolor;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import me.pou.apq.App;

public class BodyColor extends ItemSlot {
    /**
     * Plain 0xRRGGBB with no alpha byte, as given by BodyColorCatalog; BodyColorButton turns it
     * into a full-alpha colour before drawing.
     */
    public int colorValue;

    public BodyColor(int categoryBits, int value) {
        // The first ItemSlot argument is null and categoryBits is forwarded unchanged.
        super(null, categoryBits);
        colorValue = value;
    }

    /**
     * Returns a string resource name rather than display text, which localizedName then looks up.
     * Counts outside 1 to 22 give an empty name.
     */
    private String colorName(){
        switch (getCount()){
            case 1:
                return "brown";
            case 2:
                return "turquoise";
            case 3:
                return "red";
            case 4:
                return "orange";
            case 5:
                return "yellow";
            case 6:
                return "green";
            case 7:
                return "rose";
            case 8:
                return "white";
            case 9:
                return "violet";
            case 10:
                return "salmon";
            case 11:
                return "olive";
            case 12:
                return "aqua";
            case 13:
                return "gold";
            case 14:
                return "grey";
            case 15:
                return "black";
            case 16:
                return "fuschia";
            case 17:
                return "magenta";
            case 18:
                return "purple";
            case 19:
                return "cyan";
            case 20:
                return "blue";
            case 21:
                return "pink";
            case 22:
                return "lime";
            default:
                return "";
        }
    }

    @Override
    public String getTitle() {
        // Only count 14 gets a title; the same test guards the subtitle and description below.
        return getCount() != 14 ? "" : "Grey Body Color";
    }

    @Override
    public String getSubtitle() {
        return getCount() != 14 ? "" : "me.pou.bodycolor.grey";
    }

    @Override
    public String getDescription() {
        return getCount() != 14 ? "" : "0.99";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getCoinPrice(ShopItem manager) {
        // Prices are grouped by tier, e.g. count 4 falls in the 299 group and count 15 costs 1999.
        // Count 14 has a coin price only when App.canUseMicrophone is set and returns -1
        // otherwise; BodyColorButton shows the cash icon and the slot's description whenever the
        // item's cost is negative. Unknown counts cost 1.
        switch (getCount()){
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                return 199;
            case 4:
            case 7:
            case 9:
            case 16:
            case 17:
            case 18:
            case 20:
                return 299;
            case 12:
            case 19:
            case 21:
            case 22:
                return 399;
            case 10:
            case 11:
                return 499;
            case 13:
                return 699;
            case 8:
                return 999;
            case 15:
                return 1999;
            case 14:
                return App.canUseMicrophone ? 2999 : -1;
            default:
                return 1;
        }
    }

    @Override
    public int getCashPrice(ShopItem manager) {
        // Counts 1, 2, 3, 5, 6, 14 and any unknown count fall to the default of 1. Counts 8 and 15
        // return one more than levelTable's maximum level, so their value is always greater than
        // getMaxLevel().
        switch (getCount()){
            case 4:
            case 7:
            case 9:
            case 16:
            case 17:
            case 18:
            case 20:
                return 8;
            case 12:
            case 19:
            case 21:
            case 22:
                return 16;
            case 10:
            case 11:
                return 22;
            case 13:
                return 30;
            case 8:
            case 15:
                return PetState.levelTable.getMaxLevel() + 1;
            default:
                return 1;
        }
    }

    /**
     * Resolves colorName() through App's lookup by resource name, so the shown text follows the
     * app's string resources.
     */
    public String localizedName(){
        return App.getStringByName(colorName());
    }
}
