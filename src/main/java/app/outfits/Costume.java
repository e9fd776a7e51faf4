/*
 * Maps numeric outfit ids to shop groups, child groups, outfit lists, names, preview ids and
 * layout values. An id keeps its family number in the last three decimal digits, and some families
 * pack two-digit color slots above it, which getDigitPart reads back and baseId decides which
 * families are read that way. ofId turns any stored id into the group that owns it, getEntries
 * expands a group into child groups, and getItems expands it into outfits. For each family in the
 * baseId list at most one of those two returns a list for a given id, so the color slots already
 * set decide which method answers. The static migrateId takes ids from older saves into this
 * layout.
 */
package app.outfits;

import java.util.ArrayList;
import java.util.List;

import app.shop2.ItemGroup;
import app.shop2.ItemSlot;

import app.graphics.ColorUtils;
import app.graphics.Numerals;

import me.pou.apq.App;

/**
 * Costume adds no fields; its methods compute their answers from the id that getCount() returns,
 * with the family number in the last three digits.
 */
public class Costume extends ItemGroup {

   /**
    * The id goes straight to ItemGroup and may be a bare family number such as 523, a category
    * number such as 5001, or a packed id with color digits above the family number.
    */
   public Costume(int id){
      super(id);
   }

    // Converts ids stored by older save versions to the current id scheme.
    public static int migrateId(int id, int unused, int saveVersion) {
        // Example: a save older than 165 holding 805 gives 800 + 5 * 1000 = 5800; ids 801 to 819
        // move this way and nothing else is checked for them.
        if (saveVersion < 165 && (id > 800) && (id < 820)) {
            return 800 + ((id - 800) * 1000);
        }

        // Defaults for the two color slots; any case below that leaves a slot unassigned keeps
        // these, so 212 keeps color1 at 19 and 239 keeps color2 at 3.
        int color1 = 19;
        int color2 = 3;
        // Ids 301 to 303 become the 300 family with one fixed color each.
        if (saveVersion < 181) {
            if (id == 301) return Outfit.packPair(300, 13);
            if (id == 302) return Outfit.packPair(300, 3);
            if (id == 303) return Outfit.packPair(300, 19);
        }

        if (saveVersion < 184) {
            // 211 is taken out before the range test, so the 201 to 212 switch never sees it and
            // it moves to the 230 family instead.
            if (id == 211) {
                id = Outfit.packPair(230, 9);
            } else if (id >= 201 && id <= 212) {
                // Only 201 reaches the default, since 211 was handled above, and it gets color 6;
                // 212 has an empty case and keeps the default 19, and every id in the range ends
                // in the 201 family with the chosen color.
                switch (id) {
                    case 202:
                        color1 = 3;
                        break;
                    case 203:
                        color1 = 12;
                        break;
                    case 204:
                        color1 = 16;
                        break;
                    case 205:
                        color1 = 8;
                        break;
                    case 206:
                        color1 = 10;
                        break;
                    case 207:
                        color1 = 1;
                        break;
                    case 208:
                        color1 = 15;
                        break;
                    case 209:
                        color1 = 18;
                        break;
                    case 210:
                        color1 = 5;
                        break;
                    case 212:
                        break;
                    default:
                        color1 = 6;
                        break;
                }
                // The rewritten id stays in id, so the checks for versions 188 and 204 below still
                // run on it.
                id = Outfit.packPair(201, color1);
            } else if (id >= 231 && id <= 244) {
                // Ids 231 to 244 become the two-color 203 family; 231 hits the default (6, 18),
                // 236 keeps color1 at 19, and 239 keeps color2 at 3.
                switch (id) {
                    case 232:
                        color1 = 12;
                        color2 = 18;
                        break;
                    case 233:
                        color1 = 16;
                        color2 = 18;
                        break;
                    case 234:
                        color1 = 5;
                        color2 = 18;
                        break;
                    case 235:
                        color1 = 15;
                        color2 = 18;
                        break;
                    case 236:
                        color2 = 18;
                        break;
                    case 237:
                        color1 = 8;
                        color2 = 18;
                        break;
                    case 238:
                        color1 = 10;
                        color2 = 18;
                        break;
                    case 239:
                        color1 = 10;
                        break;
                    case 240:
                        color1 = 1;
                        color2 = 10;
                        break;
                    case 241:
                        color1 = 1;
                        color2 = 18;
                        break;
                    case 242:
                        color1 = 18;
                        color2 = 6;
                        break;
                    case 243:
                        color1 = 18;
                        color2 = 10;
                        break;
                    case 244:
                        color1 = 18;
                        color2 = 1;
                        break;
                    default:
                        color1 = 6;
                        color2 = 18;
                        break;
                }
                id = Outfit.packTriple(203, color1, color2);
            }
        }

        if (saveVersion < 188) {
            // Example: 845 gives 845 - 840 = 5, then 1800841 + 5 * 1000 = 1805841, which
            // getDigitPart reads as slot 1 = 5, slot 2 = 18 over family 841.
            if (id >= 841 && id <= 860) {
                id = id - 840;
                id = 1800841 + (id * 1000);
            }
        }

        // One id, 9230, maps to a fixed value for saves older than 204; an id matched by no rule
        // comes back unchanged.
        if (saveVersion < 204 && id == 9230) {
            return 901230;
        }
        return id;
    }

   /**
    * Only the families listed here carry color digits above the family number, so only for them
    * are the higher digits dropped and any other id is returned whole. Example: 1805841 gives 841,
    * while 18523 and 5001 come back as they are because 523 and 1 are not listed.
    */
   private int baseId(int id){
      int base = id % 1000;
      switch(base) {
         case 203:
         case 204:
         case 205:
         case 206:
         case 207:
         case 208:
         case 230:
         case 515:
         case 524:
         case 527:
         case 529:
         case 530:
         case 531:
         case 802:
         case 803:
         case 840:
         case 841:
         case 842:
            return base;
         default:
            return id;
      }
   }

   // Extracts one of the two-digit color slots packed above the base id.
   private int getDigitPart(int id, int part) {
      // Digits above the last three are split into slots: slot 1 is the lowest two, slot 2 the
      // next two, and slot 3 takes everything above with no limit. Example: 1805841 gives packed
      // 1805, slot 1 = 5, slot 2 = 18, slot 3 = 0. Callers test a slot for 0 to tell how far a
      // family id has been filled in.
      int packed = id / 1000;
      if (part == 1) {
         return packed % 100;
      } else {
         // Any part other than 1 or 2 takes the last branch, so 3 and larger values all read the
         // same top digits.
         return part == 2 ? packed / 100 % 100 : packed / 10000;
      }
   }

   /**
    * Returns the string name that getLabel and nameFor pass on to App.getStringByName. A bare id
    * (id equal to base) or base 0 first looks for a fixed family or category name; if none is
    * found, or the id carries color digits, the second switch names it by color, and anything else
    * yields an empty string.
    */
   private String getAssetName(int id, int base) {
      // When baseId returns the id unchanged, id equals base, so for families outside the baseId
      // list this first switch is the only source of a non-empty name.
      if (id == base || base == 0) {
         switch (base) {
            case 5001:
            case 5002:
               return "costumes";
            case 100:
               return "suits";
            case 120:
               return "military";
            case 230:
               return "witch";
            case 300:
               return "bunny";
            case 400:
               return "hamster";
            case 410:
               return "mouse";
            case 500:
               return "ninja";
            case 560:
               return "elf";
            case 580:
               return "mummy";
            case 600:
               return "cow";
            case 610:
               return "panda";
            case 650:
               return "cat";
            case 660:
               return "tiger";
            case 674:
               return "labrador";
            case 677:
               return "dalmatian";
            case 700:
               return "frog";
            case 820:
               return "coats";
            case 860:
               return "swim_shorts";
            case 2000:
               return "dresses";
            case 3000:
               return "animals";
            case 8000:
               return "shirts";
            case 48000:
               return "jerseys";
            case 201:
            case 202:
               return "dresses_plain";
            case 203:
            case 204:
               return "dresses_dots";
            case 205:
            case 206:
               return "dresses_hearts";
            case 207:
            case 208:
               return "flowers";
            case 503:
               return "devil";
            case 504:
               return "frankenpou";
            case 505:
               return "pumpkin";
            case 506:
               return "santa";
            case 508:
               return "snowpou";
            case 509:
               return "reindeer";
            case 510:
               return "bee";
            case 513:
               return "ladybug";
            case 514:
               return "butterfly";
            case 515:
               return "police";
            case 521:
               return "angel";
            case 522:
               return "bat";
            case 523:
               return "skeleton";
            case 524:
               return "egg";
            case 525:
               return "chick";
            case 526:
               return "penguin";
            case 527:
               return "superhero";
            case 528:
               return "ghost";
            case 529:
               return "robot";
            case 530:
               return "pumpkin";
            case 531:
               return "wizard";
            case 670:
               return "dog";
            case 671:
               return "german_shepherd";
            case 672:
               return "boxer_dog";
            case 800:
               return "T-Shirt";
            case 801:
               return "V-Neck";
            case 802:
               return "Polo";
            case 803:
               return "Button-Up";
            // The three jersey families share this name only when bare; once colored, 840 and 842
            // are named by color names below and 841 by a color label.
            case 840:
            case 841:
            case 842:
               return "select_color";
            default:
               break;
         }
      }

      // One-color families return the label of slot 1 alone, so once colored the family name is
      // dropped; for 5841 the label of color 5 is returned.
      switch (base) {
         case 203:
         case 204:
         case 205:
         case 206:
         case 207:
         case 208:
         case 230:
         case 515:
         case 529:
         case 530:
         case 802:
         case 803:
         case 841:
            return ColorUtils.getColorLabel(this.getDigitPart(id, 1));
         case 524:
         case 527:
         case 531:
         case 840:
         // Two-color families build "first-second" from color names, or just the first name while
         // slot 2 is 0; these use getColorName where the branch above uses getColorLabel.
         case 842: {
            String name = ColorUtils.getColorName(this.getDigitPart(id, 1));
            int second = this.getDigitPart(id, 2);
            return second != 0 ? name + "-" + ColorUtils.getColorName(second) : name;
         }
         default:
            return "";
      }
   }

   /**
    * Inclusive range of the 20 ids directly after base; for 820 that is 821 to 840, with 820
    * itself outside.
    */
   private static boolean isInRangeAfter(int value, int base) {
      return value >= base + 1 && value <= base + 20;
   }

   private static boolean isInRange(int value, int min, int max) {
      return value >= min && value <= max;
   }

   /**
    * Finds the group that owns a stored id. The tests run in order and the first match wins, which
    * matters where ranges touch: 861 lies in both 842 to 861 and 861 to 880 and goes to 860
    * because that test comes earlier. Fixed ids and pairs come next, then packed ids are cut back
    * by family.
    */
   public static ItemGroup ofId(int id) {
      if (isInRangeAfter(id, 820)) {
         return new Costume(820);
      } else if (isInRangeAfter(id, 860)) {
         return new Costume(860);
      } else if (isInRangeAfter(id, 560)) {
         return new Costume(560);
      } else if (isInRangeAfter(id, 841)) {
         return new Costume(841);
      } else if (isInRangeAfter(id, 120)) {
         return new Costume(120);
      } else if (isInRangeAfter(id, 610)) {
         return new Costume(610);
      } else if (isInRangeAfter(id, 580)) {
         return new Costume(580);
      } else if (isInRange(id, 101, 113)) {
         return new Costume(100);
      } else if (isInRange(id, 401, 404)) {
         return new Costume(400);
      } else if (isInRange(id, 411, 413)) {
         return new Costume(410);
      } else if (isInRange(id, 701, 705)) {
         return new Costume(700);
      } else if (isInRange(id, 651, 654)) {
         return new Costume(650);
      } else if (isInRange(id, 674, 676)) {
         return new Costume(674);
      } else if (isInRange(id, 661, 667)) {
         return new Costume(660);
      } else if (isInRange(id, 601, 604)) {
         return new Costume(600);
      } else if (id == 501 || id == 502) {
         return new Costume(500);
      } else if (id == 511 || id == 512) {
         return new Costume(510);
      } else if (id == 677 || id == 678) {
         return new Costume(677);
      }
      // These ids are their own group or share a group with one neighbour, as 507 with 506 and 673
      // with 672.
      switch (id) {
         case 504:
         case 505:
         case 508:
         case 509:
         case 671:
            return new Costume(id);
         case 506:
         case 507:
            return new Costume(506);
         case 672:
         case 673:
            return new Costume(672);
         default:
            break;
      }
      // Packed ids are trimmed by family: one-color families keep five digits, the family number
      // plus slot 1, and two-color families keep seven, the family plus two slots. Example:
      // 1805841 % 100000 = 5841, the 841 group for first color 5. Any other id falls back to its
      // last three digits, so 18523 becomes group 523.
      int base = id % 1000;
      switch (base) {
         case 203:
         case 204:
         case 205:
         case 206:
         case 207:
         case 208:
         case 230:
         case 515:
         case 529:
         case 530:
         case 802:
         case 803:
         case 841:
            return new Costume(id % 100000);
         case 524:
         case 527:
         case 531:
         case 840:
         case 842:
            return new Costume(id % 10000000);
         default:
            return new Costume(base);
      }
   }

   /**
    * Builds the outfits of this group, or returns null when the group has none at its current
    * depth. Each Outfit gets this group, an id, an optional name that is null for most generated
    * ids, and a float of 0.5F or 1.0F set per family. Fixed families list literal ids, while
    * colored ones build ids from base and a color index with Outfit's pack helpers.
    */
   @Override
   public ArrayList getItems() {
      int id = this.getCount();
      // Switching on baseId sends any packed id of a listed family to its family case, while
      // unlisted packed ids such as 18523 match no case and get null.
      int base = this.baseId(id);
      // Stays null for the default and for every case whose color check fails, and that null is
      // what those paths return.
      ArrayList list = null;
      switch (base) {
         case 671:
            list = new ArrayList();
            list.add(new Outfit(this, 671, "german_shepherd", 1.0F));
            return list;
         case 672:
            list = new ArrayList();
            list.add(new Outfit(this, 672, "brown", 1.0F));
            list.add(new Outfit(this, 673, "white", 1.0F));
            return list;
         // The 13 suit ids are listed in display order, not numeric order, so 107 and 108 come
         // before 105.
         case 100:
            list = new ArrayList();
            list.add(new Outfit(this, 101, "black", 0.5F));
            list.add(new Outfit(this, 102, "black-red", 0.5F));
            list.add(new Outfit(this, 103, "black-pink", 0.5F));
            list.add(new Outfit(this, 104, "black-violet", 0.5F));
            list.add(new Outfit(this, 107, "white-red", 0.5F));
            list.add(new Outfit(this, 108, "white-pink", 0.5F));
            list.add(new Outfit(this, 105, "blue", 0.5F));
            list.add(new Outfit(this, 106, "green", 0.5F));
            list.add(new Outfit(this, 113, "orange", 0.5F));
            list.add(new Outfit(this, 109, "red", 0.5F));
            list.add(new Outfit(this, 110, "rose", 0.5F));
            list.add(new Outfit(this, 111, "purple", 0.5F));
            list.add(new Outfit(this, 112, "gold", 0.5F));
            return list;
         case 120:
         case 560:
         case 820:
         case 860:
            list = new ArrayList();
            // Indices 1 to 19 give base + i, so 820 yields 821 to 839; for 120 the test also drops
            // 18 and 19, leaving 121 to 137.
            for (int i = 1; i <= 19; ++i) {
               if ((base != 841 || i != 18) && (base != 120 || i < 18)) {
                  list.add(new Outfit(this, base + i, null, 0.5F));
               }
            }
            return list;
         case 203:
         case 204:
         case 205:
         case 206:
         case 207:
         case 208:
         case 230:
         case 841: {
            // Only a group with slot 1 set and slot 2 empty lists outfits: the 19 other colors
            // combined with its id by packIdLarge, skipping its own. A bare id such as 203 has
            // slot 1 = 0 and gets null, leaving getEntries to list its colors.
            int color = this.getDigitPart(id, 1);
            if (color != 0 && this.getDigitPart(id, 2) == 0) {
               list = new ArrayList();
               for (int i = 1; i <= 20; ++i) {
                  if (color != i) {
                     list.add(new Outfit(this, Outfit.packIdLarge(id, i), null, 0.5F));
                  }
               }
            }
            return list;
         }
         case 300:
         case 523:
         case 525:
         case 526:
            list = new ArrayList();
            // Color 18 comes first, then 1 and 2 for the families that have them, then 3 to 20
            // without 18. Example: 523 yields 18, 3 to 17, 19 and 20, 18 outfits; 300 yields all
            // 20 and 526 all but 18.
            if (base != 526) {
               list.add(new Outfit(this, Outfit.packPair(base, 18), null, 1.0F));
            }
            if (base == 300 || base == 526) {
               list.add(new Outfit(this, Outfit.packPair(base, 1), null, 1.0F));
            }
            if (base == 525 || base == 300 || base == 526) {
               list.add(new Outfit(this, Outfit.packPair(base, 2), null, 1.0F));
            }
            for (int i = 3; i <= 20; ++i) {
               if (i != 18) {
                  list.add(new Outfit(this, Outfit.packPair(base, i), null, 1.0F));
               }
            }
            return list;
         case 400:
            list = new ArrayList();
            list.add(new Outfit(this, 401, "orange", 1.0F));
            list.add(new Outfit(this, 404, "green", 1.0F));
            list.add(new Outfit(this, 402, "rose", 1.0F));
            list.add(new Outfit(this, 403, "gold", 1.0F));
            return list;
         case 410:
            list = new ArrayList();
            list.add(new Outfit(this, 411, "brown", 1.0F));
            list.add(new Outfit(this, 412, "blue", 1.0F));
            list.add(new Outfit(this, 413, "purple", 1.0F));
            return list;
         case 500:
            list = new ArrayList();
            list.add(new Outfit(this, 501, "smart", 1.0F));
            list.add(new Outfit(this, 502, "shy", 1.0F));
            return list;
         case 580:
            list = new ArrayList();
            // 598 comes first, then 583 to 597 from i = 3 to 17, 16 outfits in all.
            list.add(new Outfit(this, 598, null, 1.0F));
            for (int i = 3; i < 18; ++i) {
               list.add(new Outfit(this, base + i, null, 1.0F));
            }
            return list;
         case 600:
            list = new ArrayList();
            list.add(new Outfit(this, 601, "white", 1.0F));
            list.add(new Outfit(this, 602, "yellow", 1.0F));
            list.add(new Outfit(this, 603, "blue", 1.0F));
            list.add(new Outfit(this, 604, "pink", 1.0F));
            return list;
         case 610:
            list = new ArrayList();
            // 628 and 629 lead, followed by 613 to 627, 17 outfits.
            list.add(new Outfit(this, base + 18, null, 1.0F));
            list.add(new Outfit(this, base + 19, null, 1.0F));
            for (int i = 3; i < 18; ++i) {
               list.add(new Outfit(this, base + i, null, 1.0F));
            }
            return list;
         case 650:
            list = new ArrayList();
            list.add(new Outfit(this, 651, "brown", 1.0F));
            list.add(new Outfit(this, 652, "orange", 1.0F));
            list.add(new Outfit(this, 653, "black", 1.0F));
            list.add(new Outfit(this, 654, "white", 1.0F));
            return list;
         case 660:
            list = new ArrayList();
            list.add(new Outfit(this, 661, "orange", 1.0F));
            list.add(new Outfit(this, 662, "yellow", 1.0F));
            list.add(new Outfit(this, 663, "green", 1.0F));
            list.add(new Outfit(this, 664, "blue", 1.0F));
            list.add(new Outfit(this, 665, "pink", 1.0F));
            list.add(new Outfit(this, 666, "purple", 1.0F));
            list.add(new Outfit(this, 667, "white", 1.0F));
            return list;
         case 674:
            list = new ArrayList();
            list.add(new Outfit(this, 674, "black", 1.0F));
            list.add(new Outfit(this, 675, "yellow", 1.0F));
            list.add(new Outfit(this, 676, "brown", 1.0F));
            return list;
         case 677:
            list = new ArrayList();
            list.add(new Outfit(this, 677, "dalmatian", 1.0F));
            list.add(new Outfit(this, 678, "dalmatian", 1.0F));
            return list;
         case 700:
            list = new ArrayList();
            list.add(new Outfit(this, 701, "green", 1.0F));
            list.add(new Outfit(this, 702, "orange", 1.0F));
            list.add(new Outfit(this, 703, "red", 1.0F));
            list.add(new Outfit(this, 704, "purple", 1.0F));
            list.add(new Outfit(this, 705, "blue", 1.0F));
            return list;
         case 201:
         case 202:
         case 800:
         case 801:
            list = new ArrayList();
            for (int i = 1; i <= 20; ++i) {
               list.add(new Outfit(this, Outfit.packPair(base, i), null, 0.5F));
            }
            return list;
         case 503:
            // The eight entries mix the bare id, single-color ids and two-color ids in a fixed
            // order.
            list = new ArrayList();
            list.add(new Outfit(this, 503, "devil", 1.0F));
            list.add(new Outfit(this, Outfit.packTriple(base, 6, 1), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 1), null, 1.0F));
            list.add(new Outfit(this, Outfit.packTriple(base, 1, 6), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 18), null, 1.0F));
            list.add(new Outfit(this, Outfit.packTriple(base, 18, 6), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 16), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 8), null, 1.0F));
            return list;
         case 504:
            list = new ArrayList();
            list.add(new Outfit(this, 504, "Frankenpou", 1.0F));
            return list;
         case 505:
            list = new ArrayList();
            list.add(new Outfit(this, 505, "pumpkin", 0.5F));
            return list;
         case 506:
            list = new ArrayList();
            list.add(new Outfit(this, 506, "red", 0.5F));
            list.add(new Outfit(this, 507, "green", 0.5F));
            return list;
         case 508:
            list = new ArrayList();
            list.add(new Outfit(this, 508, "Snowpou", 1.0F));
            return list;
         case 509:
            list = new ArrayList();
            list.add(new Outfit(this, 509, "reindeer", 1.0F));
            return list;
         case 510:
            list = new ArrayList();
            list.add(new Outfit(this, 511, "black", 1.0F));
            list.add(new Outfit(this, 512, "yellow", 1.0F));
            return list;
         case 513:
         case 514:
            list = new ArrayList();
            // 513 moves color 6 to the front and skips it in the loop while 514 keeps plain order
            // 3 to 20, so both list 18 outfits.
            if (base == 513) {
               list.add(new Outfit(this, Outfit.packPair(base, 6), null, 1.0F));
            }
            for (int i = 3; i <= 20; ++i) {
               if (base == 514 || i != 6) {
                  list.add(new Outfit(this, Outfit.packPair(base, i), null, 1.0F));
               }
            }
            return list;
         case 515:
            // Unlike the 203 family this list keeps the group's own color, giving all 20 variants.
            if (this.getDigitPart(id, 1) != 0 && this.getDigitPart(id, 2) == 0) {
               list = new ArrayList();
               for (int i = 1; i <= 20; ++i) {
                  list.add(new Outfit(this, Outfit.packIdLarge(id, i), null, 0.5F));
               }
            }
            return list;
         case 521:
            list = new ArrayList();
            list.add(new Outfit(this, Outfit.packPair(base, 18), null, 1.0F));
            list.add(new Outfit(this, Outfit.packTriple(base, 18, 19), null, 1.0F));
            list.add(new Outfit(this, Outfit.packTriple(base, 19, 18), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 6), null, 1.0F));
            list.add(new Outfit(this, Outfit.packTriple(base, 18, 6), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 3), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 14), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 16), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 8), null, 1.0F));
            list.add(new Outfit(this, Outfit.packPair(base, 4), null, 1.0F));
            list.add(new Outfit(this, Outfit.packTriple(base, 18, 4), null, 1.0F));
            list.add(new Outfit(this, Outfit.packTriple(base, 4, 4), null, 1.0F));
            return list;
         case 522:
            list = new ArrayList();
            for (int i = 1; i <= 20; ++i) {
               list.add(new Outfit(this, Outfit.packPair(base, i), null, 1.0F));
            }
            return list;
         case 524:
         case 531:
            // Two-color families list outfits only when slots 1 and 2 are set and slot 3 is empty;
            // each index 1 to 20 is combined with the id by packIdWide.
            if (this.getDigitPart(id, 1) != 0 && this.getDigitPart(id, 2) != 0 && this.getDigitPart(id, 3) == 0) {
               list = new ArrayList();
               for (int i = 1; i <= 20; ++i) {
                  list.add(new Outfit(this, Outfit.packIdWide(id, i), null, 0.5F));
               }
            }
            return list;
         case 527:
            if (this.getDigitPart(id, 1) != 0 && this.getDigitPart(id, 2) != 0 && this.getDigitPart(id, 3) == 0) {
               list = new ArrayList();
               // Codes come from Numerals.listCodes and go into the id through ItemSlot.packAt
               // with the fixed argument 7, so the list length follows whatever listCodes returns.
               for (Integer code : (List<Integer>) Numerals.listCodes(true, null)) {
                  list.add(new Outfit(this, ItemSlot.packAt(id, code.intValue(), 7), null, 1.0F));
               }
            }
            return list;
         case 528:
            list = new ArrayList();
            list.add(new Outfit(this, Outfit.packPair(base, 18), null, 1.0F));
            // Color 18 first, then 3 to 17, 16 outfits.
            for (int i = 3; i <= 17; ++i) {
               list.add(new Outfit(this, Outfit.packPair(base, i), null, 1.0F));
            }
            return list;
         case 529:
         case 530:
            if (this.getDigitPart(id, 1) != 0 && this.getDigitPart(id, 2) == 0) {
               list = new ArrayList();
               for (int i = 1; i <= 20; ++i) {
                  // Same shape as 515, keeping the own color, but with 1.0F.
                  list.add(new Outfit(this, Outfit.packIdLarge(id, i), null, 1.0F));
               }
            }
            return list;
         case 802:
         case 803: {
            int color = this.getDigitPart(id, 1);
            if (color != 0 && this.getDigitPart(id, 2) == 0) {
               list = new ArrayList();
               // The group's own id comes first, then the 19 other colors, 20 outfits.
               list.add(new Outfit(this, id, null, 0.5F));
               for (int i = 1; i <= 20; ++i) {
                  if (color != i) {
                     list.add(new Outfit(this, Outfit.packIdLarge(id, i), null, 0.5F));
                  }
               }
            }
            return list;
         }
         case 840:
         case 842:
            // Same depth rule as 524, but the loop runs 1 to 25 and each index goes through
            // ItemSlot.packAt with 7, as in 527.
            if (this.getDigitPart(id, 1) != 0 && this.getDigitPart(id, 2) != 0 && this.getDigitPart(id, 3) == 0) {
               list = new ArrayList();
               for (int i = 1; i <= 25; ++i) {
                  list.add(new Outfit(this, ItemSlot.packAt(id, i, 7), null, 0.5F));
               }
            }
            return list;
         default:
            return list;
      }
   }

   /**
    * Returns child groups, or null when this group has none at its depth. Category ids 670, 2000,
    * 3000, 8000, 48000, 5001 and 5002 list fixed families in display order; colored families list
    * one child per color until enough slots are set, and from then on getItems lists the outfits.
    */
   @Override
   public ArrayList getEntries() {
      int id = this.getCount();
      int base = this.baseId(id);
      ArrayList list;
      switch (base) {
         case 670:
            list = new ArrayList();
            list.add(new Costume(671));
            list.add(new Costume(672));
            list.add(new Costume(674));
            list.add(new Costume(677));
            return list;
         case 2000:
            list = new ArrayList();
            list.add(new Costume(201));
            list.add(new Costume(202));
            list.add(new Costume(203));
            list.add(new Costume(204));
            list.add(new Costume(207));
            list.add(new Costume(208));
            list.add(new Costume(205));
            list.add(new Costume(206));
            return list;
         case 3000:
            list = new ArrayList();
            list.add(new Costume(610));
            list.add(new Costume(400));
            list.add(new Costume(410));
            list.add(new Costume(300));
            list.add(new Costume(700));
            list.add(new Costume(670));
            list.add(new Costume(650));
            list.add(new Costume(660));
            list.add(new Costume(513));
            list.add(new Costume(514));
            list.add(new Costume(510));
            list.add(new Costume(526));
            list.add(new Costume(600));
            list.add(new Costume(525));
            list.add(new Costume(509));
            return list;
         case 8000:
            list = new ArrayList();
            list.add(new Costume(800));
            list.add(new Costume(801));
            list.add(new Costume(802));
            list.add(new Costume(803));
            return list;
         case 48000:
            list = new ArrayList();
            list.add(new Costume(840));
            list.add(new Costume(841));
            list.add(new Costume(842));
            return list;
         case 5001:
            list = new ArrayList();
            list.add(new Costume(528));
            list.add(new Costume(580));
            list.add(new Costume(504));
            list.add(new Costume(505));
            list.add(new Costume(530));
            list.add(new Costume(521));
            list.add(new Costume(503));
            list.add(new Costume(523));
            list.add(new Costume(522));
            list.add(new Costume(500));
            return list;
         case 5002:
            list = new ArrayList();
            list.add(new Costume(506));
            list.add(new Costume(560));
            list.add(new Costume(508));
            list.add(new Costume(524));
            list.add(new Costume(515));
            list.add(new Costume(529));
            list.add(new Costume(527));
            list.add(new Costume(230));
            list.add(new Costume(531));
            return list;
         case 527:
         case 840:
         case 842: {
            // Slot 1 empty gives the 20 first-color groups; slot 1 set and slot 2 empty gives the
            // 19 second-color groups other than the first color; with both set there are no
            // children and getItems takes over.
            int color = getDigitPart(id, 1);
            if (color == 0) {
               list = new ArrayList();
               for (int i = 1; i <= 20; i++) {
                  list.add(new Costume(Outfit.packPair(base, i)));
               }
               return list;
            }
            if (getDigitPart(id, 2) == 0) {
               list = new ArrayList();
               for (int i = 1; i <= 20; i++) {
                  if (i != color) {
                     list.add(new Costume(Outfit.packIdLarge(id, i)));
                  }
               }
               return list;
            }
            return null;
         }
         case 524:
         case 531:
            // Same steps as above, except the second level keeps all 20 colors, the group's own
            // first color included.
            if (getDigitPart(id, 1) == 0) {
               list = new ArrayList();
               for (int i = 1; i <= 20; i++) {
                  list.add(new Costume(Outfit.packPair(base, i)));
               }
               return list;
            }
            if (getDigitPart(id, 2) != 0) {
               return null;
            }
            list = new ArrayList();
            for (int i = 1; i <= 20; i++) {
               list.add(new Costume(Outfit.packIdLarge(id, i)));
            }
            return list;
         case 203:
         case 204:
         case 205:
         case 206:
         case 207:
         case 208:
         case 230:
         case 515:
         case 529:
         case 530:
         case 802:
         case 803:
         case 841:
            // One-color families have a single level of children, the 20 colors of a bare id; once
            // slot 1 is set this returns null and getItems lists the variants.
            if (getDigitPart(id, 1) == 0) {
               list = new ArrayList();
               for (int i = 1; i <= 20; i++) {
                  list.add(new Costume(Outfit.packPair(base, i)));
               }
               return list;
            }
            return null;
         default:
            // Any other id, including fixed families such as 400 and packed ids outside the baseId
            // list, has no children.
            return null;
      }
   }

    @Override
    public boolean isLocked() {
        // No group is ever reported locked.
        return false;
    }

    /**
     * Example: 5841 gives 841, while 523 stays 523.
     */
    public int getBaseId() {
       return this.baseId(this.getCount());
    }

    /**
     * Goes through nameFor rather than getAssetName, so two-color ids and bare jersey ids get
     * other names than getLabel gives them.
     */
    public String getItemName() {
      int id = this.getCount();
      return App.getStringByName(this.nameFor(id, this.baseId(id)));
    }

    public String nameFor(int id, int base) {
        // Bare 840, 841 and 842 get an empty name here, while getLabel, which skips this method,
        // returns the select_color name for them.
        if (id == base || base == 0) {
            switch(id) {
            case 840:
            case 841:
            case 842:
                return "";
            default:
                break;
            }
        }

        // Two-color families with slot 1 set are named by one color label: slot 2 when set, else
        // slot 1. Example: 1805840 has slot 1 = 5 and slot 2 = 18, so the label of 18 is used.
        if (base == 524 || base == 527 || base == 531 || base == 840 || base == 842) {
            int first = this.getDigitPart(id, 1);
            if (first != 0) {
                int second = this.getDigitPart(id, 2);
                return ColorUtils.getColorLabel(second != 0 ? second : first);
            }
        }

        // Everything else, including one-color families and bare ids, falls through to
        // getAssetName.
        return this.getAssetName(id, base);
    }

   /**
    * Compares the raw id, not baseId, so only the bare ids listed here get 8 or 15; any other id,
    * such as 628 inside group 610 or a packed id, gets 1.
    */
   public int getSlotCount() {
      int id = this.getCount();
      switch (id) {
      case 400:
      case 410:
      case 500:
      case 508:
      case 528:
      case 600:
      case 650:
      case 660:
      case 670:
      case 671:
      case 672:
      case 674:
      case 677:
      case 700:
            return 8;
      case 510:
      case 513:
      case 529:
      case 580:
      case 610:
      case 3000:
         return 15;
         default:
            return 1;
      }
   }

   /**
    * The raw id picks special offsets for a few bare families, for example 195 for 509 and 521 and
    * 205 for 671; only the last branch uses baseId, so any packed 529 or 530 id gets 180 and the
    * rest 170.
    */
   public int getYOffset() {
      int id = this.getCount();
      if (id == 300) {
         return 215;
      } else if (id == 500) {
         return 205;
      } else if (id == 503) {
         return 180;
      } else if (id != 509 && id != 521) {
         if (id == 513 || id == 514 || id == 510) {
            return 190;
         } else if (id == 671) {
            return 205;
         } else if (id == 672) {
            return 195;
         } else {
            int base = this.baseId(this.getCount());
            return base != 529 && base != 530 ? 170 : 180;
         }
      } else {
         return 195;
      }
   }

    /**
     * Bare ids, where id equals baseId, use a fixed preview from the first switch; packed ids and
     * bare ids with no case there go to the second switch, which fills empty color slots from the
     * slots already set. An id matched by neither returns 0.
     */
    public int getPreviewId() {
        int id = this.getCount();
        int base = this.baseId(id);
        if (id == base) {
            switch(base) {
            case 5001:
                return Outfit.packTriple(530, 5, 16);
            case 5002:
            case 529:
                return Outfit.packTriple(529, 13, 7);
            case 100:
                return 102;
            case 120:
                return 121;
            case 230:
                return Outfit.packTriple(base, 1, 9);
            case 300:
                return Outfit.packPair(base, 18);
            case 400:
                return 403;
            case 410:
                return 412;
            case 500:
                return 501;
            case 560:
                return 576;
            case 580:
                return 598;
            case 600:
                return 601;
            case 610:
                return 628;
            case 650:
                return 653;
            case 660:
                return 661;
            case 674:
                return 675;
            case 677:
                return 677;
            case 700:
                return 701;
            case 820:
                return 822;
            case 860:
                return 866;
            case 2000:
                return Outfit.packPair(201, 8);
            case 3000:
                return 628;
            case 8000:
                return Outfit.packTriple(803, 13, 12);
            case 48000:
                return Outfit.packQuadExtended(840, 12, 18, 10);
            case 201:
                return Outfit.packPair(base, 16);
            case 202:
                return Outfit.packPair(base, 3);
            case 203:
                return Outfit.packTriple(base, 8, 18);
            case 204:
                return Outfit.packTriple(base, 12, 18);
            case 205:
                return Outfit.packTriple(base, 18, 6);
            case 206:
                return Outfit.packTriple(base, 6, 18);
            case 207:
                return Outfit.packTriple(base, 5, 18);
            case 208:
                return Outfit.packTriple(base, 3, 9);
            case 503:
                return 503;
            case 504:
                return 504;
            case 505:
                return 505;
            case 506:
                return 506;
            case 508:
                return 508;
            case 509:
                return 509;
            case 510:
                return 512;
            case 513:
                return 6513;
            case 514:
                return 5514;
            case 515:
                return Outfit.packTriple(base, 13, 4);
            case 521:
                return 18521;
            case 522:
                return 1522;
            case 523:
                return 18523;
            case 524:
                return Outfit.packQuad(base, 13, 18, 10);
            case 525:
                return Outfit.packPair(base, 3);
            case 526:
                return Outfit.packPair(base, 1);
            case 527:
                return Outfit.packQuad(527, 6, 3, Numerals.codeOf('P'));
            case 528:
                return Outfit.packPair(base, 18);
            case 530:
                return Outfit.packTriple(530, 5, 16);
            case 531:
                return Outfit.packQuad(531, 13, 18, 4);
            case 670:
            case 671:
                return 671;
            case 672:
                return 673;
            case 800:
                return Outfit.packPair(base, 13);
            case 801:
                return Outfit.packPair(base, 5);
            case 802:
                return Outfit.packTriple(base, 6, 1);
            case 803:
                return Outfit.packTriple(base, 4, 18);
            case 840:
                return Outfit.packQuadExtended(840, 5, 16, 7);
            case 841:
                return Outfit.packTriple(841, 18, 6);
            case 842:
                return Outfit.packQuadExtended(842, 12, 18, 22);
            default:
                break;
            }
        }

        // Each case reads the set slots and picks a fallback for the first empty one, a value that
        // differs from slot 1 in every case except 530. Unlisted packed ids such as 18523 reach
        // the default and get 0.
        switch (base) {
        case 230: {
            int first = this.getDigitPart(id, 1);
            int second = this.getDigitPart(id, 2);
            // Example: slot 1 = 1 gives slot 2 = 9 for 230, and any other first color gives 1.
            return Outfit.packTriple(base, first, second == 0 ? (first == 1 ? (base == 230 ? 9 : 18) : 1) : second);
        }
        case 515: {
            int first = this.getDigitPart(id, 1);
            int second = this.getDigitPart(id, 2);
            // Slot 2 defaults to 4, or to 3 when slot 1 is already 4.
            return Outfit.packTriple(base, first, second == 0 ? (first == 4 ? 3 : 4) : second);
        }
        case 524:
        case 531: {
            int first = this.getDigitPart(id, 1);
            int second = this.getDigitPart(id, 2);
            int third = this.getDigitPart(id, 3);
            // Both empty slots default to 18, or to 20 when slot 1 is 18. Example: 13524 has slot
            // 1 = 13 and previews with 13, 18, 18.
            if (second == 0) {
                second = first == 18 ? 20 : 18;
            }
            return Outfit.packQuad(base, first, second, third == 0 ? (first == 18 ? 20 : 18) : third);
        }
        case 527: {
            int first = this.getDigitPart(id, 1);
            int second = this.getDigitPart(id, 2);
            // Slot 2 defaults to 1, or to 3 when slot 1 is 1, and the last part is always the code
            // of 'P'.
            return Outfit.packQuadExtended(base, first, second == 0 ? (first != 1 ? 1 : 3) : second, Numerals.codeOf('P'));
        }
        case 802:
        case 803:
            // 802 and 803 ids preview as themselves.
            return id;
        case 203:
        case 205:
        case 207:
            // Families 203, 205 and 207 preview as a 201 outfit and 204, 206 and 208 as a 202
            // outfit, each colored by slot 1; any slot 2 is ignored.
            return Outfit.packPair(201, this.getDigitPart(id, 1));
        case 204:
        case 206:
        case 208:
            return Outfit.packPair(202, this.getDigitPart(id, 1));
        case 529: {
            int first = this.getDigitPart(id, 1);
            int second = this.getDigitPart(id, 2);
            // Slot 2 defaults to 6, or to 4 when slot 1 is 6.
            return Outfit.packTriple(base, first, second == 0 ? (first != 6 ? 6 : 4) : second);
        }
        case 530: {
            int first = this.getDigitPart(id, 1);
            int second = this.getDigitPart(id, 2);
            // Slot 2 defaults to 16 whatever slot 1 is.
            return Outfit.packTriple(base, first, second != 0 ? second : 16);
        }
        case 840:
        case 842: {
            int first = this.getDigitPart(id, 1);
            int second = this.getDigitPart(id, 2);
            // Slot 2 defaults to 1, or to 18 when slot 1 is 1, and the last part is fixed at 10.
            return Outfit.packQuadExtended(base, first, second == 0 ? (first == 1 ? 18 : 1) : second, 10);
        }
        case 841: {
            int first = this.getDigitPart(id, 1);
            int second = this.getDigitPart(id, 2);
            // Same rule as 230; base here is 841, so slot 1 = 1 gives 18 and any other first color
            // gives 1.
            return Outfit.packTriple(base, first, second == 0 ? (first == 1 ? (base == 230 ? 9 : 18) : 1) : second);
        }
        default:
            return 0;
        }
    }

    /**
     * Unlike getItemName this uses getAssetName directly, so two-color ids get "first-second"
     * color names and bare jersey groups the select_color name.
     */
    public String getLabel() {
        int id = this.getCount();
        return App.getStringByName(this.getAssetName(id, this.baseId(id)));
    }

}
