/*
 * Shows one neckwear entry as a list row: a pet snapshot with the item drawn over it, the item's
 * label, and a badge with a status or price line under it. The constructor builds the text and
 * empty sprites and fills the badge through refreshLabels. applyThumbnail later supplies the
 * images from a background thread. A tap opens a DaltavanChooser at this entry with the same
 * shared context.
 */
package app.daltavan;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apq.App;
import me.pou.apq.R;

public class DaltavanCard extends Widget
{

  private DaltavanEntry entry;
  private DaltavanContext state;
  private Sprite image;
  private Sprite thumbnail;
  private OutlinedText title;
  private Sprite badge;
  private OutlinedText subtitle;

  public DaltavanCard(ListDialog dialog, DaltavanEntry neckwearentry, DaltavanContext neckwearcontext)
  {
    super(dialog, 440F, 170F);
    entry = neckwearentry;
    state = neckwearcontext;
    image = new Sprite(null);
    thumbnail = (new Sprite(null)).enableFiltering();
    title = new OutlinedText(neckwearentry.getItem().getLabel(), 30F, -1, 5F, 0xff000000, app.font, 235F * scale);
    badge = new Sprite(null);
    subtitle = new OutlinedText("", 25F, -1, 4F, 0xff000000, app.font);
    title.setPosition(200F * scale, height / 2.0F);
    // Must run after the title is positioned, because the badge is placed from the title's text
    // coordinates.
    refreshLabels();
  }

  @Override
  public void draw(Canvas canvas)
  {
    image.draw(canvas);
    thumbnail.draw(canvas);
    title.draw(canvas);
    badge.draw(canvas);
    subtitle.draw(canvas);
  }

  @Override
  public void onTap(float f, float f1)
  {
    app.musicPlayer.play(SoundPlayer.click);
    view.openScreen(new DaltavanChooser(app, gameData, view, parent, entry, state));
  }

  @Override
  public void update(double d)
  {
  }

  public void applyThumbnail(Bitmap bitmap, float f)
  {
    DaltavanItem neckwearitem = entry.getItem();
    image.setBitmap(bitmap);
    image.setPosition(100F * scale, height / 2.0F);
    thumbnail.setBitmap(neckwearitem.render(f));
    // The item is moved left by half its width so it sits centred on the snapshot, then shifted by
    // its own offsets times both screen scale and f; a scarf (offset Y -24) at f 0.48 sits 11.52 *
    // scale higher.
    thumbnail.teleportTo(image.getCenterX() - thumbnail.halfWidth + neckwearitem.getOffsetX() * scale * f, image.getCenterY() + neckwearitem.getOffsetY() * scale * f);
  }

  public void refreshLabels()
  {
    int i = entry.getCost();
    // Owned takes precedence over the level lock, which takes precedence over price; in the locked
    // branch the cost read above is replaced by the required level.
    if(entry.hasAny())
    {
      badge.setBitmap(ShopItemList.ownedIcon());
      subtitle.setText(App.getStringOrEmpty(R.string.owned));
    } else
    if(entry.isLevelLocked(gameData))
    {
      badge.setBitmap(ShopItemList.lockIcon());
      i = entry.getLevel();
      int j = PetState.levelTable.getMaxLevel();
      String s;
      // Levels above the table's maximum show the special text instead of a level number.
      if(i > j)
        s = App.getStringOrEmpty(R.string.special);
      else
        s = (new StringBuilder(String.valueOf(App.getStringOrEmpty(R.string.level)))).append(" ").append(i).toString();
      subtitle.setText(s);
    } else
    {
      // A negative cost means the item is sold for cash, so the price text comes from the entry's
      // manager.
      if(i >= 0)
      {
        badge.setBitmap(ShopItemList.coinIcon());
        subtitle.setText((new StringBuilder()).append(i).toString());
      } else
      {
        badge.setBitmap(ShopItemList.cashIcon());
        subtitle.setText(entry.manager.getPriceText());
      }
    }
    badge.teleportTo(title.textX, title.textY + 20F * scale);
    subtitle.setPosition(badge.x + badge.width + 5F * scale, (badge.y + badge.height) - 2F * scale);
  }

}
