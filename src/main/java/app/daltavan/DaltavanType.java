/*
 * Represents a neckwear group by its code. It gives the items or subgroups the group lists, its
 * display and colour names, and getPrice, the code of a sample item that DaltavanTypeButton draws
 * as the group's preview. Groups 100, 200 and 400 list their items directly, and 4000 lists the
 * four groups 400 to 403. Groups 300, 401, 402 and 403 first list twenty colour subgroups, whose
 * items then vary the second colour.
 */
package app.daltavan;

import java.util.ArrayList;

import app.graphics.ColorUtils;
import app.shop2.ItemGroup;
import me.pou.apq.App;

public class DaltavanType extends ItemGroup
{

  public DaltavanType(int i)
  {
    super(i);
  }

  private String getStyleKey(int i, int j)
  {
    // getCategory(4000) is 0, so the 4000 group reaches this branch with j set to 0.
    if(i == j || j == 0)
    {
      if(i == 4000)
        return "chains";
      switch(i)
      {
        case 400:
        case 401:
        case 402:
        case 403:
          return "";
      }
    }
    return getColorKey(i, j);
  }

  private String getColorKey(int i, int j)
  {
    if(i == j || j == 0)
    {
      if(i == 100)
        return "pearls";
      if(i == 200)
        return "Leis";
      if(i == 300)
        return "scarves";
      if(i == 4000)
        return "select_design";
      switch(i)
      {
        case 400:
        case 401:
        case 402:
        case 403:
          return "select_color";
      }
    }
    return ColorUtils.getColorNameKey(getPart(1, i));
  }

  @Override
  public ArrayList getItems()
  {
    int i = getCount();
    int j = getCategory(i);
    ArrayList arraylist;
    switch(j)
    {
      case 100:
        arraylist = new ArrayList();
        arraylist.add(new DaltavanItem(this, j + 18));
        // Item 118 comes first, then items 101 to 120, skipping 118 so it is not repeated.
        for(int k = 1; k <= 20; k++)
          if(k != 18)
            arraylist.add(new DaltavanItem(this, j + k));
        return arraylist;

      case 200:
        arraylist = new ArrayList();
        for(int k = 1; k <= 6; k++)
          arraylist.add(new DaltavanItem(this, j + k));
        return arraylist;

      case 300:
        int l = getPart(1, i);
        // A scarf subgroup such as 6300 lists 6300, then 6301 to 6320 except 6306, leaving out its
        // own first-colour number.
        if(l > 0)
        {
          arraylist = new ArrayList();
          arraylist.add(new DaltavanItem(this, i));
          for(int k = 1; k <= 20; k++)
            if(k != l)
              arraylist.add(new DaltavanItem(this, i + k));
          return arraylist;
        }
        return null;

      case 400:
        arraylist = new ArrayList();
        // Group 400 lists 1400 to 20400, one item for each first colour.
        for(int k = 1; k <= 20; k++)
          arraylist.add(new DaltavanItem(this, k * 1000 + i));
        return arraylist;

      case 401:
      case 402:
      case 403:
        if(getPart(1, i) > 0)
        {
          arraylist = new ArrayList();
          // A subgroup such as 3401 lists 103401 to 2003401, one item for each second colour.
          for(int k = 1; k <= 20; k++)
            arraylist.add(new DaltavanItem(this, 100000 * k + i));
          return arraylist;
        }
        return null;

      default:
        return null;
    }
  }

  @Override
  public ArrayList getEntries()
  {
    int i = getCount();
    int j = getCategory(i);
    ArrayList arraylist;
    // Only the 4000 group, whose category is 0, gets a group list here; the switch below can
    // replace this value for the root groups 300 and 401 to 403.
    if(i == j || j == 0)
    {
      if(i == 4000)
      {
        arraylist = new ArrayList();
        arraylist.add(new DaltavanType(400));
        arraylist.add(new DaltavanType(401));
        arraylist.add(new DaltavanType(402));
        arraylist.add(new DaltavanType(403));
      } else
      {
        arraylist = null;
      }
    } else
    {
      arraylist = null;
    }
    switch(j)
    {
      case 401:
      case 402:
      case 403:
      case 300:
        // Root groups have first colour 0 and list the subgroups k * 1000 + code, for example 1300
        // to 20300. Subgroups already have a colour set and return the null left above.
        if(getPart(1, i) == 0)
        {
          arraylist = new ArrayList();
          int k = 1;
          while(k <= 20) 
          {
            arraylist.add(new DaltavanType(k * 1000 + i));
            k++;
          }
        }
        // fall through

      default:
        return arraylist;
    }
  }

  public int getCategory(int i)
  {
    i %= 1000;
    if(i < 400)
      return i / 100 * 100;
    else
      return i;
  }

  public int getPart(int i, int j)
  {
    int k = j % 1000;
    if(k < 400)
    {
      if(k >= 300)
      {
        if(i == 1)
          return j / 1000;
        return j % 100;
      }
      if(i == 1)
        return j % 100;
    }
    if(i == 1)
      return j / 1000 % 100;
    if(i == 2)
      return j / 100000 % 100;
    else
      return j / 10000000;
  }

  public String getDisplayName()
  {
    int i = getCount();
    return App.getStringByName(getStyleKey(i, getCategory(i)));
  }

  public int getPrice()
  {
    int i = getCount();
    int j = getCategory(i);
    int k;
    // Root groups get fixed sample codes: 100 gives 118, 300 gives 6318, 4000 gives 1803401, 400
    // gives 15400 and 401 gives 310401.
    if(i == j || j == 0)
    {
      if(i == 100)
        k = j + 18;
      else
      if(i == 200)
        k = j + 3;
      else
      if(i == 300)
        k = DaltavanItem.packTriple(j, 6, 18);
      else
      if(i == 4000)
        k = DaltavanItem.packTriple(401, 3, 18);
      else
      switch(i)
      {
        default:
          k = 0;
          break;

        case 400:
          k = DaltavanItem.packPair(400, 15);
          break;

        case 401:
          k = DaltavanItem.packTriple(j, 10, 3);
          break;

        case 402:
          k = DaltavanItem.packTriple(j, 18, 8);
          break;

        case 403:
          k = DaltavanItem.packTriple(j, 4, 4);
          break;
      }
    } else
    {
      k = 0;
    }
    // Scarf subgroups use their own code. Other subgroups repeat their first colour as the second
    // colour, so 5401 gives 505401.
    if(k == 0)
      if(j == 300)
      {
        k = i;
      } else
      {
        i = getPart(1, i);
        k = DaltavanItem.packTriple(j, i, i);
      }
    return k;
  }

  public String getColorName()
  {
    int i = getCount();
    return App.getStringByName(getColorKey(i, getCategory(i)));
  }
}
