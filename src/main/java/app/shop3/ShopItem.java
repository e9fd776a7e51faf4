/*
 * An IconRequest with a label and a selected flag; the constructor passes true upward and stores
 * max into the inherited count and gameType alongside.
 */
package app.shop3;

import app.server.api.IconRequest;

public class ShopItem extends IconRequest {

	public String label;
	
	public boolean selected3;
	
	public ShopItem(int col, String label, boolean selected, String namePattern, String pattern, int max, int gameType) {
		super(true, col, namePattern, pattern);
		this.label = label;
		this.selected3 = selected;
		this.count = max;
		this.gameType = gameType;
	}
}
