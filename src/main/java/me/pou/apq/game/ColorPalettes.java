/*
 * Maps a palette index to the nine colours the coin tiles are rendered in. Indices 2 to 7 each
 * have their own first six colours, and any other index falls to the default set. The last three
 * entries are the same for every index. The static changeListener is set by CoinSprites and is
 * called to rebuild its frames when the palette changes.
 */
package me.pou.apq.game;

import app.callback.Callback;

public abstract class ColorPalettes {
    public static Callback changeListener;

    public static int[] paletteFor(int index) {
        // A new array is returned on every call, so callers may keep or change it without
        // affecting other callers.
        int colors[] = new int[9];
        switch (index) {
            // Catches every index without a case, including 0, 1, negatives and values above 7.
            default:
                colors[0] = 16744624;
                colors[1] = 4387636;
                colors[2] = 15855416;
                colors[3] = 6341885;
                colors[4] = 16744482;
                colors[5] = 12154108;
                break;

            case 2:
                colors[0] = 16722474;
                colors[1] = 65280;
                colors[2] = 16776960;
                colors[3] = 39423;
                colors[4] = 16744192;
                colors[5] = 16711935;
                break;

            case 3:
                colors[0] = 25337;
                colors[1] = 16771104;
                colors[2] = 6065143;
                colors[3] = 13546496;
                colors[4] = 148124;
                colors[5] = 9074176;
                break;

            case 4:
                colors[0] = 45055;
                colors[1] = 16449629;
                colors[2] = 6157567;
                colors[3] = 16093862;
                colors[4] = 25223;
                colors[5] = 9109812;
                break;

            case 5:
                colors[0] = 13464064;
                colors[1] = 4688384;
                colors[2] = 14527859;
                colors[3] = 16775936;
                colors[4] = 4731418;
                colors[5] = 10464590;
                break;

            case 6:
                colors[0] = 15073382;
                colors[1] = 1870848;
                colors[2] = 16744632;
                colors[3] = 3407616;
                colors[4] = 8519745;
                colors[5] = 16737792;
                break;

            case 7:
                colors[0] = 13817686;
                colors[1] = 6234728;
                colors[2] = 13372778;
                colors[3] = 105383;
                colors[4] = 30408;
                colors[5] = 5188864;
                break;

        }
        // Shared by every palette, after the six per-palette entries.
        colors[6] = 16777215;
        colors[7] = 8421504;
        colors[8] = 0;
        return colors;
    }

}
