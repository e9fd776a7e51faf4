/*
 * Loads the shared bitmaps for the jump game once, in the constructor, and pairs each scrolling
 * element with a speed scaled by App.uiScaleX. Rocks and ground pieces come as three-image lists
 * with their counts stored beside them; the rest are single bitmaps for the cloud, airplane,
 * shuttle, springs, umbrella and small coin. SkyJumpView creates one instance and hands it to
 * every platform in its pool.
 */
package me.pou.apq.game.skyjump;

import android.graphics.Bitmap;

import java.util.ArrayList;

import me.pou.apq.App;

import app.graphics.MiscUtils;

public class SkyJumpAssets {
    public Bitmap airplaneBitmap;
    public float airplaneSpeed;

    public Bitmap cloudBitmap;
    public float cloudSpeed;
    public Bitmap coinBitmap;

    public float groundSpeed;

    public float rockSpeed;

    public Bitmap shuttleBitmap;
    public float shuttleSpeed;
    public Bitmap springDarkBitmap;
    public Bitmap springLightBitmap;
    public Bitmap umbrellaBitmap;

    public ArrayList<Bitmap> groundBitmaps;
    public int groundCount;

    public ArrayList<Bitmap> rockBitmaps;
    public int rockCount;

    public SkyJumpAssets() {
        // Every speed is a multiple of this unit; where uiScaleX is 2, rocks move 12, the cloud 2,
        // the airplane 20 and the shuttle 38.
        float unit = App.uiScaleX;

        rockCount = 3;
        rockBitmaps = new ArrayList(rockCount);
        rockBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/rock1.png"));
        rockBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/rock2.png"));
        rockBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/rock3.png"));

        rockSpeed = 6 * unit;

        // The count is set before the list so it can size it; it matches the three images added
        // below.
        groundCount = 3;
        groundBitmaps = new ArrayList(this.groundCount);
        groundBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/ground1.png"));
        groundBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/ground2.png"));
        groundBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/ground3.png"));
        // Ground pieces scroll in step with the rocks.
        groundSpeed = rockSpeed;

        cloudBitmap = MiscUtils.loadAssetBitmap("games/jump/cloud.png");
        cloudSpeed = 1 * unit;

        airplaneBitmap = MiscUtils.loadAssetBitmap("games/jump/airplane.png");
        airplaneSpeed = 10 * unit;

        shuttleBitmap = MiscUtils.loadAssetBitmap("games/jump/shuttle.png");
        shuttleSpeed = 19 * unit;

        springDarkBitmap = MiscUtils.loadAssetBitmap("games/jump/spring_dark.png");
        springLightBitmap = MiscUtils.loadAssetBitmap("games/jump/spring_light.png");
        umbrellaBitmap = MiscUtils.loadAssetBitmap("games/jump/umbrella.png");
        coinBitmap = MiscUtils.loadAssetBitmap("coin/coin_sm.png");
    }
}
