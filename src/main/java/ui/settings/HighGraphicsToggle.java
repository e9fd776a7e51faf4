/*
 * Settings row that flips the static App.highGraphics flag and then reloads the current screen so
 * the new setting takes effect there. The icon file name is built from "o" plus either "n" or
 * "ff", which picks the on or the off image.
 */
package ui.settings;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.RoomView;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class HighGraphicsToggle extends TextImageWidget
    {
    public HighGraphicsToggle(ListDialog parent_)
        {
        super(parent_, 440, 100, App.getStringOrEmpty(R.string.high_graphics), null, true);
        refreshIcon();
        }


    private void refreshIcon()
        {
        setImage(MiscUtils.loadAssetBitmap("icons/dialog/o" + (App.highGraphics ? "n" : "ff") + ".png"));
        }


    @Override
    public void onTap(float tapX, float tapY)
        {
        app.musicPlayer.play(SoundPlayer.click);
        App.highGraphics = !App.highGraphics;

        refreshIcon();

        int section, subsection;

        // An outside view is reopened at its current section and subsection, and a room view at
        // its section. Any other view is not reloaded, so only the flag and the icon change.
        if(view instanceof OutsideView)
            {
            section = ((OutsideView)view).getSection();
            subsection = ((OutsideView)view).getSubsection();
            app.showOutsideView(section, subsection, gameData, null);
            }

        else if(view instanceof RoomView)
            {
            section = ((RoomView)view).getSection();
            app.showGameViewAsync(section, gameData, null);
            }
        }
    }
