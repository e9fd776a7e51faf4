/*
 * Shop item dialog for one mustache that previews it on the pet sprite. getItemTitle puts the
 * shown item on the sprite, and clearReceived puts back the stored selection before the parent
 * clears. finishPurchase stores the choice, redraws the sprite, then defers to the parent.
 */
package mustache;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class MustacheSelector extends ShopItemDialog {
  private CharacterSprite sprite;

  public MustacheSelector(App main, PetState gd, AppView view, Screen parent, EarItem ei,
      CharacterSprite sprite) {
    super(main, gd, view, parent, ei, false);
    this.sprite = sprite;
  }

  @Override
  public void clearReceived() {
    sprite.setBackSprite(gameData.mustaches.selected);
    super.clearReceived();
  }

  @Override
  protected void finishPurchase(ShopItem2 item2, boolean keepItem) {
    MustacheStore store = gameData.mustaches;
    // The selection and both flags change only when the item differs from the current selection,
    // so picking the current one again leaves them alone.
    if (store.selected != item2) {
      store.selected = (EarItem) item2;
      gameData.active = true;
      gameData.levelUpPending = true;
    }
    sprite.draw();
    super.finishPurchase(item2, keepItem);
  }

  @Override
  protected String getItemTitle(ShopItem2 item2) {
    EarItem item = (EarItem) item2;
    sprite.setBackSprite(item);
    return item.getLabel(app);
  }
}
