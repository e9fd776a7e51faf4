/*
 * Shop node for one ball whose getBall returns its manager as BallData, which the panel and dialog
 * use for the image and name.
 */
package app.ball;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class BallSelection extends ItemNode {

	public BallSelection(ItemSlot group, ItemCollection manager) {
		super(group, manager);
	}
	
	public BallData getBall() {
		return (BallData)manager;
	}

}
