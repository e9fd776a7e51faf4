/*
 * Settings row that reads a volume of zero on app.sfxPlayer as off and switches that player
 * between zero and MusicPlayer.defaultVolume, keeping app.muteMusic in step.
 */
package ui.settings;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.MusicPlayer;
import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class MusicToggle extends TextImageWidget
    {
    public MusicToggle(ListDialog parent_)
        {
        super(parent_, 440, 100, App.getStringOrEmpty(R.string.music), null, true);
        refreshIcon();
        }


    private void refreshIcon()
        {
        setImage(MiscUtils.loadAssetBitmap("icons/dialog/o" + ((app.sfxPlayer.volume == 0) ? "ff" : "n") + ".png"));
        }


    @Override
    public void onTap(float tapX, float tapY)
        {
        MusicPlayer player = app.sfxPlayer;

        // Turning on plays the potion sound through app.musicPlayer as feedback, while turning off
        // plays nothing. The icon is refreshed afterwards, so it reads the new volume.
        if(player.volume ==0)
            {
            player.setVolume(MusicPlayer.defaultVolume);
            app.muteMusic = false;
            app.musicPlayer.play(SoundPlayer.potion);
            }

        else
            {
            player.setVolume(0);
            app.muteMusic = true;
            }

        refreshIcon();
        }
    }
