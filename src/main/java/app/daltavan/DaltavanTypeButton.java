/*
 * Captioned button for one neckwear group. A tap opens a DaltavanTypeListView of its subgroups
 * when getEntries returns a list, and a DaltavanListView of its items otherwise. applyPreview is
 * called from a background thread; it sets the pet snapshot, draws the group's sample item over it
 * and sets the caption.
 */
package app.daltavan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;
import app.ui3.Sprite;

public class DaltavanTypeButton extends CaptionedImage
{

  private DaltavanType type;
  private DaltavanContext state;
  private Sprite preview;

  public DaltavanTypeButton(ListDialog dialog, DaltavanType type, DaltavanContext context)
  {
    super(dialog, null, "");
    this.type = type;
    state = context;
    preview = new Sprite(null);
    preview.enableFiltering();
  }

  @Override
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    preview.draw(canvas);
  }

  @Override
  public void onTap(float f, float f1)
  {
    app.musicPlayer.play(SoundPlayer.click);
    ArrayList arraylist = type.getEntries();
    if(arraylist != null)
      view.openScreen(new DaltavanTypeListView(app, gameData, view, parent, false, type, arraylist, state));
    else
      view.openScreen(new DaltavanListView(app, gameData, view, parent, type, state));
  }

  public void applyPreview(Bitmap bitmap, float f, SparseArray sparsearray, SparseArray sparsearray1)
  {
    setImage(bitmap);
    // Places the snapshot's bottom edge at 103 * scale.
    image.y = 103F * scale - image.height;
    // The sample code from getPrice is looked up through the two caches shared by all buttons of
    // one list. If no item is found, only the pet is shown.
    DaltavanItem neckwearitem = (DaltavanItem)state.state.game.findWithCaches(type.getPrice(), sparsearray, sparsearray1);
    if(neckwearitem != null)
    {
      preview.setBitmap(neckwearitem.render(f));
      preview.teleportTo(image.getCenterX() - preview.halfWidth + neckwearitem.getOffsetX() * scale * f, image.getCenterY() + neckwearitem.getOffsetY() * scale * f);
    }
    setLabel(type.getDisplayName());
  }
}
