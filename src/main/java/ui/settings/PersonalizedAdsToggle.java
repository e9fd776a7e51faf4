/*
 * Settings row that flips app.disablePersonalizedAds, then calls updateRequestConfiguration so the
 * new choice is applied.
 */
package ui.settings;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class PersonalizedAdsToggle extends TextImageWidget
    {
    public PersonalizedAdsToggle(ListDialog parent_)
        {
        super(parent_, 440, 100, App.getStringOrEmpty(R.string.perso_ads), null, true);
        refreshIcon();
        }


    private void refreshIcon()
        {
        setImage(MiscUtils.loadAssetBitmap("icons/dialog/o" + (app.disablePersonalizedAds ? "ff": "n") + ".png"));
        }


    @Override
    public void onTap(float tapX, float tapY)
        {
        app.musicPlayer.play(SoundPlayer.click);

        app.disablePersonalizedAds = !app.disablePersonalizedAds;
        // Every tap, in either direction, records that the user has made a choice; this flag is
        // never cleared here.
        app.decidedOnPersonalizedAds = true;

        refreshIcon();
        app.updateRequestConfiguration();
        }
    }
