package app.daltavan;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class DaltavanEntry extends ItemNode
{

  public DaltavanEntry(ItemSlot itemslot, ItemCollection itemcollection)
  {
    super(itemslot, itemcollection);
  }

  public DaltavanItem getItem()
  {
    // The slot passed to the constructor is held as manager and is always a DaltavanItem here.
    return (DaltavanItem)manager;
  }
}
