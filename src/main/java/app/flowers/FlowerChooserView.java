/*
 * Shop item dialog for placing one flower in one garden slot. While browsing, getItemTitle
 * previews the flower in the outside view and clearReceived puts the stored flower back.
 * finishPurchase records the choice in the garden before the base purchase handling runs.
 */
package app.flowers;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class FlowerChooserView extends ShopItemDialog
{
	private int slotIndex;
	
	public FlowerChooserView(App app, PetState data, OutsideView parentView, Screen bg, FlowerItem flower, int _slotIndex)
	{
		super(app, data, parentView, bg, flower, false);
		slotIndex = _slotIndex;
	}
	
	@Override
	public void clearReceived()
	{
		((OutsideView)view).setFlower(gameData.flowers.getFlower(slotIndex), slotIndex);
		super.clearReceived();
	}
	
	@Override
	protected void finishPurchase(ShopItem2 item, boolean isCash)
	{
		FlowerItem current = gameData.flowers.getFlower(slotIndex);
		FlowerItem flower = (FlowerItem)item;
		
		if (current != flower)
		{
			gameData.flowers.setFlower(slotIndex, flower);
			// Only a real change of the slot's flower marks a level-up as pending; choosing the
			// flower already there does not.
			gameData.levelUpPending = true;
		}
		
		((OutsideView)view).updateFlowers();
		super.finishPurchase(item, isCash);
	}
	
	@Override
	protected String getItemTitle(ShopItem2 item)
	{
		FlowerItem flower = (FlowerItem)item;
		((OutsideView)view).setFlower(flower, slotIndex);
		// The title is empty; the call matters for its preview side effect.
		return "";
	}
}
