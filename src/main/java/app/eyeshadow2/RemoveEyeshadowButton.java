/*
 * List entry that removes the eyeshadow: a tap clears the manager's selection and the face's
 * eyeshadow, then closes the list screen.
 */
package app.eyeshadow2;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.ui2.ListDialog;
import app.ui2.LabelItem;

public class RemoveEyeshadowButton extends LabelItem
{
	private EyeshadowContext context;

	public RemoveEyeshadowButton(ListDialog dialog, EyeshadowContext context)
	{
		super(dialog, 215, 100, App.getStringOrEmpty(R.string.remove), true);
		this.context = context;
	}

	@Override
	public void onTap(float x, float y)
	{
		this.app.musicPlayer.play(SoundPlayer.click);
		// Clears both the stored selection and the drawn face, so the two stay in agreement.
		this.context.manager6.selected = null;
		this.context.room.setEyeshadow(null);
		this.view.closeScreen();
	}
}
