/*
 * Defines the neckwear shop catalog: four root groups (300, 4000, 200 and 100) and a mapping from
 * any item or group code back to the group that lists it.
 */
package app.daltavan;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class DaltavanCatalog extends ShopCatalog
{

  public DaltavanCatalog()
  {
    super(30);
  }

  @Override
  public String getTitle(int i, int j)
  {
    return getName();
  }

  @Override
  public ArrayList getRootGroups()
  {
    ArrayList arraylist = new ArrayList();
    arraylist.add(new DaltavanType(300));
    arraylist.add(new DaltavanType(4000));
    arraylist.add(new DaltavanType(200));
    arraylist.add(new DaltavanType(100));
    return arraylist;
  }

  @Override
  public ArrayList getRootItems()
  {
    return null;
  }

  @Override
  public String getName()
  {
    return "neckwears";
  }

  @Override
  public ItemGroup getGroup(int i)
  {
    // Codes whose last three digits are below 400 keep their hundreds, so 6318 maps to group 6300
    // and 4000 stays 4000; codes ending 401 to 403 keep their last five digits, so 1803401 maps to
    // 3401.
    int j = i % 1000;
    if(j < 400)
      return new DaltavanType(i / 100 * 100);
    switch(j)
    {
      default:
        return null;

      case 400:
        return new DaltavanType(j);

      case 401:
      case 402:
      case 403:
        return new DaltavanType(i % 100000);
    }
  }

  @Override
  public boolean isAllowed(int i, int j)
  {
    return j >= 186;
  }

  @Override
  public boolean isLocked()
  {
    return true;
  }
}
