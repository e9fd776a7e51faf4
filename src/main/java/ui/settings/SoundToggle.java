/*
 * Settings row that reads a volume of zero on app.musicPlayer as sound off and switches that
 * player between zero and SoundPlayer.defaultVolume, keeping app.muteSound in step.
 */
package ui.settings;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class SoundToggle extends TextImageWidget
    {
    public SoundToggle(ListDialog parent_)
        {
        super(parent_, 440, 100, App.getStringOrEmpty(R.string.sound), null, true);
        refreshIcon();
        }


    private void refreshIcon()
        {
        setImage(MiscUtils.loadAssetBitmap("icons/dialog/o" + ((app.musicPlayer.volume == 0) ? "ff": "n") + ".png"));
        }


    @Override
    public void onTap(float tapX, float tapY)
        {
        SoundPlayer player = app.musicPlayer;

        // The click plays only after the volume is restored, so it can be heard; muting plays
        // nothing.
        if(player.volume ==0)
            {
            player.setVolume(SoundPlayer.defaultVolume);
            app.muteSound = false;
            app.musicPlayer.play(SoundPlayer.click);
            }

        else
            {
            player.setVolume(0);
            app.muteSound = true;
            }

        refreshIcon();
        }
    }
