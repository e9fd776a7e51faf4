/*
 * Purchase dialog for a cloud. Each time a cloud's title is built, that cloud is previewed on the
 * outside view, and clearing restores the stored selection. Finishing a purchase makes the cloud
 * the selection before the base dialog completes.
 */
package clouds;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;

public class CloudSelectScreen extends ShopItemDialog {
	
	public CloudSelectScreen(App app, PetState gameData, OutsideView view, Screen parent, Cloud cloud) {
		super(app, gameData, view, parent, cloud, false);
		enabled = false;
	}
	
	@Override
	public void clearReceived() {
		OutsideView outside = (OutsideView) view;
		outside.setCloud(gameData.clouds.selectedCloud);
		super.clearReceived();
	}
	
	@Override
	protected String getItemTitle(ShopItem2 item) {
		Cloud cloud = (Cloud) item;
		OutsideView ov = (OutsideView) view;
		// Building the title also previews this cloud outside as a side effect, so the preview
		// tracks whichever item the dialog displays.
		ov.setCloud(cloud);
		return cloud.getLocalizedName(app);
	}
	
	@Override
	protected void finishPurchase(ShopItem2 item, boolean playPurchaseEffects) {
		Cloud cloud = (Cloud) item;
		
		CloudInventory clouds = gameData.clouds;
		Cloud existingCloud = clouds.selectedCloud;
		// Only the selection reference changes here. setCloud below runs even when the cloud was
		// already selected, keeping the view in sync with the inventory.
		if (existingCloud != cloud) {
			clouds.selectedCloud = cloud;
		}
		
		AppView view = this.view;
		if (view instanceof OutsideView) {
			OutsideView ov = (OutsideView) view;
			ov.setCloud(clouds.selectedCloud);
		}
		
		super.finishPurchase(item, playPurchaseEffects);
	}
}
