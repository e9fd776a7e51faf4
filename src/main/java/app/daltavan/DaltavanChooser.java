/*
 * Purchase dialog that pages through context.entries, starting at the tapped entry, and previews
 * each entry on the shared body sprite. Buying or choosing an item makes it the selected entry
 * unless an adult is required. Closing puts the preview back to the current selection.
 */
package app.daltavan;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class DaltavanChooser extends ItemPurchaseDialog
{

  private DaltavanContext context;

  public DaltavanChooser(App app, PetState gameData, AppView view, Screen parent, DaltavanEntry daltavan, DaltavanContext context)
  {
    super(app, gameData, view, parent, context.entries, daltavan, false);
    this.context = context;
  }

  @Override
  public void clearReceived()
  {
    context.manager.setBodySprite(context.state.selected);
    super.clearReceived();
  }

  @Override
  protected String getSubtitle()
  {
    return ((DaltavanEntry)currentItem).getItem().getLabel();
  }

  @Override
  protected void afterPurchase(boolean flag)
  {
    // Choosing a different entry also sets gameData.active and levelUpPending; confirming the
    // entry that is already selected changes nothing.
    if(!adultRequired && context.state.selected != currentItem)
    {
      context.state.selected = (DaltavanEntry)currentItem;
      gameData.active = true;
      gameData.levelUpPending = true;
    }
    if(!flag)
      context.manager.refresh();
    super.afterPurchase(flag);
  }

  @Override
  protected boolean isAdultUnlockable()
  {
    return gameData.size < 1.0F;
  }

  @Override
  protected void onItemChanged()
  {
    context.manager.setBodySprite((DaltavanEntry)currentItem);
  }
}
