/*
 * Button for one flower type. It shows the red variant's image, shifted by the type offset, above
 * the localized type name. Tapping it opens that type's flower list for the chosen garden slot.
 */
package app.flowers;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import me.pou.apq.outside.OutsideView;

public class FlowerTypeButton extends CaptionedImage
{
	private int type;
	private int index;
	
	public FlowerTypeButton(ListDialog parent, int _type, int _index)
	{
		super(parent, FlowerItem.loadPreviewImage(_type, parent.assets), parent.app.getLocalizedName(FlowerItem.typeName(_type)));
		type = _type;
		index = _index;
		image.x += (FlowerItem.offsetX(_type) * scale);
		image.y += (FlowerItem.offsetY(_type) * scale);
	}
	
	@Override
	public void onTap(float x, float y)
	{
		app.musicPlayer.play(SoundPlayer.click);
		view.showDialog(new FlowerListView(app, gameData, (OutsideView)view, parent, type, index));
	}
}
