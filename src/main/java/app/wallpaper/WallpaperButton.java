/*
 * Shop icon entry that, on tap, plays a click, puts an OutsideView into state (1, 0), and opens a
 * WallpaperPanel dialog on the current view.
 */
package app.wallpaper;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;

public class WallpaperButton
  extends ShopIconItem
{
  public WallpaperButton(ListDialog paramListDialog)
  {
    super(paramListDialog, "wallpapers");
  }
  
  @Override
  public void onTap(float paramFloat1, float paramFloat2)
  {
    this.app.musicPlayer.play(SoundPlayer.click);
    // Any other view type skips the state change and only gets the dialog.
    if ((this.view instanceof OutsideView)) {
      ((OutsideView)this.view).setState(1, 0);
    }
    AppView localAppView = this.view;
    localAppView.showDialog(new WallpaperPanel(this.app, this.gameData, localAppView, this.parent));
  }
}
