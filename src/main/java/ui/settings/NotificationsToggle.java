/*
 * Settings row for app.disableNotifications: switching notifications off takes effect at once,
 * while switching them on first asks for notification permission.
 */
package ui.settings;

import me.pou.apq.App;
import me.pou.apq.R;

import app.callback.ConfirmCallback;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class NotificationsToggle extends TextImageWidget
    {
    public NotificationsToggle(ListDialog parent_)
        {
        super(parent_, 440, 100, App.getStringOrEmpty(R.string.notifications), null, true);
        updateIcon();
        }


    private void updateIcon()
        {
        setImage(MiscUtils.loadAssetBitmap("icons/dialog/o" + (app.disableNotifications ? "ff": "n") + ".png"));
        }


    @Override
    public void onTap(float tapX, float tapY)
        {
        app.musicPlayer.play(SoundPlayer.click);

        if(!app.disableNotifications)
            {
            app.disableNotifications = true;
            updateIcon();
            }

        else
            {
            // The flag and the icon change only inside the callback, and only when granted is
            // true; a refusal leaves notifications disabled and the icon showing off. The callback
            // can run after onTap has already returned.
            app.requestNotificationPermission(new ConfirmCallback()
                {
                @Override
                public void onResult(boolean granted)
                    {
                    if(granted)
                        {
                        app.disableNotifications = false;
                        NotificationsToggle.this.updateIcon();
                        }
                    }
                });
            }
        }
    }
