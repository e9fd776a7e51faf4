/*
 * Settings row with a fixed next icon that plays a click and asks the app to show its privacy
 * options asynchronously; it holds no state of its own.
 */
package ui.settings;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class PrivacyOptionsButton extends TextImageWidget
    {
    public PrivacyOptionsButton(ListDialog parent_)
        {
        super(parent_, 440, 100, App.getStringOrEmpty(R.string.privacy_options), null, true);

        refreshIcon();
        }


    private void refreshIcon()
        {
        setImage(MiscUtils.loadAssetBitmap("icons/dialog/next_naked.png"));
        }


    @Override
    public void onTap(float tapX, float tapY)
        {
        app.musicPlayer.play(SoundPlayer.click);
        app.showPrivacyOptionsAsync();
        }
    }
