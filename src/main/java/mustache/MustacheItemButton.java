/*
 * Draws one colored mustache entry in a category list, with a background colored by the item's
 * step and the name above a status icon and label. updateView chooses between an owned, locked,
 * coin-price or cash-price display. draw paints the background, name, icon and label in that
 * order. A tap on a locked item opens LockedDialog2, whose completion callback redraws this button
 * through refresh; otherwise MustacheSelector opens.
 */
package mustache;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.shop.ShopItemList;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

public class MustacheItemButton extends ColorWidget {
  private Sprite icon;
  private OutlinedText levelLabel;
  private EarItem mustache;
  private CharacterSprite listener;
  private OutlinedText nameLabel;

  public MustacheItemButton(ListDialog parent, EarItem m, CharacterSprite c) {
    super(parent, 215, 100, ColorUtils.getColorValue(m.getSteps()), false);
    this.mustache = m;
    this.listener = c;
    nameLabel = new OutlinedText(m.getLabel(parent.app), 30f, Color.WHITE, 5f, Color.BLACK,
        app.font);
    // The name sits 10 scaled units above the widget's middle. It must be set before updateView,
    // which places the icon relative to it.
    nameLabel.setPosition(10f * scale, height / 2f - 10f * scale);
    updateView();
  }

  /**
   * This static entry lets the anonymous ItemCallback run the private updateView after an unlock.
   */
  static void refresh(MustacheItemButton b) {
    b.updateView();
  }

  private void updateView() {
    // The checks run in order, so a nonzero getLevel or a zero coin cost shows the owned label
    // even when the item is locked.
    if (mustache.getLevel() > 0 || mustache.coinCost.get() == 0) {
      icon = new Sprite(ShopItemList.ownedIcon());
      levelLabel =
          new OutlinedText(App.getStringOrEmpty(R.string.owned), 25f, Color.WHITE, 4f, Color.BLACK,
              app.font);
    } else if (mustache.locked) {
      icon = new Sprite(ShopItemList.lockIcon());
      String name;
      // A requirement above PetState.levelTable shows the special label. For example, 90 against a
      // table value of 60 shows the special label, while a requirement of 40 shows the level
      // string followed by 40.
      if (mustache.levelRequirement.get() > PetState.levelTable.get()) {
        name = App.getStringOrEmpty(R.string.special);
      } else {
        name = App.getStringOrEmpty(R.string.level) + " " + mustache.levelRequirement.get();
      }
      levelLabel =
          new OutlinedText(name, 25f, Color.WHITE, 4f, Color.BLACK, app.font);
    } else if (mustache.coinCost.get() > 0) {
      icon = new Sprite(ShopItemList.coinIcon());
      levelLabel =
          new OutlinedText("" + mustache.coinCost.get(), 25f, Color.WHITE, 4f, Color.BLACK, app.font);
    } else {
      icon = new Sprite(ShopItemList.cashIcon());
      levelLabel =
          new OutlinedText(mustache.price, 25f, Color.WHITE, 4f, Color.BLACK, app.font);
    }
    // The icon sits 20 scaled units below the name's text origin. The label starts 5 units to the
    // icon's right and 2 units above its bottom edge.
    icon.teleportTo(nameLabel.textX, nameLabel.textY + 20f * scale);
    levelLabel.setPosition(icon.x + icon.width + 5f * scale, icon.y + icon.height - 2f * scale);
  }

  @Override
  public void draw(Canvas c) {
    super.draw(c);
    nameLabel.draw(c);
    icon.draw(c);
    levelLabel.draw(c);
  }

  @Override
  public void onTap(float x, float y) {
    app.musicPlayer.play(SoundPlayer.click);
    if (mustache.locked) {
      view.show(
          new LockedDialog2(app, gameData, view, parent,
              new PendingAction(mustache, new ItemCallback() {
                @Override
                public void onComplete() {
                  MustacheItemButton.refresh(MustacheItemButton.this);
                }
              })));
    } else {
      view.show(
          new MustacheSelector(app, gameData, view, parent, mustache, listener));
    }
  }
}
