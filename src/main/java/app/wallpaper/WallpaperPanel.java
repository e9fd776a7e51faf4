/*
 * Lists wallpaper categories in a dialog titled from the wallpapers string resource, building one
 * WallpaperCategoryButton per category code each time reset runs.
 */
package app.wallpaper;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

public class WallpaperPanel
  extends ListDialog
{
  public WallpaperPanel(App paramApp, PetState paramPetState, AppView paramAppView, Screen paramScreen)
  {
    super(paramApp, paramPetState, paramAppView, paramScreen, true, paramApp.getString(R.string.wallpapers));
  }
  
  @Override
  public ArrayList reset()
  {
    int[] arrayOfInt;
    // A RoomView gets ten codes and any other view four; buttons are created in array order, e.g.
    // 0, 620, 600, 640 outside a room.
    if ((this.view instanceof RoomView)) {
      arrayOfInt = new int[] { 0, 100, 200, 300, 400, 700, 900, 830, 800, 500 };
    } else {
      arrayOfInt = new int[] { 0, 620, 600, 640 };
    }
    ArrayList localArrayList = new ArrayList();
    for (int k : arrayOfInt) {
      localArrayList.add(new WallpaperCategoryButton(this, k));
    }
    return localArrayList;
  }
}
