/*
 * Button that clears the selected neckwear. A tap empties the selection, removes the item from the
 * preview sprite and returns to the previous screen.
 */
package app.daltavan;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;
import me.pou.apq.R;

public class RemoveDaltavanButton extends CaptionedImage
{

  private DaltavanContext context;

  public RemoveDaltavanButton(ListDialog listdialog, DaltavanContext neckwearcontext)
  {
    super(listdialog, MiscUtils.loadAssetBitmap("icons/remove.png"), listdialog.app.getString(R.string.remove));
    context = neckwearcontext;
  }

  @Override
  public void onTap(float f, float f1)
  {
    app.musicPlayer.play(SoundPlayer.click);
    context.state.selected = null;
    context.manager.setBodySprite(null);
    view.goBack();
  }
}
