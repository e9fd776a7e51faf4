/*
 * Purchase dialog for one mask piece that pages through context.entries. Each page previews the
 * piece in the room, and a purchase makes it the selected mask.
 */
package masks;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class MaskEditScreen extends ItemPurchaseDialog {
	private MaskContext context;

	public MaskEditScreen(App app, PetState gameData, AppView view, Screen parent, MaskPiece item, MaskContext context) {
		super(app,gameData,view,parent,context.entries,item,false);
		this.context=context;
	}

	@Override
	public void clearReceived() {
		// Puts the room preview back to the stored selection before the superclass clears, undoing
		// any browsing preview.
		context.room.select(context.maskSet.selected);
		super.clearReceived();
	}

	@Override
	protected String getSubtitle() {
		MaskItem item=((MaskPiece)currentItem).getMask();
		return item.getName();
	}

	@Override
	protected void afterPurchase(boolean received) {
		// The reference comparison works because the entries come from MaskSet.getOrCreate. A real
		// change flags a level-up and activates the pet only if the context is placed.
		if(context.maskSet.selected!=currentItem) {
			context.maskSet.selected=(MaskPiece)currentItem;
			gameData.levelUpPending=true;
			if(context.placed) {
				gameData.active=true;
			}
		}
		// When the purchase was not marked received and the context reports ready, the listener is
		// finished before the superclass handles the purchase.
		if(!received && context.isReady()) {
			context.listener.finish();
		}
		super.afterPurchase(received);
	}
	
	protected void onItemChanged() {
		// Previews each piece as the dialog pages to it.
		context.room.select((MaskPiece)currentItem);
	}
}
