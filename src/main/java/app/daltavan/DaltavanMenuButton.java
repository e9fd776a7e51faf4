package app.daltavan;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class DaltavanMenuButton extends ShopIconItem
{

  private CharacterSprite sprite;

  public DaltavanMenuButton(ListDialog listdialog, CharacterSprite charactersprite)
  {
    super(listdialog, "daltavan");
    sprite = charactersprite;
  }

  @Override
  public void onTap(float f, float f1)
  {
    app.musicPlayer.play(SoundPlayer.click);
    // Each open starts a new context on gameData.bedsheets, holding the daltavan state and the
    // sprite that previews it.
    view.openScreen(new DaltavanTypeListView(app, gameData, view, parent, true, null, null, new DaltavanContext(gameData.bedsheets, sprite)));
  }
}
