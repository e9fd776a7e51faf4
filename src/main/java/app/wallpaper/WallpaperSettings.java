/*
 * Holds the wallpaper catalogue as shop items plus seven chosen-wallpaper slots, and converts that
 * state to and from a JSON string. The constructor registers every entry once through addItem,
 * grouped under leading codes that match the category codes the wallpaper panel offers. load
 * parses the string, applies the item data, runs save-version migrations on ownership, then reads
 * each slot's id; any slot left null falls back to a fixed default entry that is also marked
 * owned. getKey writes the item data under "i" and each slot's item id under the letter load reads
 * back.
 */
package app.wallpaper;

import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ShopItem2;

import org.json.JSONObject;
import org.json.JSONStringer;

public class WallpaperSettings
  extends ShopItemList
{
  /**
   * Seven slots holding the chosen wallpaper entries; getKey saves each one's itemId under its
   * lowercase letter (k, t, l, g, b, h, e), and load restores them by id, falling back to the
   * matching reset method when a slot stays null.
   */
  public Wallpaper wallpaperK;
  public Wallpaper wallpaperT;
  public Wallpaper wallpaperL;
  public Wallpaper wallpaperB;
  public Wallpaper wallpaperG;
  public Wallpaper wallpaperH;
  public Wallpaper wallpaperE;
  
  /**
   * Registers the whole catalogue once, in a fixed order, through the base list's addItem; the
   * first argument of each entry is one of the category codes that WallpaperPanel turns into
   * category buttons, e.g. 100 or 830.
   */
  public WallpaperSettings(PetState paramPetState)
  {
    super(paramPetState);
    // k is one more than the level table's maximum; it is used only as the fifth argument of entry
    // 128, where every other entry has a fixed number between 1 and 60.
    int k = PetState.levelTable.getMaxLevel() + 1;
    // Only this leading code-0 group passes a nonzero third argument; every later entry passes 0
    // there. The ids 1 to 7 and 11 used by the reset methods and by load's migrations all appear
    // as second arguments in this group.
    addItem(new Wallpaper(0, 4, -1, 49, 1));
    addItem(new Wallpaper(0, 2, -32640, 99, 1));
    addItem(new Wallpaper(0, 11, -16711681, 99, 1));
    addItem(new Wallpaper(0, 5, -9961618, 99, 1));
    addItem(new Wallpaper(0, 6, -1711, 99, 1));
    addItem(new Wallpaper(0, 3, -22964, 99, 1));
    addItem(new Wallpaper(0, 7, -39256, 99, 1));
    addItem(new Wallpaper(0, 8, -39169, 99, 1));
    addItem(new Wallpaper(0, 17, -33024, 199, 10));
    addItem(new Wallpaper(0, 13, -65447, 199, 10));
    addItem(new Wallpaper(0, 18, -65366, 199, 10));
    addItem(new Wallpaper(0, 16, -65281, 199, 10));
    addItem(new Wallpaper(0, 10, -2883329, 199, 10));
    addItem(new Wallpaper(0, 14, -8453889, 199, 10));
    addItem(new Wallpaper(0, 12, -16755201, 199, 10));
    addItem(new Wallpaper(0, 1, -16727809, 199, 10));
    addItem(new Wallpaper(0, 19, -16711936, 199, 10));
    addItem(new Wallpaper(0, 15, -5570816, 199, 10));
    addItem(new Wallpaper(0, 9, -11264, 299, 20));
    addItem(new Wallpaper(0, 20, -4210753, 449, 40));
    addItem(new Wallpaper(0, 21, -8355712, 449, 40));
    addItem(new Wallpaper(0, 22, -12566464, 449, 40));
    addItem(new Wallpaper(0, 23, -16777216, 699, 60));
    // From here each group shares one leading code, and within a group the fourth and fifth
    // arguments rise in steps, e.g. code 100 runs from 199 with 4 up to 999 with 30.
    addItem(new Wallpaper(100, 111, 0, 199, 4));
    addItem(new Wallpaper(100, 112, 0, 199, 4));
    addItem(new Wallpaper(100, 113, 0, 199, 4));
    addItem(new Wallpaper(100, 114, 0, 199, 4));
    addItem(new Wallpaper(100, 121, 0, 299, 8));
    addItem(new Wallpaper(100, 122, 0, 299, 8));
    addItem(new Wallpaper(100, 123, 0, 299, 8));
    addItem(new Wallpaper(100, 124, 0, 299, 8));
    addItem(new Wallpaper(100, 128, 0, 399, k));
    addItem(new Wallpaper(100, 131, 0, 499, 16));
    addItem(new Wallpaper(100, 132, 0, 499, 16));
    addItem(new Wallpaper(100, 133, 0, 499, 16));
    addItem(new Wallpaper(100, 134, 0, 499, 16));
    addItem(new Wallpaper(100, 135, 0, 499, 16));
    addItem(new Wallpaper(100, 136, 0, 499, 16));
    addItem(new Wallpaper(100, 141, 0, 599, 20));
    addItem(new Wallpaper(100, 151, 0, 699, 22));
    addItem(new Wallpaper(100, 161, 0, 799, 26));
    addItem(new Wallpaper(100, 162, 0, 799, 26));
    addItem(new Wallpaper(100, 171, 0, 999, 30));
    addItem(new Wallpaper(200, 211, 0, 199, 3));
    addItem(new Wallpaper(200, 221, 0, 299, 6));
    addItem(new Wallpaper(200, 222, 0, 299, 6));
    addItem(new Wallpaper(200, 223, 0, 299, 6));
    addItem(new Wallpaper(200, 231, 0, 399, 11));
    addItem(new Wallpaper(200, 232, 0, 399, 11));
    addItem(new Wallpaper(200, 233, 0, 399, 11));
    addItem(new Wallpaper(200, 241, 0, 499, 14));
    addItem(new Wallpaper(200, 242, 0, 599, 14));
    addItem(new Wallpaper(200, 243, 0, 599, 14));
    addItem(new Wallpaper(200, 251, 0, 699, 17));
    addItem(new Wallpaper(200, 252, 0, 699, 17));
    addItem(new Wallpaper(200, 253, 0, 699, 17));
    addItem(new Wallpaper(200, 261, 0, 799, 20));
    addItem(new Wallpaper(200, 262, 0, 799, 20));
    addItem(new Wallpaper(200, 263, 0, 799, 20));
    addItem(new Wallpaper(200, 271, 0, 899, 25));
    addItem(new Wallpaper(200, 272, 0, 899, 25));
    addItem(new Wallpaper(200, 281, 0, 999, 30));
    addItem(new Wallpaper(200, 282, 0, 999, 30));
    addItem(new Wallpaper(300, 311, 0, 199, 2));
    addItem(new Wallpaper(300, 312, 0, 199, 2));
    addItem(new Wallpaper(300, 321, 0, 299, 5));
    addItem(new Wallpaper(300, 322, 0, 299, 5));
    addItem(new Wallpaper(300, 331, 0, 399, 7));
    addItem(new Wallpaper(300, 332, 0, 399, 7));
    addItem(new Wallpaper(300, 333, 0, 399, 7));
    addItem(new Wallpaper(300, 334, 0, 499, 7));
    addItem(new Wallpaper(300, 341, 0, 499, 7));
    addItem(new Wallpaper(300, 351, 0, 599, 11));
    addItem(new Wallpaper(300, 352, 0, 599, 11));
    addItem(new Wallpaper(300, 353, 0, 599, 11));
    addItem(new Wallpaper(300, 731, 0, 699, 13));
    addItem(new Wallpaper(300, 371, 0, 799, 21));
    addItem(new Wallpaper(300, 372, 0, 799, 21));
    addItem(new Wallpaper(300, 373, 0, 799, 21));
    addItem(new Wallpaper(300, 374, 0, 899, 25));
    addItem(new Wallpaper(300, 375, 0, 899, 25));
    addItem(new Wallpaper(300, 381, 0, 999, 30));
    addItem(new Wallpaper(300, 382, 0, 999, 30));
    addItem(new Wallpaper(400, 411, 0, 399, 4));
    addItem(new Wallpaper(400, 412, 0, 399, 4));
    addItem(new Wallpaper(400, 421, 0, 499, 6));
    addItem(new Wallpaper(400, 422, 0, 499, 6));
    addItem(new Wallpaper(400, 423, 0, 499, 6));
    addItem(new Wallpaper(400, 431, 0, 599, 9));
    addItem(new Wallpaper(400, 432, 0, 599, 9));
    addItem(new Wallpaper(400, 433, 0, 599, 9));
    addItem(new Wallpaper(400, 441, 0, 699, 12));
    addItem(new Wallpaper(400, 442, 0, 699, 12));
    addItem(new Wallpaper(400, 443, 0, 699, 12));
    addItem(new Wallpaper(400, 451, 0, 799, 18));
    addItem(new Wallpaper(400, 452, 0, 799, 18));
    addItem(new Wallpaper(400, 453, 0, 799, 18));
    addItem(new Wallpaper(400, 454, 0, 799, 18));
    addItem(new Wallpaper(400, 461, 0, 899, 25));
    addItem(new Wallpaper(400, 462, 0, 899, 25));
    addItem(new Wallpaper(400, 463, 0, 899, 25));
    addItem(new Wallpaper(400, 472, 0, 999, 30));
    addItem(new Wallpaper(400, 471, 0, 999, 30));
    addItem(new Wallpaper(700, 701, 0, 199, 3));
    addItem(new Wallpaper(700, 702, 0, 199, 3));
    addItem(new Wallpaper(700, 703, 0, 299, 5));
    addItem(new Wallpaper(700, 704, 0, 299, 5));
    addItem(new Wallpaper(700, 705, 0, 299, 5));
    addItem(new Wallpaper(700, 711, 0, 399, 7));
    addItem(new Wallpaper(700, 712, 0, 399, 7));
    addItem(new Wallpaper(700, 721, 0, 499, 10));
    addItem(new Wallpaper(700, 722, 0, 499, 10));
    addItem(new Wallpaper(700, 723, 0, 499, 10));
    addItem(new Wallpaper(700, 741, 0, 699, 15));
    addItem(new Wallpaper(700, 742, 0, 699, 15));
    addItem(new Wallpaper(700, 751, 0, 799, 18));
    addItem(new Wallpaper(700, 761, 0, 899, 22));
    addItem(new Wallpaper(700, 762, 0, 899, 22));
    addItem(new Wallpaper(700, 763, 0, 899, 22));
    addItem(new Wallpaper(700, 362, 0, 999, 25));
    addItem(new Wallpaper(700, 361, 0, 999, 25));
    addItem(new Wallpaper(700, 771, 0, 999, 30));
    addItem(new Wallpaper(700, 781, 0, 999, 30));
    addItem(new Wallpaper(900, 901, 0, 199, 5));
    addItem(new Wallpaper(900, 902, 0, 299, 7));
    addItem(new Wallpaper(900, 903, 0, 299, 7));
    addItem(new Wallpaper(900, 904, 0, 399, 11));
    addItem(new Wallpaper(900, 905, 0, 399, 11));
    addItem(new Wallpaper(900, 906, 0, 499, 14));
    addItem(new Wallpaper(900, 907, 0, 499, 14));
    addItem(new Wallpaper(900, 908, 0, 499, 14));
    addItem(new Wallpaper(900, 909, 0, 599, 19));
    addItem(new Wallpaper(900, 910, 0, 599, 19));
    addItem(new Wallpaper(900, 911, 0, 699, 21));
    addItem(new Wallpaper(900, 912, 0, 699, 21));
    addItem(new Wallpaper(900, 913, 0, 699, 21));
    addItem(new Wallpaper(900, 914, 0, 799, 25));
    addItem(new Wallpaper(900, 915, 0, 799, 25));
    addItem(new Wallpaper(900, 916, 0, 899, 30));
    addItem(new Wallpaper(900, 917, 0, 899, 30));
    addItem(new Wallpaper(900, 918, 0, 899, 30));
    addItem(new Wallpaper(500, 501, 0, 299, 20));
    addItem(new Wallpaper(500, 502, 0, 299, 20));
    addItem(new Wallpaper(500, 503, 0, 299, 20));
    addItem(new Wallpaper(500, 504, 0, 399, 25));
    addItem(new Wallpaper(500, 505, 0, 399, 25));
    addItem(new Wallpaper(500, 506, 0, 399, 25));
    addItem(new Wallpaper(500, 507, 0, 499, 30));
    addItem(new Wallpaper(500, 508, 0, 599, 35));
    addItem(new Wallpaper(500, 509, 0, 599, 35));
    addItem(new Wallpaper(500, 510, 0, 599, 35));
    addItem(new Wallpaper(500, 511, 0, 699, 40));
    addItem(new Wallpaper(500, 512, 0, 699, 40));
    addItem(new Wallpaper(800, 801, 0, 299, 20));
    addItem(new Wallpaper(800, 802, 0, 299, 20));
    addItem(new Wallpaper(800, 803, 0, 399, 25));
    addItem(new Wallpaper(800, 804, 0, 399, 25));
    addItem(new Wallpaper(800, 809, 0, 499, 30));
    addItem(new Wallpaper(800, 810, 0, 499, 30));
    addItem(new Wallpaper(800, 807, 0, 599, 35));
    addItem(new Wallpaper(800, 808, 0, 599, 35));
    addItem(new Wallpaper(800, 805, 0, 699, 40));
    addItem(new Wallpaper(800, 806, 0, 699, 40));
    addItem(new Wallpaper(800, 811, 0, 799, 45));
    addItem(new Wallpaper(800, 815, 0, 799, 45));
    addItem(new Wallpaper(800, 812, 0, 899, 50));
    addItem(new Wallpaper(800, 813, 0, 899, 50));
    addItem(new Wallpaper(800, 814, 0, 999, 55));
    addItem(new Wallpaper(800, 816, 0, 999, 55));
    addItem(new Wallpaper(830, 831, 0, 299, 20));
    addItem(new Wallpaper(830, 832, 0, 299, 20));
    addItem(new Wallpaper(830, 833, 0, 299, 20));
    addItem(new Wallpaper(830, 834, 0, 499, 25));
    addItem(new Wallpaper(830, 835, 0, 499, 25));
    addItem(new Wallpaper(830, 836, 0, 499, 25));
    addItem(new Wallpaper(830, 837, 0, 499, 25));
    addItem(new Wallpaper(830, 838, 0, 599, 30));
    addItem(new Wallpaper(830, 839, 0, 599, 30));
    addItem(new Wallpaper(830, 840, 0, 599, 30));
    // Adds 19 entries to each of codes 620, 600 and 640, with second arguments equal to the code
    // plus 1 to 19; for item 5 that gives 625, 605 and 645. These are the three nonzero codes
    // WallpaperPanel offers outside a RoomView.
    for (int item = 1; item <= 19; item++) {
      addItem(new Wallpaper(620, item + 620, 0, 999, 10));
      addItem(new Wallpaper(600, item + 600, 0, 999, 30));
      addItem(new Wallpaper(640, item + 640, 0, 999, 60));
    }
  }
  
  /**
   * Each reset method binds one slot to a fixed entry found by findById and sets that entry's
   * owned flag to 1; this one binds wallpaperH to entry 3.
   */
  private void resetRug()
  {
    this.wallpaperH = ((Wallpaper)findById(3));
    this.wallpaperH.owned.set(1);
  }
  
  private void resetWallpaperK()
  {
    this.wallpaperK = ((Wallpaper)findById(2));
    this.wallpaperK.owned.set(1);
  }
  
  private void resetWallpaperL()
  {
    this.wallpaperL = ((Wallpaper)findById(7));
    this.wallpaperL.owned.set(1);
  }
  
  private void resetWallpaperT()
  {
    this.wallpaperT = ((Wallpaper)findById(11));
    this.wallpaperT.owned.set(1);
  }
  
  private void resetWallpaperB()
  {
    this.wallpaperB = ((Wallpaper)findById(6));
    this.wallpaperB.owned.set(1);
  }
  
  private void resetWallpaperE()
  {
    this.wallpaperE = ((Wallpaper)findById(4));
    this.wallpaperE.owned.set(1);
  }
  
  private void resetWallpaperG()
  {
    this.wallpaperG = ((Wallpaper)findById(5));
    this.wallpaperG.owned.set(1);
  }
  
  /**
   * Restores catalogue data and slots from a string produced by getKey; paramInt1 and paramInt2 go
   * to applyJson, and paramInt2 also selects which ownership migrations run. Slots are not cleared
   * first, so after an empty string or a parse failure any slot already set keeps its value and
   * only null slots get defaults.
   */
  @Override
  public void load(String paramString, int paramInt1, int paramInt2)
  {
    Object localObject1 = paramString;
    // An empty string, which getKey returns when serialization fails, skips parsing entirely.
    if (!((String)localObject1).equals("")) {
      try
      {
        // Parsing, applyJson and all lookups share one try block, so a failure at any step
        // silently stops the rest of it; slots assigned before the failure stay assigned.
        Object localObject2 = new JSONObject((String)localObject1);
        loadFromJson((JSONObject)localObject2, paramInt1, paramInt2);
        // Saves older than 74 lose ownership and purchase history for entries 2 and 5; for example
        // paramInt2 of 73 also passes the >= 72 check below and clears 11 and 6, while 60 does
        // not.
        if (paramInt2 < 74)
        {
          localObject1 = findById(2);
          ((ShopItem2)localObject1).owned.reset();
          ((ShopItem2)localObject1).purchases.clear();
          localObject1 = findById(5);
          ((ShopItem2)localObject1).owned.reset();
          ((ShopItem2)localObject1).purchases.clear();
          // This inner check reads the pet state's saveVersion rather than paramInt2, so the two
          // values can select different paths; entries 1 and 3 are cleared when it is below 72.
          if (this.state.saveVersion < 72)
          {
            localObject1 = findById(1);
            ShopItem2 localShopItem1 = findById(3);
            ((ShopItem2)localObject1).owned.reset();
            ((ShopItem2)localObject1).purchases.clear();
            localShopItem1.owned.reset();
            localShopItem1.purchases.clear();
          }
          if (paramInt2 >= 72)
          {
            localObject1 = findById(11);
            ((ShopItem2)localObject1).owned.reset();
            ((ShopItem2)localObject1).purchases.clear();
            localObject1 = findById(6);
            ((ShopItem2)localObject1).owned.reset();
            ((ShopItem2)localObject1).purchases.clear();
          }
        }
        // Any save older than 95 gets entry 3 owned again even if the block above just reset it,
        // e.g. paramInt2 60 with saveVersion 60 clears entry 3 and then restores its owned flag
        // here, while its purchases stay cleared.
        if (paramInt2 < 95)
        {
          localObject1 = findById(3);
          ((ShopItem2)localObject1).owned.set(1);
        }
        // optInt returns 0 for a missing or non-numeric key, so such a slot becomes whatever
        // findById gives for 0; a null result there is handled by the default checks after the try
        // block.
        this.wallpaperK = ((Wallpaper)findById(((JSONObject)localObject2).optInt("k")));
        this.wallpaperT = ((Wallpaper)findById(((JSONObject)localObject2).optInt("t")));
        this.wallpaperL = ((Wallpaper)findById(((JSONObject)localObject2).optInt("l")));
        this.wallpaperG = ((Wallpaper)findById(((JSONObject)localObject2).optInt("g")));
        this.wallpaperB = ((Wallpaper)findById(((JSONObject)localObject2).optInt("b")));
        this.wallpaperH = ((Wallpaper)findById(((JSONObject)localObject2).optInt("h")));
        this.wallpaperE = ((Wallpaper)findById(((JSONObject)localObject2).optInt("e")));
      }
      catch (Exception localException1) {}
    }
    // Fills any still-empty slot with its fixed default, so each slot is non-null after load as
    // long as the default ids resolve.
    if (this.wallpaperK == null) {
      resetWallpaperK();
    }
    if (this.wallpaperT == null) {
      resetWallpaperT();
    }
    if (this.wallpaperL == null) {
      resetWallpaperL();
    }
    if (this.wallpaperB == null) {
      resetWallpaperB();
    }
    if (this.wallpaperG == null) {
      resetWallpaperG();
    }
    if (this.wallpaperH == null) {
      resetRug();
    }
    if (this.wallpaperE == null) {
      resetWallpaperE();
    }
  }
  
  /**
   * Serializes the catalogue via toJson under "i" plus each slot's itemId under its letter,
   * matching the keys load reads. A null slot throws inside the chain and the catch turns that
   * into an empty string, which load treats as no data.
   */
  @Override
  public String getKey()
  {
    try
    {
      JSONStringer localJSONStringer = new JSONStringer();
      localJSONStringer.object().key("i").value(toJson()).key("k").value(this.wallpaperK.itemId).key("t").value(this.wallpaperT.itemId).key("l").value(this.wallpaperL.itemId).key("g").value(this.wallpaperG.itemId).key("b").value(this.wallpaperB.itemId).key("h").value(this.wallpaperH.itemId).key("e").value(this.wallpaperE.itemId).endObject();
      String str = localJSONStringer.toString();
      return str;
    }
    catch (Exception localException) {}
    return "";
  }
  
  /**
   * Rebinds all seven slots to their defaults and marks those entries owned; ownership of every
   * other entry is left as it was.
   */
  public void resetAll()
  {
    resetWallpaperK();
    resetWallpaperT();
    resetWallpaperL();
    resetWallpaperG();
    resetWallpaperB();
    resetRug();
    resetWallpaperE();
  }

  /**
   * Hands the whole parsed object, slot keys included, to applyJson with the two load arguments
   * unchanged.
   */
  private void loadFromJson(JSONObject object, int minOnDuplicate, int interval)
  {
    applyJson(object, minOnDuplicate, interval);
  }

  /**
   * Delegates to the base list's filterByType, passing the code unchanged.
   */
  public java.util.ArrayList getByCategory(int category)
  {
    return filterByType(category);
  }
}
