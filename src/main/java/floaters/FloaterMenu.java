/*
 * List dialog titled from the category's folder name. Its rows are one FloaterView for each stored
 * floater of that category.
 */
package floaters;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class FloaterMenu extends ListDialog {

	private int category;
	
	public FloaterMenu(App a, PetState s, OutsideView p0, Screen p1, int c) {
		super(a, s, p0, p1, true, a.getLocalizedName(Floater.folderName(c)));
		category = c;
	}

	@Override
	public ArrayList reset () {
        ArrayList gg = new ArrayList();
        // Rows are rebuilt from the stored floaters on every reset, so each row's lock and price
        // state is read again.
        for (Object h : gameData.floaters.filterByType(category)) {
        	gg.add(new FloaterView(this, (Floater)h));
        }
    	return gg;
	}



}
