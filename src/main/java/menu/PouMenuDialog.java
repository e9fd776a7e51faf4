/*
 * Builds a titled list of four need rows, one per entry in NeedRow.ICONS. A row's index picks both
 * its status icon and the PetState field it reads. The title is the pet's nickname, or the default
 * pet name string when the nickname is empty. Each row rewrites its text in update, so the dialog
 * follows live values without being rebuilt.
 */
package menu;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import app.game2.PetState;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

/**
 * Opened by a tap on the status bars of the top bar: lists the four needs of the pet (fullness,
 * health, fun and energy, in the order of the bars) with their current values.
 */
public class PouMenuDialog extends ListDialog {

    public PouMenuDialog(App app, PetState state, AppView view, Screen parent) {
        super(app, state, view, parent, true,
                app.nickname.equals("") ? App.getStringOrEmpty(R.string.pou) : app.nickname);
    }

    @Override
    protected ArrayList reset() {
        ArrayList list = new ArrayList();
        // The row count comes from ICONS.length, so a new need means adding an icon name and a
        // case in value together.
        for (int need = 0; need < NeedRow.ICONS.length; need++)
            list.add(new NeedRow(this, need));
        return list;
    }

    /** One need: the icon of its status bar and its value in percent */
    private static class NeedRow extends Widget {
        static final String[] ICONS = {"fullness", "health", "fun", "energy"};

        private final int need;
        private final Sprite icon;
        private final OutlinedText valueText;

        NeedRow(ListDialog dialog, int need) {
            super(dialog, 440, 80);
            this.need = need;
            icon = new Sprite(MiscUtils.loadAssetBitmap("status/" + ICONS[need] + ".png"));
            // The icon is centred vertically in the 80-unit row, 15 units from the left.
            icon.teleportTo(15 * scale, (height - icon.height) / 2);
            valueText = new OutlinedText("", 35, Color.WHITE, 5, Color.BLACK, app.font);
            // The baseline sits 12 scaled units below the middle, next to the icon's column.
            valueText.setPosition(100 * scale, height / 2 + 12 * scale);
        }

        /**
         * Returns the raw double, which update truncates, so 99.9 shows as 99%; any index past 2
         * reads energy.
         */
        private double value() {
            switch (need) {
                case 0:
                    return gameData.fullness;
                case 1:
                    return gameData.health;
                case 2:
                    return gameData.fun;
                default:
                    return gameData.energy;
            }
        }

        @Override
        public void draw(Canvas canvas) {
            icon.draw(canvas);
            valueText.draw(canvas);
        }

        @Override
        public void update(double dt) {
            // The values change while the dialog is open, so the text follows them.
            valueText.setText((int) value() + "%");
        }

        @Override
        public void onTap(float x, float y) {
        }
    }
}
