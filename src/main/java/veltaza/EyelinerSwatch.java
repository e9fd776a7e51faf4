/*
 * Wide image row for one veltaza group. It shows a bitmap loaded from the group's asset with the
 * group name drawn over it, and a tap opens an EyelinerGroupMenu for that group with the shared
 * session.
 */
package veltaza;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;
import app.ui2.ListDialog;
import app.ui2.SpriteWidget;

public class EyelinerSwatch extends SpriteWidget {
    private EyelinerGroup eyeliner;
    private EyelinerSession state;
    private OutlinedText label;

    public EyelinerSwatch(ListDialog dialog, EyelinerGroup eyelinerGroup, EyelinerSession eyelinerSession) {
        // The asset name comes from the group count, for example veltaza/c100.png.
        super(dialog, 440, 110, MiscUtils.loadAssetBitmap("veltaza/c" + eyelinerGroup.getCount() + ".png"), false);
        eyeliner = eyelinerGroup;
        state = eyelinerSession;
        // The last argument limits the label width to the row width minus 105 scaled units.
        label = new OutlinedText(eyelinerGroup.getName(), 45, Color.WHITE, 6, Color.BLACK, app.font, width - (scale * 105));
        // The text starts 15 scaled units from the left, with its baseline 15 units below the
        // vertical middle.
        label.setPosition(scale * 15, (height / 2) + (scale * 15));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void onTap(float tapX, float tapY) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openDialog(new EyelinerGroupMenu(app, gameData, view, parent, eyeliner, state));
    }
}
