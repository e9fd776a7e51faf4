package app.lorvazo;

import app.graphics.ColorUtils;
import app.pet.PetKind;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

public class NoseColor extends ItemSlot {

	public NoseColor(int fur) {

		super(null, fur);
	}

	@Override
	public int getType() {

		return 42;
	}

	@Override
	public int getCoinPrice(ShopItem item) {

		// The coin price is the pattern index of the owning pet kind.
		return ((PetKind) item.owner.owner.manager).getPatternIndex();
	}

	@Override
	public int getCashPrice(ShopItem item) {

		return item.owner.owner.getLevel();
	}

	public int getColor() {

		return ColorUtils.getColorValue(getRawColor()) - 16777216;
	}

	public int getRawColor() {

		return getCount();
	}

	public String getName() {

		return App.getStringByName(ColorUtils.getColorNameKey(getRawColor()));
	}
}
