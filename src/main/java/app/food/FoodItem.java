/*
 * Answers, for one food slot, the per-food values the shop and pet code need by switching first on
 * the group's getCount() value and then on the item's own getCount() value. getItemKey turns that
 * pair into a resource key, which getBitmap uses for the asset path and getDisplayName for the
 * string lookup. The price methods, getTextureRow, getGridSpan and getDrawOffset read the same
 * pair directly. Every int method returns 0 for a pair it does not list, and isDrink looks at the
 * group alone.
 */
package app.food;

import android.graphics.Bitmap;

import app.game2.PetState;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

public class FoodItem extends ItemSlot {
    public FoodItem(ItemGroup category, int code) {
        super(category, code);
    }

    /**
     * Both switch levels must match: an item code is found only under its own group, so 156 yields
     * "cookie" with group 150 but falls out to the end with group 200. Each code sits just above
     * its group value, in the same ranges FoodSceneConfig.getGroup uses to pick a group from a
     * code.
     */
    private String getItemKey() {
        switch (group.getCount()) {
            // Group 100 holds the consecutive codes 101 to 108.
            case 100:
                switch (getCount()) {
                    case 101: return "jelly_beans";
                    case 102: return "gummy_bears";
                    case 103: return "candy_stick";
                    case 104: return "chocolate_balls";
                    case 105: return "chocolate_bar";
                    case 106: return "marshmallow";
                    case 107: return "candy_cane";
                    case 108: return "lollipop";
                }
                break;
            // Group 120 uses four runs, 121–123, 131–133, 141–143 and 145–147; 144 has no key
            // here, and FoodSceneConfig.adjust remaps 144 to 157 when its third argument is below
            // 202.
            case 120:
                switch (getCount()) {
                    case 121: return "chocolate_icecream";
                    case 122: return "vanilla_icecream";
                    case 123: return "strawberry_icecream";
                    case 131: return "chocolate_donut";
                    case 132: return "strawberry_donut";
                    case 133: return "banana_donut";
                    case 141: return "chocolate_cake";
                    case 142: return "strawberry_cake";
                    case 143: return "cheese_cake";
                    case 145: return "chocolate_cupcake";
                    case 146: return "strawberry_cupcake";
                    case 147: return "lemon_cupcake";
                }
                break;
            case 150:
                switch (getCount()) {
                    case 151: return "pretzel";
                    case 152: return "salty_cracker";
                    case 153: return "honey_cracker";
                    case 154: return "potato_chips";
                    case 155: return "tortilla_chips";
                    case 156: return "cookie";
                    case 157: return "gingerbread";
                }
                break;
            // Group 200 skips 203 and lists 201, 202, 204 and then one code per ten from 211;
            // FoodSceneConfig.adjust remaps 203 to 155 when its third argument is below 202.
            case 200:
                switch (getCount()) {
                    case 201: return "fries";
                    case 202: return "dumpling";
                    case 204: return "onion_rings";
                    case 211: return "burger";
                    case 221: return "chicken_leg";
                    case 231: return "pizza";
                    case 241: return "hotdog";
                    case 251: return "noodles";
                }
                break;
            case 300:
                switch (getCount()) {
                    case 301: return "apple";
                    case 302: return "apricot";
                    case 303: return "pear";
                    case 304: return "cherries";
                    case 305: return "orange_fruit";
                    case 306: return "pineapple";
                    case 307: return "watermelon";
                    case 308: return "strawberry";
                    case 309: return "raspberry";
                    case 310: return "kiwi";
                    case 311: return "mango";
                    case 312: return "banana";
                    case 313: return "fig";
                }
                break;
            case 350:
                switch (getCount()) {
                    case 351: return "broccoli";
                    case 352: return "cabbage";
                    case 353: return "tomato";
                    case 354: return "cucumber";
                    case 355: return "corn";
                    case 356: return "carrot";
                    case 357: return "artichoke";
                    case 358: return "chili_pepper";
                }
                break;
            case 400:
                switch (getCount()) {
                    case 401: return "avocado_maki";
                    case 402: return "salmon_maki";
                    case 403: return "tuna_maki";
                    case 411: return "octopus_sushi";
                    case 412: return "shrimp_sushi";
                    case 413: return "salmon_sushi";
                    case 414: return "tuna_sushi";
                    case 421: return "california_temaki";
                    case 422: return "salmon_temaki";
                    case 423: return "eel_temaki";
                }
                break;
            case 450:
                switch (getCount()) {
                    case 451: return "sardine";
                    case 452: return "shrimp";
                    case 453: return "mussel";
                    case 454: return "scallop";
                    case 455: return "squid";
                    case 456: return "octopus";
                    case 457: return "lobster";
                }
                break;
            case 500:
                switch (getCount()) {
                    case 501: return "water";
                    case 502: return "milk";
                    case 503: return "milkshake";
                    case 504: return "apple_juice";
                    case 505: return "orange_juice";
                    case 506: return "strawberry_juice";
                    case 507: return "raspberry_juice";
                    case 508: return "blackberry_juice";
                    case 509: return "lemonade";
                    case 510: return "iced_tea";
                    case 511: return "soda";
                    case 512: return "coke";
                }
                break;
            case 600:
                switch (getCount()) {
                    case 601: return "bacon";
                    case 602: return "egg";
                    case 603: return "cheese_croissant";
                    case 604: return "chocolate_croissant";
                    case 605: return "waffles";
                    case 606: return "pancakes";
                    case 607: return "strawberry_jam";
                    case 608: return "peach_jam";
                    case 609: return "sausages";
                    case 610: return "peanut_butter";
                    case 611: return "chocolate_spread";
                    case 612: return "sugar_cereal";
                    case 613: return "chocolate_cereal";
                    case 614: return "fruit_cereal";
                }
                break;
            case 700:
                switch (getCount()) {
                    case 701: return "vegetable_soup";
                    case 702: return "pumpkin_soup";
                    case 703: return "chicken_soup";
                    case 704: return "wonton_soup";
                    case 705: return "ramen_soup";
                }
                break;
        }
        // Reached for any group/code pair not listed above.
        return "";
    }

    @Override
    public int getType() {
        // 8 is the same value FoodSceneConfig passes to its ShopCatalog constructor.
        return 8;
    }

    // === Costs (coins / cash) ===
    @Override
    public int getCoinPrice(ShopItem item) {
        // The ShopItem argument is not read; the price depends only on this slot's group and code.
        // Example: group 300 with code 306 matches case 306 and costs 12 coins, while code 304 in
        // the same group costs 4.
        switch (group.getCount()) {
            case 100:
                switch (getCount()) {
                    // These six codes share one price; 107 and 108 below cost twice as much.
                    case 101: case 102: case 103: case 104: case 105: case 106:
                        return 3;
                    case 107: case 108:
                        return 6;
                }
                break;
            // Group 120 prices by run: 3, 6 and 10 for the first three runs, then 8 for 145–147,
            // so the last run costs less than 141–143.
            case 120:
                switch (getCount()) {
                    case 121: case 122: case 123:
                        return 3;
                    case 131: case 132: case 133:
                        return 6;
                    case 141: case 142: case 143:
                        return 10;
                    case 145: case 146: case 147:
                        return 8;
                }
                break;
            case 150:
                switch (getCount()) {
                    case 151: case 152: case 153:
                        return 3;
                    case 154: case 155:
                        return 6;
                    case 156: case 157:
                        return 8;
                }
                break;
            case 200:
                switch (getCount()) {
                    case 201: case 204:
                        return 6;
                    case 202:
                        return 3;
                    // The five codes from 211 to 251 share 8 coins; 202 costs 3 even though it
                    // sits between 201 and 204, which cost 6.
                    case 211: case 221: case 231: case 241: case 251:
                        return 8;
                }
                break;
            // Group 300 is priced by explicit code lists rather than ranges: 311 costs 8 while its
            // neighbour 310 costs 6.
            case 300:
                switch (getCount()) {
                    case 301: case 303: case 311: case 312:
                        return 8;
                    case 302: case 305: case 310: case 313:
                        return 6;
                    case 304: case 308: case 309:
                        return 4;
                    case 306: case 307:
                        return 12;
                }
                break;
            case 350:
                switch (getCount()) {
                    case 351: case 355: case 356:
                        return 6;
                    case 352: case 353: case 354:
                        return 4;
                    case 357: case 358:
                        return 8;
                }
                break;
            case 400:
                switch (getCount()) {
                    // Group 400 climbs from 15 for 401–403 to 23 for 411–414, then 30, 35 and 40
                    // for 421, 422 and 423.
                    case 401: case 402: case 403:
                        return 15;
                    case 411: case 412: case 413: case 414:
                        return 23;
                    case 421:
                        return 30;
                    case 422:
                        return 35;
                    case 423:
                        return 40;
                }
                break;
            case 450:
                switch (getCount()) {
                    case 451: case 452:
                        return 8;
                    case 453: case 454:
                        return 15;
                    case 455: case 456:
                        return 23;
                    case 457:
                        // 60 for 457 is the highest coin price in the table.
                        return 60;
                }
                break;
            case 500:
                switch (getCount()) {
                    case 501: case 502: case 503:
                        return 3;
                    case 504: case 505:
                        return 4;
                    case 506: case 507: case 508:
                        return 6;
                    case 509:
                        return 8;
                    case 510: case 511: case 512:
                        return 10;
                }
                break;
            case 600:
                switch (getCount()) {
                    case 601: case 602:
                        return 3;
                    case 603: case 604: case 607: case 608: case 609: case 610: case 611:
                        return 6;
                    case 605: case 606: case 612: case 613: case 614:
                        return 8;
                }
                break;
            case 700:
                switch (getCount()) {
                    case 701: case 702:
                        return 8;
                    case 703: case 704: case 705:
                        return 15;
                }
                break;
        }
        // Also reached when the group matches but the code does not, since each inner switch ends
        // in break rather than return.
        return 0;
    }

    @Override
    public int getCashPrice(ShopItem item) {
        // Same two-level lookup as getCoinPrice but with its own buckets, so cash does not follow
        // coins: code 302 costs 6 coins but 5 here, and 301 costs 8 coins but 10 here.
        switch (group.getCount()) {
            case 100:
                switch (getCount()) {
                    case 101: case 102: case 103: return 1;
                    case 104: case 105: case 106: return 5;
                    case 107: case 108:           return 10;
                }
                break;
            case 120:
                switch (getCount()) {
                    case 121: case 122: case 123: return 1;
                    case 131: case 132: case 133: return 10;
                    case 141: case 142: case 143: return 30;
                    case 145: case 146: case 147: return 20;
                }
                break;
            case 150:
                switch (getCount()) {
                    case 151:           return 1;
                    case 152: case 153: return 10;
                    case 154: case 155: return 20;
                    case 156: case 157: return 30;
                }
                break;
            case 200:
                switch (getCount()) {
                    case 201: case 202: case 204: return 1;
                    case 211: case 221: case 231: case 241: case 251:
                        return 10;
                }
                break;
            case 300:
                switch (getCount()) {
                    // Group 300 buckets differ from its coin table: 305 and 310 join 301 and 303
                    // at 10, and 311 and 312 move to 15.
                    case 301: case 303: case 305: case 310: return 10;
                    case 302: case 313: return 5;
                    case 304: case 308: case 309: return 1;
                    case 306: case 307: return 20;
                    case 311: case 312: return 15;
                }
                break;
            case 350:
                switch (getCount()) {
                    case 351: case 355: case 356:
                        return 5;
                    case 352: case 353: case 354:
                        return 1;
                    case 357: case 358:
                        return 10;
                }
                break;
            case 400:
                switch (getCount()) {
                    // 401–403 cost 1 and 411–414 cost 20; 421–423 are handled below.
                    case 401: case 402: case 403:
                        return 1;
                    case 411: case 412: case 413: case 414:
                        return 20;
                    // Temaki needs one level above the top level, which the shop shows as special,
                    // so no level unlocks it.
                    case 421: case 422: case 423:
                        // Computed on each call from PetState.levelTable, so it moves with the
                        // table: a getMaxLevel of 60 gives 61.
                        return PetState.levelTable.getMaxLevel() + 1;
                }
                break;
            case 450:
                switch (getCount()) {
                    case 451: case 452: return 10;
                    case 453: case 454: return 15;
                    case 455: case 456: return 20;
                    case 457:           return 30;
                }
                break;
            case 500:
                switch (getCount()) {
                    case 501: case 502:                   return 1;
                    case 503: case 504: case 505:         return 5;
                    case 506: case 507: case 508: case 509:
                        return 10;
                    case 510: case 511: case 512:
                        return 15;
                }
                break;
            case 600:
                switch (getCount()) {
                    case 601: case 602:                           return 1;
                    case 603: case 604: case 607: case 608:
                    case 610: case 611:                           return 10;
                    case 605: case 606: case 612: case 613:
                    case 614:                                     return 20;
                    // 609 costs 5 here although it shares 6 coins and a sell price of 23 with 603,
                    // 604, 607, 608, 610 and 611, which cost 10 cash.
                    case 609:                                     return 5;
                }
                break;
            case 700:
                switch (getCount()) {
                    // Each soup has its own cash price from 1 to 20, although the coin table
                    // groups 701 and 702 at 8 and 703 to 705 at 15.
                    case 701: return 1;
                    case 702: return 5;
                    case 703: return 10;
                    case 704: return 15;
                    case 705: return 20;
                }
                break;
        }
        return 0;
    }

    /**
     * One value per group, whatever the item code, and 0 for a group not listed.
     * FoodRoom.refreshFoodView also passes this value to achievements.trigger, so changing a
     * group's value changes the achievement id that eating any food of that group fires.
     */
    public int getTextureRow() {
        switch (group.getCount()) {
            case 100:
                // The values do not follow group order: group 120 gives 175 while group 200 gives
                // 130.
                return 170;
            case 120:
                return 175;
            case 150:
                return 180;
            case 200:
                return 130;
            case 300:
                return 120;
            case 350:
                return 125;
            case 400:
                return 140;
            case 450:
                return 145;
            case 500:
                return 150;
            case 600:
                return 160;
            case 700:
                return 190;
            default:
                return 0;
        }
    }

    public Bitmap getBitmap() {
        // Builds the asset path from getItemKey: group 300 with code 301 loads food/apple.png.
        // Each call asks MiscUtils.loadAssetBitmap again.
        return MiscUtils.loadAssetBitmap("food/"+getItemKey()+".png");
    }

    /**
     * FoodRoom.refreshFoodView adds this value as XP when the food is eaten, so it is both a sale
     * price and an eating reward: code 457 gives 50 and code 121 gives 10.
     */
    public int getSellPrice() {
        switch (group.getCount()) {
            case 100:
                switch (getCount()) {
                    case 101: case 102: case 103: case 104: case 105: case 106:
                        return 10;
                    case 107: case 108:
                        return 23;
                }
                break;
            case 120:
                switch (getCount()) {
                    // 131–133 and 145–147 both sell for 23, though they cost 6 and 8 coins.
                    case 121: case 122: case 123:
                        return 10;
                    case 131: case 132: case 133:
                    case 145: case 146: case 147:
                        return 23;
                    case 141: case 142: case 143:
                        return 35;
                }
                break;
            case 150:
                switch (getCount()) {
                    // 151 to 155 share 10 here while their coin prices split between 3 and 6.
                    case 151: case 152: case 153: case 154: case 155:
                        return 10;
                    case 156: case 157:
                        return 23;
                }
                break;
            case 200:
                switch (getCount()) {
                    case 201: case 204:
                        return 23;
                    case 202:
                        return 10;
                    case 211: case 221: case 231: case 241: case 251:
                        return 35;
                }
                break;
            case 300:
                switch (getCount()) {
                    case 301: case 303: case 311: case 312:
                        return 35;
                    case 302: case 305: case 310: case 313:
                        return 23;
                    case 304: case 308: case 309:
                        return 15;
                    case 306: case 307:
                        return 40;
                }
                break;
            case 350:
                switch (getCount()) {
                    case 351: case 355: case 356:
                        return 23;
                    case 352: case 353: case 354:
                        return 15;
                    case 357: case 358:
                        return 35;
                }
                break;
            case 400:
                switch (getCount()) {
                    case 401: case 402: case 403:
                        return 15;
                    case 411: case 412: case 413: case 414:
                        return 25;
                    case 421: case 422: case 423:
                        return 30;
                }
                break;
            case 450:
                switch (getCount()) {
                    case 451: case 452: return 15;
                    case 453: case 454: return 25;
                    case 455: case 456: return 30;
                    case 457:           return 50;
                }
                break;
            case 500:
                switch (getCount()) {
                    case 501: case 502: case 503:        return 10;
                    case 504: case 505:                  return 15;
                    case 506: case 507: case 508:        return 20;
                    case 509:                            return 25;
                    case 510: case 511: case 512:        return 30;
                }
                break;
            case 600:
                switch (getCount()) {
                    case 601: case 602:             return 10;
                    case 603: case 604: case 607: case 608:
                    case 609: case 610: case 611:   return 23;
                    case 605: case 606: case 612: case 613:
                    case 614:                       return 35;
                }
                break;
            case 700:
                switch (getCount()) {
                    // 701 and 702 sell for 35 and 703 to 705 for 50, matching the coin split of 8
                    // and 15.
                    case 701: case 702: return 35;
                    case 703: case 704: case 705: return 50;
                }
                break;
        }
        // As in the other tables, an unlisted pair returns 0, and refreshFoodView then adds 0 XP
        // for it.
        return 0;
    }

    /**
     * Only groups 100, 120 and 150 return 5, whatever the item code; every other group gets 0.
     */
    public int getGridSpan() {
        switch (group.getCount()) {
            case 100:
            case 120:
            case 150:
                return 5;
        }
        return 0;
    }

    /**
     * Group 300 gives 1 for every code. Group 350 gives 1 except -30 for 358, and because its
     * inner default returns, case 350 never falls through into case 700 despite having no break.
     */
    public int getDrawOffset() {
        switch (group.getCount()) {
            case 300:
                return 1;
            case 350:
                switch (getCount()) {
                    case 358:
                        return -30;
                    default:
                        return 1;
                }
            // Only 701 and 702 give 1; 703 to 705 leave the inner switch, reach the end of the
            // outer one and return 0.
            case 700:
                switch (getCount()) {
                    case 701: case 702:
                        return 1;
                }
        }
        return 0;
    }

    public String getDisplayName() {
        // Uses the same key as getBitmap, so one key names both the image file and the string
        // looked up through App.getStringByName.
        return App.getStringByName(getItemKey());
    }

    public boolean isDrink() {
        // Decided by the group alone, so every code in group 500 counts.
        return group.getCount() == 500;
    }
}
