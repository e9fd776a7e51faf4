/*
 * Callback that receives a pick from a list of people, with its indices and mode.
 */
package app.game;

import java.util.ArrayList;

public interface PickCallback
{
	public void onPick(ArrayList personList, int selectedIndex, int rootIndex, int mode);
}
