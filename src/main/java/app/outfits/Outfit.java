/*
 * Describes one shop outfit whose number from getCount() keeps an item id in its last three digits
 * and two-digit option fields above it. From that number it works out coin and cash prices, the
 * renderer to draw, a display name and a cached preview bitmap. The static pack helpers build such
 * numbers, and extractField plus the inline divisions in createItem and getDisplayName read them
 * back, so all of them must agree on one layout: field 1 at ×1000, field 2 at ×100000 and field 3
 * at ×10000000. Prices and renderers are picked first by getData().getBaseId(), then by the full
 * number. Combinations that are not listed fall back to a price of 1 or a null renderer.
 */
package app.outfits;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.bodycolor.BodyColorItem;
import app.character.HamsterEarsOutfit;
import app.eyecolors.EyeColorOption;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.graphics.Numerals;
import app.jersey.PlainJersey;
import app.jersey.StripedJersey;
import app.outfit.GhostRenderer;
import app.outfit.angel.AngelOutfit;
import app.outfit.pumpkin.PumpkinStemOutfit;
import app.outfit.pumpkin.PumpkinOutfit;
import app.outfit.bunny.BunnyOutfit;
import app.outfit.cap.PlainCapOutfit;
import app.outfit.cat.CatOutfit;
import app.outfit.colorset.ColorSetOutfit;
import app.outfit.cow.CowSpotsOutfit;
import app.outfit.devil.DevilOutfit;
import app.outfit.dress.DressOutfit;
import app.outfit.flag.FlagOutfit;
import app.game.draw.PointerGauge;
import app.outfit.model.ModelOutfit;
import app.outfit.part.PartOutfit;
import app.outfit.plain.PlainOutfit;
import app.outfit.police.PoliceOutfit;
import app.outfit.render.FrankenpouSprite;
import app.outfit.robot.RobotOutfit;
import app.outfit.shirts.ButtonShirt;
import app.outfit.shirts.PoloShirt;
import app.outfit.shirts.TShirt;
import app.outfit.shirts.VNeckShirt;
import app.outfit.simple.SimpleVariantOutfit;
import app.outfit.split.SplitOutfit;
import app.outfit.bat.BatOutfit;
import app.outfit.superhero.SuperheroOutfit;
import app.outfit.tiger.TigerOutfit;
import app.outfit.triple.TripleOutfit;
import app.outfit.variant.VariantOutfit;
import app.outfit2.MilitaryOutfit;
import app.outfit3.MummyOutfit;
import app.outfit4.PandaOutfit;
import app.outfit5.TailRenderer;
import app.outfit6.WingOutfit;
import app.zaldazo.BoxerEars;
import app.zaldazo.DalmatianEars;
import app.zaldazo.GermanShepherdEars;
import app.zaldazo.LabradorEars;
import app.evsatro.SwimShorts;
import app.arc.ArcHighlight;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import outfit.bee.BeeOutfit;
import outfit.LadybugOutfit;
import outfit.reindeer.ReindeerOutfit;
import me.pou.apq.App;

public class Outfit extends ItemSlot {
   /**
    * Name key for getDisplayName: split on "-" with each part looked up, or looked up whole when
    * no colour field is packed.
    */
   private String code;
   public float scale;

   public Outfit(ItemGroup group, int id, String code, float scale) {
      super(group, id);
      this.code = code;
      this.scale = scale;
   }

   /**
    * Puts value1 in field 1 above the three id digits, e.g. packPair(515, 3) = 3515. Values of 100
    * or more spill into field 2.
    */
   public static int packPair(int id, int value1) {
      return value1 * 1000 + id;
   }

   /**
    * Example: packTriple(524, 2, 5) = 500000 + 2000 + 524 = 502524, which extractField reads back
    * as 2 and 5.
    */
   public static int packTriple(int id, int value1, int value2) {
      return value2 * 100000 + value1 * 1000 + id;
   }

   /**
    * Any value3 up to 213 fits in an int with the other fields at their largest; from 214 up the
    * sum can pass Integer.MAX_VALUE and wrap negative.
    */
   public static int packQuad(int id, int value1, int value2, int value3) {
      return value3 * 10000000 + value2 * 100000 + value1 * 1000 + id;
   }

   /**
    * Leaves field 1 at zero and puts value at field 2, e.g. packIdLarge(503, 4) = 400503.
    * createItem's case 503 then reads count / 1000 % 100 = 0 and count / 100000 = 4.
    */
   public static int packIdLarge(int id, int value) {
      return value * 100000 + id;
   }

   /**
    * Puts value straight into the field 3 position, which extractField(id, 3) returns, e.g.
    * packIdWide(840, 2) = 20000840.
    */
   public static int packIdWide(int id, int value) {
      return value * 10000000 + id;
   }

   public static int packIdColored(int id, int value1, int value2, int value3) {
      // 1000 * 10000 is 10000000, so the result equals packQuad with the same arguments.
      return value3 * 1000 * 10000 + packTriple(id, value1, value2);
   }

   /** Costume's name for packIdColored. */
   public static int packQuadExtended(int id, int value1, int value2, int value3) {
      return packIdColored(id, value1, value2, value3);
   }

   // Ids keep two-digit values above their last three digits; index 1 is the lowest of them.
   private int extractField(int id, int index) {
      // Any index other than 1 or 2 returns everything above 10^7 without taking % 100. Example:
      // 502524 becomes 502, giving index 1 = 2, index 2 = 5 and index 3 = 0.
      id /= 1000;
      if(index == 1) {
         return id % 100;
      } else if(index == 2) {
         return id / 100 % 100;
      } else {
         return id / 10000;
      }
   }

   /**
    * Gives the id that getPreview looks up in app.gameState.hairstyles: normally the costume's
    * slot count, but 5 for the item numbered 511.
    */
   private int getSpriteIndex() {
      int index = this.getData().getSlotCount();
      if(this.getCount() == 511) {
         index = 5;
      }

      return index;
   }

   @Override
   public int getType() {
      // The same fixed type code for every outfit, whatever its group.
      return 15;
   }

   @Override
   public int getCoinPrice(ShopItem item) {
      int count = this.getCount();
      int baseId = this.getData().getBaseId();
      // Both of these bases are settled before the switch, at one shared price.
      if(baseId != 671 && baseId != 672) {
         switch(baseId) {
         case 100:
            // Base 100 prices each variant by its full number, 101 to 113; any other number gets
            // 1.
            switch(count) {
            case 101:
               return 1499;
            case 102:
            case 103:
            case 104:
               return 1999;
            case 105:
            case 106:
            case 113:
               return 2999;
            case 107:
            case 108:
               return 2499;
            case 109:
            case 110:
            case 111:
               return 3499;
            case 112:
               return 4499;
            default:
               return 1;
            }
         case 120:
            return 4499;
         case 230:
         case 300:
            return 1999;
         case 400:
            // Only item 403 of this base costs more; every other number gets the base price.
            if(count == 403) {
               return 2499;
            }

            return 1999;
         case 410:
            return 2499;
         case 500:
         case 600:
            return 4999;
         case 560:
         case 580:
            return 4499;
         case 610:
            // Item 628 is the only cheaper one under base 610.
            if(count == 628) {
               return 999;
            }

            return 1499;
         case 650:
            // Items 651 and 652 cost 2499, and every other number under 650 costs 2999.
            if(count != 651 && count != 652) {
               return 2999;
            }

            return 2499;
         case 660:
            return 3999;
         case 674:
            return 3499;
         case 677:
            return 3999;
         case 700:
            return 2999;
         case 820:
         case 860:
            return 999;
         default:
            switch(baseId) {
            case 201:
               return 899;
            case 202:
               return 949;
            case 203:
               return 1099;
            case 204:
               return 1149;
            case 205:
               return 1499;
            case 206:
               return 1549;
            case 207:
               return 1299;
            case 208:
               return 1349;
            default:
               switch(baseId) {
               case 503:
               case 504:
               case 505:
               case 506:
               case 508:
               case 510:
                  return 4999;
               case 509:
                  return 6999;
               default:
                  switch(baseId) {
                  case 513:
                     return 2499;
                  case 514:
                     return 4499;
                  case 515:
                  case 516:
                     return 3499;
                  default:
                     switch(baseId) {
                     case 521:
                        // Two packed numbers of base 521 have their own price, e.g. 418521 → 5999
                        // and 404521 → 6999; any other 521 number costs 4999.
                        if(count == 418521) {
                           return 5999;
                        }

                        if(count == 404521) {
                           return 6999;
                        }

                        return 4999;
                     case 522:
                     case 523:
                     case 528:
                        return 4499;
                     case 524:
                        return 2499;
                     case 525:
                     case 526:
                        return 4499;
                     case 527:
                        return 2999;
                     case 529:
                     case 531:
                        return 2499;
                     case 530:
                        return 2999;
                     default:
                        switch(baseId) {
                        case 800:
                           return 199;
                        case 801:
                           return 299;
                        case 802:
                        case 803:
                           return 499;
                        default:
                           switch(baseId) {
                           case 840:
                              return 999;
                           case 841:
                              return 1499;
                           case 842:
                              return 1999;
                           default:
                              return 1;
                           }
                        }
                     }
                  }
               }
            }
         }
      } else {
         return 2999;
      }
   }

   @Override
   public int getCashPrice(ShopItem item) {
      int count = this.getCount();
      int baseId = this.getData().getBaseId();
      if(baseId != 671 && baseId != 672) {
         switch(baseId) {
         case 100:
            switch(count) {
            case 102:
            case 103:
            case 104:
               return 5;
            case 105:
            case 106:
            case 113:
               return 40;
            case 107:
            case 108:
               return 15;
            case 109:
            case 110:
            case 111:
               return 45;
            case 112:
               return 50;
            // Any count not listed here, including 101, gives 1.
            default:
               return 1;
            }
         case 120:
            return 90;
         case 230:
            return 50;
         case 300:
         case 700:
            return 20;
         case 400:
            return 10;
         case 410:
            return 15;
         case 500:
         case 600:
            // Tied to the level table rather than a fixed number, so it follows getMaxLevel();
            // base 510 does the same further down.
            return PetState.levelTable.getMaxLevel() + 1;
         case 560:
         case 580:
            return 50;
         case 650:
            return 30;
         case 660:
            // Base 660 splits its seven variants into two price bands by number.
            switch(count) {
            case 661:
            case 662:
            case 663:
            case 664:
               return 60;
            case 665:
            case 666:
            case 667:
               return 80;
            default:
               return 1;
            }
         case 674:
         case 677:
            return 40;
         case 860:
            return 30;
         default:
            switch(baseId) {
            case 201:
            case 202:
               return 10;
            case 203:
            case 204:
               return 20;
            case 205:
            case 206:
               return 40;
            case 207:
            case 208:
               return 30;
            default:
               switch(baseId) {
               case 503:
               case 504:
                  return 80;
               case 505:
               case 506:
                  return 30;
               case 508:
               case 509:
                  return 80;
               case 510:
                  return PetState.levelTable.getMaxLevel() + 1;
               case 513:
                  return 80;
               case 514:
                  return 120;
               case 515:
               case 516:
                  return 70;
               case 521:
                  return 120;
               case 522:
               case 523:
               case 524:
               case 526:
                  return 100;
               case 525:
               case 527:
               case 529:
                  return 80;
               case 528:
               case 530:
                  return 60;
               case 531:
                  return 55;
               default:
                  switch(baseId) {
                  case 840:
                     return 30;
                  case 841:
                     return 40;
                  case 842:
                     return 50;
                  default:
                     return 1;
                  }
               }
            }
         }
      } else {
         return 40;
      }
   }

   public Costume getData() {
      // Throws ClassCastException if the slot's group is any ItemGroup that is not a Costume.
      return (Costume)this.group;
   }

   /**
    * Builds the renderer for this item from its base id and full number; each call returns a new
    * object, or null when the number is not one this base knows.
    */
   public TailRenderer createItem(App app, CharacterSprite sprite, PetState petState) {
      int count = this.getCount();
      int baseId = this.getData().getBaseId();
      // Bases 671 and 672 are handled before the switch. Under 672 only the numbers 672 and 673
      // give ears, and any other number gives null.
      if(baseId == 671) {
         return new GermanShepherdEars(app, sprite, petState);
      }

      if(baseId == 672) {
         if(count == 672) {
            return new BoxerEars(app, sprite, petState, -5741790, -12706046, "brown");
         }

         if(count == 673) {
            return new BoxerEars(app, sprite, petState, -1, -4210753, "white");
         }

         return null;
      }

      switch(baseId) {
      case 100:
         switch(count) {
         case 101:
            // Base 100 variants differ only in the colour int and the three colour-name strings
            // passed in.
            return new ColorSetOutfit(app, sprite, petState, -16777216, "White", "Red", "Black", false);
         case 102:
            return new ColorSetOutfit(app, sprite, petState, -16777216, "White", "Red", "Red", false);
         case 103:
            return new ColorSetOutfit(app, sprite, petState, -16777216, "White", "Pink", "Pink", false);
         case 104:
            return new ColorSetOutfit(app, sprite, petState, -16777216, "White", "Violet", "Violet", false);
         case 105:
            return new ColorSetOutfit(app, sprite, petState, -16760883, "White", "Black", "Black", false);
         case 106:
            return new ColorSetOutfit(app, sprite, petState, -16726016, "White", "Black", "Black", false);
         case 107:
            return new ColorSetOutfit(app, sprite, petState, -1, "Black", "Red", "Red", false);
         case 108:
            return new ColorSetOutfit(app, sprite, petState, -1, "Black", "Pink", "Pink", false);
         case 109:
            return new ColorSetOutfit(app, sprite, petState, -5111808, "White", "Black", "Black", false);
         case 110:
            return new ColorSetOutfit(app, sprite, petState, -3669935, "White", "Black", "Black", false);
         case 111:
            return new ColorSetOutfit(app, sprite, petState, -5898041, "White", "Black", "Black", false);
         case 112:
            return new ColorSetOutfit(app, sprite, petState, -4284928, "White-Gold", "Black", "Black", false);
         case 113:
            return new ColorSetOutfit(app, sprite, petState, -33024, "White", "Black", "Black", false);
         default:
            return null;
         }
      case 120:
         // The variant index is the offset from the base, e.g. 123 − 120 = 3.
         return new MilitaryOutfit(app, sprite, petState, count - baseId);
      case 201:
      case 202:
      case 203:
      case 204:
      case 205:
      case 206:
      case 207:
      case 208:
      case 230: {
         // Bases 202, 204, 206 and 208 are the alternate form of 201, 203, 205 and 207.
         boolean alternate = baseId == 202 || baseId == 204 || baseId == 208 || baseId == 206;
         int firstField = this.extractField(count, 1);
         // Field 1 always goes through, while field 2 goes into only one slot, chosen by base; the
         // others get 0. Example: base 203 with count 502203 passes firstField 2, fieldFor203 5
         // and zeros elsewhere.
         int fieldFor230 = baseId == 230 ? this.extractField(count, 2) : 0;
         int fieldFor203 = baseId != 203 && baseId != 204 ? 0 : this.extractField(count, 2);
         int fieldFor207 = baseId != 207 && baseId != 208 ? 0 : this.extractField(count, 2);
         int fieldFor205 = baseId != 205 && baseId != 206 ? 0 : this.extractField(count, 2);
         return new DressOutfit(app, sprite, petState, alternate, firstField, fieldFor230, fieldFor203, fieldFor207, fieldFor205);
      }
      case 300:
         // count / 1000 keeps every digit above the id, so nothing is cut off at 100.
         return new BunnyOutfit(app, sprite, petState, count / 1000);
      case 400:
         switch(count) {
         case 401:
            // Each ear image is loaded by asset path on every call; this method keeps no cache of
            // its own.
            return new HamsterEarsOutfit(app, sprite, petState, -154842, MiscUtils.loadAssetBitmap("outfits/hamster/orange ear.png"));
         case 402:
            return new HamsterEarsOutfit(app, sprite, petState, -39456, MiscUtils.loadAssetBitmap("outfits/hamster/rose ear.png"));
         case 403:
            return new HamsterEarsOutfit(app, sprite, petState, -1197278, MiscUtils.loadAssetBitmap("outfits/hamster/gold ear.png"));
         case 404:
            return new HamsterEarsOutfit(app, sprite, petState, -6815926, MiscUtils.loadAssetBitmap("outfits/hamster/green ear.png"));
         default:
            return null;
         }
      case 410:
         if(count == 411) {
            // Mouse-style items reuse PointerGauge with two colour ints and an ear image; the frog
            // items under base 700 do the same with eye images.
            return new PointerGauge(app, sprite, petState, -3176440, -267845, MiscUtils.loadAssetBitmap("outfits/mouse/brown ear.png"));
         } else if(count == 412) {
            return new PointerGauge(app, sprite, petState, -16744705, -2757889, MiscUtils.loadAssetBitmap("outfits/mouse/blue ear.png"));
         } else if(count == 413) {
            return new PointerGauge(app, sprite, petState, -3209035, -7429, MiscUtils.loadAssetBitmap("outfits/mouse/purple ear.png"));
         } else {
            return null;
         }
      case 500:
         if(count == 501) {
            // Both numbers share the sword image and differ only in the final boolean.
            return new ArcHighlight(app, sprite, petState, -16777216, MiscUtils.loadAssetBitmap("outfits/ninja/sword.png"), false);
         } else if(count == 502) {
            return new ArcHighlight(app, sprite, petState, -16777216, MiscUtils.loadAssetBitmap("outfits/ninja/sword.png"), true);
         } else {
            return null;
         }
      case 503:
         // Reads the layout made by packTriple: field 1 from count / 1000 % 100, and the whole
         // remainder above 10^5 as the second value.
         return new DevilOutfit(app, sprite, petState, count / 1000 % 100, count / 100000);
      case 504:
         return new FrankenpouSprite(app, sprite, petState);
      case 505:
         return new PumpkinOutfit(app, sprite, petState);
      case 506:
         // Under base 506 the number 506 itself is the first variant, and 507 is the second.
         if(count == 506) {
            return new FlagOutfit(app, sprite, petState, false);
         } else if(count == 507) {
            return new FlagOutfit(app, sprite, petState, true);
         } else {
            return null;
         }
      case 508:
         return new PlainOutfit(app, sprite, petState);
      case 509:
         return new ReindeerOutfit(app, sprite, petState);
      case 510:
         if(count == 511) {
            return new BeeOutfit(app, sprite, petState, false);
         } else if(count == 512) {
            return new BeeOutfit(app, sprite, petState, true);
         } else {
            return null;
         }
      case 513:
         return new LadybugOutfit(app, sprite, petState, count / 1000);
      case 514:
         return new ModelOutfit(app, sprite, petState, count / 1000);
      case 515:
         // Police, robot and pumpkin-stem outfits take fields 1 and 2 by extractField, so each one
         // stays below 100.
         return new PoliceOutfit(app, sprite, petState, this.extractField(count, 1), this.extractField(count, 2));
      case 516:
      case 610:
         // Two bases share this renderer; the colour comes from ColorUtils.getColor of the offset,
         // e.g. 613 − 610 = 3.
         return new PandaOutfit(app, sprite, petState, ColorUtils.getColor(count - baseId));
      case 521:
         return new AngelOutfit(app, sprite, petState, count / 1000 % 100, count / 100000);
      case 522:
         return new BatOutfit(app, sprite, petState, count / 1000);
      case 523:
         return new PartOutfit(app, sprite, petState, count / 1000);
      case 524:
         // The third extractField value is not trimmed to two digits, unlike the first two.
         return new SplitOutfit(app, sprite, petState, this.extractField(count, 1), this.extractField(count, 2), this.extractField(count, 3));
      case 525:
         return new PlainCapOutfit(app, sprite, petState, count / 1000);
      case 526:
         return new WingOutfit(app, sprite, petState, count / 1000);
      case 527:
         return new SuperheroOutfit(app, sprite, petState, this.extractField(count, 1), this.extractField(count, 2), this.extractField(count, 3));
      case 528:
         // Ghost takes field 1 alone; higher fields are ignored.
         return new GhostRenderer(app, sprite, petState, this.extractField(count, 1));
      case 529:
         return new RobotOutfit(app, sprite, petState, this.extractField(count, 1), this.extractField(count, 2));
      case 530:
         return new PumpkinStemOutfit(app, sprite, petState, this.extractField(count, 1), this.extractField(count, 2));
      case 531:
         return new TripleOutfit(app, sprite, petState, this.extractField(count, 1), this.extractField(count, 2), this.extractField(count, 3));
      case 560:
         return new VariantOutfit(app, sprite, petState, count - baseId);
      case 580:
         return new MummyOutfit(app, sprite, petState, count - baseId);
      case 600:
         switch(count) {
         case 601:
            return new CowSpotsOutfit(app, sprite, petState, MiscUtils.loadAssetBitmap("outfits/cow/white spots.png"));
         case 602:
            return new CowSpotsOutfit(app, sprite, petState, MiscUtils.loadAssetBitmap("outfits/cow/yellow spots.png"));
         case 603:
            return new CowSpotsOutfit(app, sprite, petState, MiscUtils.loadAssetBitmap("outfits/cow/blue spots.png"));
         case 604:
            return new CowSpotsOutfit(app, sprite, petState, MiscUtils.loadAssetBitmap("outfits/cow/pink spots.png"));
         default:
            return null;
         }
      case 650:
         if(count == 651) {
            return new CatOutfit(app, sprite, petState, -8833006, -11854848, "brown");
         } else if(count == 652) {
            return new CatOutfit(app, sprite, petState, -41472, -6013696, "orange");
         } else if(count == 653) {
            return new CatOutfit(app, sprite, petState, -16777216, -15658735, "black");
         } else if(count == 654) {
            return new CatOutfit(app, sprite, petState, -1, -2697514, "white");
         } else {
            return null;
         }
      case 660:
         switch(count) {
         case 661:
            return new TigerOutfit(app, sprite, petState, "orange");
         case 662:
            return new TigerOutfit(app, sprite, petState, "yellow");
         case 663:
            return new TigerOutfit(app, sprite, petState, "green");
         case 664:
            return new TigerOutfit(app, sprite, petState, "blue");
         case 665:
            return new TigerOutfit(app, sprite, petState, "pink");
         case 666:
            return new TigerOutfit(app, sprite, petState, "purple");
         case 667:
            return new TigerOutfit(app, sprite, petState, "white");
         default:
            return null;
         }
      case 674:
         // Count 674, the base itself, is the first variant, then 675 and 676; any other number
         // returns null.
         if(count != 674) {
            if(count != 675) {
               if(count != 676) {
                  return null;
               } else {
                  return new LabradorEars(app, sprite, petState, -7001582, -11004151, "brown");
               }
            } else {
               return new LabradorEars(app, sprite, petState, -1847, -1384022, "yellow");
            }
         } else {
            return new LabradorEars(app, sprite, petState, -13421773, -14540254, "black");
         }
      case 677:
         // Base 677 works the same way with 677 and 678.
         if(count != 677) {
            if(count != 678) {
               return null;
            } else {
               return new DalmatianEars(app, sprite, petState, "white");
            }
         } else {
            return new DalmatianEars(app, sprite, petState, "black");
         }
      case 700:
         switch(count) {
         case 701:
            return new PointerGauge(app, sprite, petState, -16539600, -4129024, MiscUtils.loadAssetBitmap("outfits/frog/green eye.png"));
         case 702:
            return new PointerGauge(app, sprite, petState, -26368, -196860, MiscUtils.loadAssetBitmap("outfits/frog/orange eye.png"));
         case 703:
            return new PointerGauge(app, sprite, petState, -783348, -196860, MiscUtils.loadAssetBitmap("outfits/frog/red eye.png"));
         case 704:
            return new PointerGauge(app, sprite, petState, -4577569, -1202177, MiscUtils.loadAssetBitmap("outfits/frog/purple eye.png"));
         case 705:
            return new PointerGauge(app, sprite, petState, -16136249, -11730945, MiscUtils.loadAssetBitmap("outfits/frog/aqua eye.png"));
         default:
            return null;
         }
      case 800:
         // The shirts keep only two digits of field 1 in both calls. The polo and button-up shirts
         // also read field 2 from count / 100000, and nothing above it is trimmed away.
         return new TShirt(app, sprite, petState, count / 1000 % 100, null);
      case 801:
         return new VNeckShirt(app, sprite, petState, count / 1000 % 100);
      case 802:
         return new PoloShirt(app, sprite, petState, count / 1000 % 100, count / 100000);
      case 803:
         return new ButtonShirt(app, sprite, petState, count / 1000 % 100, count / 100000);
      case 820:
         // Like bases 560, 580 and 860, this passes the plain offset from the base as its only
         // option.
         return new SimpleVariantOutfit(app, sprite, petState, count - baseId);
      case 840:
         // Base 840 draws a plain jersey; 841 and 842 both draw the striped one, with the same
         // three fields.
         return new PlainJersey(app, sprite, petState, this.extractField(count, 1), this.extractField(count, 2), this.extractField(count, 3));
      case 841:
      case 842:
         return new StripedJersey(app, sprite, petState, this.extractField(count, 1), this.extractField(count, 2), this.extractField(count, 3));
      case 860:
         return new SwimShorts(app, sprite, petState, count - baseId);
      default:
         return null;
      }
   }

   /**
    * Builds the label the shop shows. A hyphenated code wins first; otherwise the wording depends
    * on the base id and the colour fields packed into the number.
    */
   public String getDisplayName() {
      String code = this.code;
      // Example: code "a-b" becomes getStringByName("a") + "-" + getStringByName("b"). A code with
      // no "-" goes on to the number-based rules.
      if(code != null && code.contains("-")) {
         String[] parts = this.code.split("-");
         String[] names = new String[parts.length];

         for(int i = 0; i < parts.length; ++i) {
            names[i] = App.getStringByName(parts[i]);
         }

         return TextUtils.join("-", names);
      } else {
         int count = this.getCount();
         int baseId = this.getData().getBaseId();
         // For base 120, offset 1 is named by the "classic" string, and any other offset by its
         // colour name.
         if(baseId == 120) {
            int index = count - baseId;
            if(index != 1) {
               return ColorUtils.getColorName(index);
            } else {
               return App.getStringByName("classic");
            }
         } else if(baseId == 527) {
            // Base 527 shows the value ItemSlot.unpack(count, 7, 2) gives, formatted by Numerals.
            return "" + Numerals.format(ItemSlot.unpack(count, 7, 2));
         } else if(baseId != 560 && baseId != 580 && baseId != 610 && baseId != 820) {
            // Only 840 and 842 take this numeric path; 841 falls through to the packed colour
            // fields.
            if(baseId != 840 && baseId != 842) {
               if(baseId == 860) {
                  return ColorUtils.getColorName(count - baseId);
               } else {
                  // Example: count 302524 gives packed 302, first 2, second 3 and third 0, so the
                  // name is colour(2) + "-" + colour(3).
                  int packed = count / 1000;
                  int first = packed % 100;
                  if(first == 0) {
                     // With no colour in field 1, the name comes from the code key alone.
                     return App.getStringByName(this.code);
                  } else {
                     String name = ColorUtils.getColorName(first);
                     int second = packed / 100 % 100;
                     if(second == 0) {
                        return name;
                     } else {
                        int third = packed / 10000 % 100;
                        if(third == 0) {
                           return name + "-" + ColorUtils.getColorName(second);
                        } else {
                           // When field 3 is set, only its colour name is returned, and the first
                           // two are dropped.
                           return ColorUtils.getColorName(third);
                        }
                     }
                  }
               }
            } else {
               StringBuilder builder = new StringBuilder();
               builder.append("");
               builder.append(ItemSlot.unpack(count, 7, 2));
               return builder.toString();
            }
         } else {
            return ColorUtils.getColorName(count - baseId);
         }
      }
   }

   /**
    * Returns a snapshot of the outfit on a character, caching it under this item's number and the
    * scale. A sprite passed in is used as it is: the scale only changes the cache key, and the
    * sprite is changed by offsetX and setHeadSprite.
    */
   public Bitmap getPreview(App app, PetState petState, CharacterSprite sprite, float previewScale, OutfitHolder holder) {
      StringBuilder keyBuilder = new StringBuilder();
      keyBuilder.append(this.getCount());
      keyBuilder.append("_");
      keyBuilder.append(previewScale);
      // Example key: number 3515 at scale 1.5 gives "3515_1.5", so each scale gets its own cached
      // file.
      String key = keyBuilder.toString();
      Bitmap bitmap = App.loadCachedBitmap("outfits/previews", key);
      if(bitmap == null) {
         // With no sprite given, builds one from the object petState.copy() returns, never from
         // petState itself. It sets a fixed look: size 1, no obesity, overall 80, every status
         // flag off and light on, so previews match whatever the pet's current state.
         if(sprite == null) {
            PetState previewState = petState.copy();
            previewState.size = 1.0F;
            previewState.obesity = 0.0D;
            previewState.overall = 80.0D;
            previewState.hungry = false;
            previewState.sleeping = false;
            previewState.wantsSleep = false;
            previewState.lowHealth = false;
            previewState.dirty = false;
            previewState.light = true;
            CharacterSprite previewSprite = new CharacterSprite(app, previewState);
            // Accessories are cleared so that only the outfit being previewed appears in the
            // snapshot.
            previewSprite.clearAccessories();
            // Takes the eye colour from entry 1 of hats and casts it to EyeColorOption, so that
            // entry must be of that type.
            previewSprite.hairSprite2.setEyeColor((EyeColorOption)previewState.hats.get(1));
            previewSprite.setScale(previewScale);
            sprite = previewSprite;
         }

         // The hairstyle item comes from getSpriteIndex, so item 511 always uses id 5 here.
         sprite.offsetX((BodyColorItem)app.gameState.hairstyles.getOrCreateById(this.getSpriteIndex()));
         sprite.setHeadSprite(holder);
         bitmap = sprite.createSnapshot();
         // Saved only on a cache miss; a cache hit returns before any sprite work is done.
         App.saveCachedBitmap(bitmap, "outfits/previews", key);
      }

      return bitmap;
   }
}
