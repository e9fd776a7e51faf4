/*
 * An image button for one door design with an empty caption. Tapping plays a click and opens the
 * colour list for its group, passing the Ground listener on. loadPreview is run from
 * DoorGroupScreen's loader thread.
 */
package doors;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import me.pou.apq.outside.Ground;

public class DoorGroupButton extends CaptionedImage {

    private DoorGroup doorGroup;
    private Ground listener;

    public DoorGroupButton(ListDialog parent, DoorGroup g,Ground l) {
        super(parent, null, "");
        doorGroup = g;
        listener = l;
    }

    @Override
    public void onTap(float x, float y) {

        app.musicPlayer.play(SoundPlayer.click);

        view.openScreen(new DoorColorScreen(app, gameData, view, parent, doorGroup,listener));

    }

    public void loadPreview(){
        setImage(doorGroup.renderPreview());
    }

}
