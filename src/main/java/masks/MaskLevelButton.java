/*
 * Picture button for one mask level, showing the level's sample piece and colour label. A tap
 * drills into the sub-levels when more colours remain, or opens the list of purchasable variants.
 */
package masks;

import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class MaskLevelButton extends CaptionedImage {
	private MaskContext context;
	private MaskLevel level;

	public MaskLevelButton(ListDialog parent, MaskLevel level, MaskContext context) {
		super(parent,null,"");
		this.level=level;
		this.context=context;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		// Passes the computed sub-levels on, so the next screen does not call getEntries again.
		ArrayList children=level.getEntries();
		if(children!=null) {
			view.showScreen(new MaskLevelScreen(app,gameData,view,parent,false,level,children,context));
		} else {
			view.showScreen(new MaskListScreen(app,gameData,view,parent,level,context));
		}
	}
	
	/**
	 * Runs on MaskLevelScreen's background thread, with caches shared by every button in that
	 * pass.
	 */
	public void loadPieces(SparseArray TEMP_scaledBmpCache, SparseArray TEMP_maskCache) {
		setImage(level.renderPiece(context.maskSet.game, TEMP_scaledBmpCache, TEMP_maskCache));
		// Caps the height at 100*scale while keeping the aspect ratio; for example, a picture
		// 140*scale tall is scaled by 100/140 ≈ 0.71.
		if(image.height>100.0f*scale) {
			float width2=100.0f*scale;
			float scale2=width2/image.height;
			image.setScale(scale2,scale2);
		}
		setLabel(level.getLabel());
	}

	
}
