/*
 * Describes one node of the ball shop tree, keyed by the integer from getCount(). The last three
 * digits pick a sport or collection, and any thousands part picks a color variant of basketballs.
 * getEntries returns child categories for the two branch codes, 300 and 500. getItems returns the
 * BallData list for leaf codes, and each of the two returns null where it has nothing. getItemId
 * names one ball whose picture stands for the category, and getTitle turns getIconName's key into
 * localized text through App.getStringByName.
 */
package app.ball;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.graphics.Countries;
import app.graphics.ColorUtils;
import app.shop2.ItemGroup;

import me.pou.apq.App;

public class SportCategory extends ItemGroup {

    public SportCategory(int itemId) {
        super(itemId);
    }

    /**
     * Maps the code to a string resource key, checking exact codes first: a plain 300 yields
     * basketball, while 5300 falls through to the color lookup. Keys with a space are split into
     * separate words by getTitle.
     */
    private String getIconName() {
        switch (getCount()) {
            case 100:
                return "ping_pong";
            case 150:
                return "bowling";
            case 200:
                return "tennis";
            case 480:
                return "colors";
            case 500:
                return "football";
            case 510:
                return "countries 1";
            case 511:
                return "countries 2";
            case 512:
                return "countries 3";
            case 600:
                return "teams 1";
            case 601:
                return "teams 2";
            case 602:
                return "teams 3";
            case 300:
                return "basketball";
            case 400:
                return "volleyball";
            case 700:
                return "beach_balls";
            case 800:
                return "pool_balls";
        }
        // Color variants carry the color index above the last three digits, e.g. 5300 / 1000 = 5,
        // which is passed to ColorUtils.getColorName.
        int colorId = getCount() / 1000;
        if (colorId > 0) {
            return ColorUtils.getColorName(colorId);
        }
        return "";
    }

    /**
     * Builds the ball list for a leaf category, keyed on count % 1000 so color variants of a base
     * code reach the same case. Ball ids are either derived from the code or hardcoded, and each
     * BallData is given this category.
     */
    @Override
    public ArrayList getItems() {
        ArrayList items = null;
        int count = getCount();
        switch (count % 1000) {
            case 100:
            case 150:
            case 400:
            case 480:
                items = new ArrayList();
                // variant 18 is listed first
                items.add(new BallData(this, count + 18, null));
                // j starts at 2, so count + 1 is never offered, and count + 18 is skipped here
                // because it was already added first. For 150 the list is 168, then 152 to 170
                // without 168, 19 balls in all.
                for (int j = 2; j <= 20; j++) if (j != 18) items.add(new BallData(this, count + j, null));
                break;
            case 200:
                items = new ArrayList();
                items.add(new BallData(this, 201, "tennis"));
                break;
            case 300:
                // The plain 300 code has no balls of its own; it is a branch whose color children
                // come from getEntries.
                if (count / 1000 > 0) {
                    items = new ArrayList();
                    // Each color variant gets 20 ids with its code in the low digits, e.g. 5300
                    // gives 105300, 205300 and so on up to 2005300.
                    for (int j = 1; j <= 20; j++) items.add(new BallData(this, j * 100000 + count, null));
                }
                break;
            case 510:
            case 511:
            case 512:
                items = new ArrayList();
                // Picks which Countries pot fills the page: 510 reads pot 0, 511 pot 1 and 512 pot
                // 2.
                int type = count == 511 ? 1 : count == 512 ? 2 : 0;
                for (Integer id : (List<Integer>) Countries.getPot(type)) {
                    // Each country id is merged with base ball id 501 through BallData.combine to
                    // form the ball id.
                    items.add(new BallData(this, BallData.combine(501, id.intValue()), null));
                }
                break;
            case 600:
                // The three team pages list clubs alphabetically by name, so their ids are out of
                // order; the ids range from 601 to 684.
                items = new ArrayList();
                items.add(new BallData(this, 605, "AC Milan"));
                items.add(new BallData(this, 606, "Ajax"));
                items.add(new BallData(this, 645, "Al Ahly SC"));
                items.add(new BallData(this, 683, "Al-Hilal"));
                items.add(new BallData(this, 665, "Al-Nassr"));
                items.add(new BallData(this, 602, "Arsenal"));
                items.add(new BallData(this, 661, "AS Roma"));
                items.add(new BallData(this, 629, "Athletic Club"));
                items.add(new BallData(this, 620, "Atlético Madrid"));
                items.add(new BallData(this, 668, "Atlético Nacional"));
                items.add(new BallData(this, 607, "Barcelona"));
                items.add(new BallData(this, 673, "Bayern Leverkusen"));
                items.add(new BallData(this, 608, "Bayern Munich"));
                items.add(new BallData(this, 637, "Besiktas"));
                items.add(new BallData(this, 619, "Borussia M"));
                items.add(new BallData(this, 681, "CA Boca Juniors"));
                items.add(new BallData(this, 678, "CA Independiente"));
                items.add(new BallData(this, 651, "CA River Plate"));
                items.add(new BallData(this, 650, "Celtic FC"));
                items.add(new BallData(this, 603, "Chelsea"));
                items.add(new BallData(this, 662, "Club America"));
                items.add(new BallData(this, 667, "Club Bolívar"));
                items.add(new BallData(this, 653, "Club Guadalajara"));
                items.add(new BallData(this, 666, "Club Olimpia"));
                items.add(new BallData(this, 680, "Corinthians"));
                items.add(new BallData(this, 648, "Debreceni VSC"));
                items.add(new BallData(this, 609, "Dortmund"));
                items.add(new BallData(this, 623, "Dynamo Dresden"));
                items.add(new BallData(this, 670, "Dynamo Kiev"));
                break;
            case 601:
                items = new ArrayList();
                items.add(new BallData(this, 641, "Eintracht Braunschweig"));
                items.add(new BallData(this, 632, "Eintracht Frankfurt"));
                items.add(new BallData(this, 643, "Everton FC"));
                items.add(new BallData(this, 639, "FC Energie Cottbus"));
                items.add(new BallData(this, 656, "FC Porto"));
                items.add(new BallData(this, 642, "FC St. Pauli"));
                items.add(new BallData(this, 628, "FC Twente"));
                items.add(new BallData(this, 638, "FC Union Berlin"));
                items.add(new BallData(this, 626, "Fenerbahce SK"));
                items.add(new BallData(this, 625, "Feyenoord"));
                items.add(new BallData(this, 679, "Fiorentina"));
                items.add(new BallData(this, 684, "Flamengo"));
                items.add(new BallData(this, 646, "FSV Mainz 05"));
                items.add(new BallData(this, 636, "Galatasaray"));
                items.add(new BallData(this, 671, "Grêmio"));
                items.add(new BallData(this, 621, "Hamburger SV"));
                items.add(new BallData(this, 633, "Hannover 96"));
                items.add(new BallData(this, 640, "Hertha BSC Berlin"));
                items.add(new BallData(this, 682, "Independiente del Valle"));
                items.add(new BallData(this, 669, "Inter Miami CF"));
                items.add(new BallData(this, 610, "Inter Milan"));
                items.add(new BallData(this, 604, "Juventus"));
                items.add(new BallData(this, 611, "Liverpool"));
                items.add(new BallData(this, 624, "Malaga CF"));
                items.add(new BallData(this, 616, "Manchester City"));
                items.add(new BallData(this, 601, "Manchester United"));
                items.add(new BallData(this, 612, "Marseille"));
                items.add(new BallData(this, 634, "MSV Duisburg"));
                break;
            case 602:
                items = new ArrayList();
                items.add(new BallData(this, 631, "Napoli"));
                items.add(new BallData(this, 675, "Newcastle United"));
                items.add(new BallData(this, 672, "Olympiacos FC"));
                items.add(new BallData(this, 654, "Olympique Lyonnais"));
                items.add(new BallData(this, 660, "Palmeiras"));
                items.add(new BallData(this, 613, "Paris SG"));
                items.add(new BallData(this, 676, "Peñarol"));
                items.add(new BallData(this, 635, "PSV Eindhoven"));
                items.add(new BallData(this, 677, "Racing Club"));
                items.add(new BallData(this, 658, "Rangers FC"));
                items.add(new BallData(this, 647, "Real Betis"));
                items.add(new BallData(this, 614, "Real Madrid"));
                items.add(new BallData(this, 659, "Santos"));
                items.add(new BallData(this, 652, "São Paulo FC"));
                items.add(new BallData(this, 644, "SC Freiburg"));
                items.add(new BallData(this, 615, "Schalke"));
                items.add(new BallData(this, 630, "Sevilla FC"));
                items.add(new BallData(this, 655, "SL Benfica"));
                items.add(new BallData(this, 664, "Spartak Moscow"));
                items.add(new BallData(this, 622, "Tottenham Hotspur"));
                items.add(new BallData(this, 627, "Trabzonspor"));
                items.add(new BallData(this, 618, "Valencia CF"));
                items.add(new BallData(this, 674, "Vasco da Gama"));
                items.add(new BallData(this, 657, "VfB Stuttgart"));
                items.add(new BallData(this, 649, "Videoton FC"));
                items.add(new BallData(this, 617, "Werder Bremen"));
                items.add(new BallData(this, 663, "Zenit St Petersburg"));
                break;
            case 700:
                items = new ArrayList();
                for (int j = 1; j <= 8; j++) {
                    // Beach balls 701 to 708, each named beach_ball-1 to beach_ball-8 after its
                    // index.
                    items.add(new BallData(this, 700 + j, "beach_ball-" + j));
                }
                break;
            case 800:
                items = new ArrayList();
                // Pool balls 801 to 815 are labeled with their number as text.
                items.add(new BallData(this, 801, "1"));
                items.add(new BallData(this, 802, "2"));
                items.add(new BallData(this, 803, "3"));
                items.add(new BallData(this, 804, "4"));
                items.add(new BallData(this, 805, "5"));
                items.add(new BallData(this, 806, "6"));
                items.add(new BallData(this, 807, "7"));
                items.add(new BallData(this, 808, "8"));
                items.add(new BallData(this, 809, "9"));
                items.add(new BallData(this, 810, "10"));
                items.add(new BallData(this, 811, "11"));
                items.add(new BallData(this, 812, "12"));
                items.add(new BallData(this, 813, "13"));
                items.add(new BallData(this, 814, "14"));
                items.add(new BallData(this, 815, "15"));
                break;
        }
        // Stays null for any code not matched above, including the 500 branch.
        return items;
    }

    /**
     * Returns child categories for branch codes. Unlike getItems, it switches on the full count,
     * so only exactly 300 and 500 have children.
     */
    @Override
    public ArrayList getEntries() {
        ArrayList result = null;
        int count = getCount();
        SportCategory item;
        switch (count) {
            case 300:
                result = new ArrayList();
                for (int j = 1; j <= 20; j++) {
                    // Color children 1300, 2300 and so on up to 20300. Their balls come from the
                    // 300 case of getItems and their titles from ColorUtils.
                    item = new SportCategory(j * 1000 + count);
                    result.add(item);
                }
                break;
            case 500:
                // The football branch groups the color-variant set 480, three country pages and
                // three team pages.
                result = new ArrayList();
                item = new SportCategory(480);
                result.add(item);
                item = new SportCategory(510);
                result.add(item);
                item = new SportCategory(511);
                result.add(item);
                item = new SportCategory(512);
                result.add(item);
                item = new SportCategory(600);
                result.add(item);
                item = new SportCategory(601);
                result.add(item);
                item = new SportCategory(602);
                result.add(item);
                break;
            default:

        }
        // Null marks a leaf, and SportCategoryButton then opens a SportScreen of getItems instead
        // of a list of subcategories.
        return result;
    }

    /**
     * Chooses the ball shown as this category's icon; SportCategoryButton.loadIcon looks it up in
     * BallCatalog, so each id must exist there. Many are members of the category's own getItems
     * list, e.g. 418 for 400 is 400 + 18.
     */
    public final int getItemId() {
        int id;
        switch (getCount() % 1000) {
            case 150:
                id = 155;
                break;
            case 200:
                id = 201;
                break;
            case 480:
                id = 494;
                break;
            case 500:
                id = 498;
                break;
            case 510:
                id = BallData.combine(501, 7);
                break;
            case 511:
                id = BallData.combine(501, 6);
                break;
            case 512:
                id = BallData.combine(501, 2);
                break;
            case 600:
                id = 607;
                break;
            case 601:
                id = 601;
                break;
            case 602:
                id = 614;
                break;
            case 300:
                // The color index comes from the thousands, mod 100. 5300 gives 5 and id 5 *
                // 100000 + 5 * 1000 + 300 = 505300, the fifth ball of that color's list. Plain 300
                // has index 0 and gets the same 505300.
                int itemId = getCount() / 1000 % 100;
                if (itemId == 0) id = 505300;
                else {
                    id = itemId * 100000 + itemId * 1000 + 300;
                }
                break;
            case 400:
                id = 418;
                break;
            case 700:
                id = 704;
                break;
            case 800:
                id = 808;
                break;
            default:
                // Covers 100 and any unlisted code; 118 is the first ball of the 100 list.
                id = 118;
        }
        return id;
    }

    /**
     * Localizes the key from getIconName. A multi-word key is translated word by word, e.g. teams
     * 2 becomes the strings for teams and 2, joined by a space.
     */
    public final String getTitle() {
        String name = getIconName();
        if (name.contains(" ")) {
            String[] array = name.split(" ");
            String[] result = new String[array.length];
            for (int j = 0; j < array.length; j ++) {
                result[j] = App.getStringByName(array[j]);
            }
            return TextUtils.join(" ", result);
        }
        return App.getStringByName(name);
    }
}
