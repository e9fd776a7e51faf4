/*
 * Loads a fixed set of short sound effects into one SoundPool and plays them by the sound IDs the
 * pool returns. The constructor creates the pool, loads every sound on a background task, and then
 * copies the IDs into the alias fields; until that task finishes, all these static fields stay 0.
 * Each play variant posts its pool.play call to the background and records the returned stream ID
 * in streamIds. This lets setRate, stop and setVolume reach the playing stream later. Every pool
 * call swallows exceptions.
 */
package app.audio;

import android.media.AudioManager;
import android.media.SoundPool;

import me.pou.apq.App;
import me.pou.apq.R;

import app.graphics.MiscUtils;

import app.callback.Callback;

public class SoundPlayer {

    /**
     * Holds the last stream ID started for each sound and is indexed by the sound ID itself, so
     * usable sound IDs run from 0 to 49.
     */
    private int[] streamIds;
    private SoundPool pool;
    public static float defaultVolume = 0.7f;
    /**
     * Starts at 0, and every play method returns early while it is 0, so nothing sounds until
     * setVolume sets a non-zero level.
     */
    public float volume;
    private static int streamLimit = 49;
    /**
     * 50 is both the pool's limit on simultaneous streams and the length of streamIds.
     */
    private static int streamCount = streamLimit + 1;

    // sound IDs
    public static int sfx7777, coin, potion, eatSfx3, buy, noSound,
        eatSfx1, eatSfx2, click, sfxAmbient, sfxMmn, sfxMiei,
        sfxNaa22, hu2Sound1, hu2Sound2, hu2, sfxLong, sfxShort,
        match, ball, ball2, camera, success, warning,
        fall, gameOver, shuffle, cloud, cloud2,
        pitch1, pitch2, pitch3, pitch4, explosion, waterSplash,
        waterSplash2, ready, readyGo, engine, point, rocketShort,
        squish, trik, trak, sparkle1, sparkle2, glassBreak1,
        glassBreak2, lazer;

    // Names other callers use for the sounds above; set once those are loaded.
    public static int CLICK, TAP, CAMERA, REWARD, KICK_1, KICK_2, SPLASH_1, SPLASH_2,
        WATERED, ambient, win, lose, fail, failure, select, chainSound, crash, broken2glass;

    public SoundPlayer(final App app){
        streamIds = new int[streamCount];
        // Up to 50 streams at once on the music stream type; the last argument is the sample-rate
        // quality.
        pool = new SoundPool(streamCount, AudioManager.STREAM_MUSIC, 0);

        // load all sounds
        MiscUtils.runInBackground(new Callback() {
            @Override
            public void onDone(){
                try {
                    // Each load returns the pool's sound ID for that sample, but decoding finishes
                    // asynchronously, so a play issued straight after may find the sample not
                    // ready.
                    sfxAmbient = pool.load(app, R.raw.naaa32, 1);
                    click = pool.load(app, R.raw.click, 1);
                    sfxMmn = pool.load(app, R.raw.a2mmn, 1);
                    sfxMiei = pool.load(app, R.raw.miei, 1);
                    sfxNaa22 = pool.load(app, R.raw.naa22, 1);
                    eatSfx3 = pool.load(app, R.raw.eat_3, 1);
                    eatSfx1 = pool.load(app, R.raw.eat_1, 1);
                    eatSfx2 = pool.load(app, R.raw.eat_2, 1);
                    sfx7777 = pool.load(app, R.raw.a7777, 1);
                    potion = pool.load(app, R.raw.potion, 1);
                    noSound = pool.load(app, R.raw.no, 1);
                    sfxLong = pool.load(app, R.raw.a7a7e7e7e7e, 1);
                    sfxShort = pool.load(app, R.raw.a7e7e7e, 1);
                    coin = pool.load(app, R.raw.coin, 1);
                    buy = pool.load(app, R.raw.buy, 1);
                    hu2Sound1 = pool.load(app, R.raw.hu2u1, 1);
                    hu2Sound2 = pool.load(app, R.raw.hu2u2, 1);
                    hu2 = pool.load(app, R.raw.hu2, 1);
                    match = pool.load(app, R.raw.match, 1);
                    ball = pool.load(app, R.raw.ball, 1);
                    ball2 = pool.load(app, R.raw.ball2, 1);
                    camera = pool.load(app, R.raw.camera, 1);
                    success = pool.load(app, R.raw.success, 1);
                    warning = pool.load(app, R.raw.warning, 1);
                    fall = pool.load(app, R.raw.fall, 1);
                    gameOver = pool.load(app, R.raw.game_over, 1);
                    shuffle = pool.load(app, R.raw.shuffle, 1);
                    cloud = pool.load(app, R.raw.cloud, 1);
                    cloud2 = pool.load(app, R.raw.cloud2, 1);
                    pitch1 = pool.load(app, R.raw.pitch1, 1);
                    pitch2 = pool.load(app, R.raw.pitch2, 1);
                    pitch3 = pool.load(app, R.raw.pitch3, 1);
                    pitch4 = pool.load(app, R.raw.pitch4, 1);
                    explosion = pool.load(app, R.raw.explosion, 1);
                    waterSplash = pool.load(app, R.raw.water_splash, 1);
                    waterSplash2 = pool.load(app, R.raw.water_splash2, 1);
                    ready = pool.load(app, R.raw.ready, 1);
                    readyGo = pool.load(app, R.raw.ready_go, 1);
                    engine = pool.load(app, R.raw.engine, 1);
                    point = pool.load(app, R.raw.point, 1);
                    rocketShort = pool.load(app, R.raw.rocket_short, 1);
                    squish = pool.load(app, R.raw.squish, 1);
                    trik = pool.load(app, R.raw.trik, 1);
                    trak = pool.load(app, R.raw.trak, 1);
                    sparkle1 = pool.load(app, R.raw.sparkle1, 1);
                    sparkle2 = pool.load(app, R.raw.sparkle2, 1);
                    glassBreak1 = pool.load(app, R.raw.glass_break1, 1);
                    glassBreak2 = pool.load(app, R.raw.glass_break2, 1);
                    lazer = pool.load(app, R.raw.lazer, 1);

                    // Aliases are set only after every load above returns; if any load throws, the
                    // remaining IDs and all aliases stay 0.
                    CLICK = TAP = click;
                    CAMERA = camera;
                    REWARD = win = success;
                    KICK_1 = ball;
                    KICK_2 = ball2;
                    SPLASH_1 = waterSplash;
                    SPLASH_2 = waterSplash2;
                    WATERED = sparkle1;
                    ambient = sfxAmbient;
                    lose = gameOver;
                    fail = failure = noSound;
                    select = chainSound = point;
                    crash = fall;
                    broken2glass = glassBreak2;
                }
                catch (Exception ignored){}
            }
        });
    }

    public void setRate(int index, float rate){
        try {
            // index is a sound ID used to find the stream that sound last started; a sound that
            // has never played holds 0 there.
            pool.setRate(streamIds[index], rate);
        } catch (Exception ignored){}
    }

    public void play(final int soundId){
        if (volume==0){ return; }
        MiscUtils.runInBackground(new Callback() {
            @Override
            public void onDone(){
                try {
                    // The arguments are left and right volume, priority 0, no loop and rate 1.
                    // Java evaluates pool.play before checking the array index, so a sound ID
                    // outside 0 to 49 still plays, but its stream isn't stored and the exception
                    // is swallowed.
                    streamIds[soundId] = pool.play(soundId, volume, volume, 0, 0, 1);
                } catch (Exception ignored){}
            }
        });
    }

    public void playScaled(final int soundId, final float scale){
        if (volume==0){ return; }
        MiscUtils.runInBackground(new Callback() {
            @Override
            public void onDone(){
                try {
                    // Both channels get volume times scale; for example, volume 0.7 with scale 0.5
                    // sends 0.35.
                    streamIds[soundId] = pool.play(soundId, volume*scale, volume*scale, 0, 0, 1);
                } catch (Exception ignored){}
            }
        });
    }

    public void playAtRate(final int soundId, final float rate){
        if (volume==0){ return; }
        MiscUtils.runInBackground(new Callback() {
            @Override
            public void onDone(){
                try {
                    // rate is the playback speed factor, which also shifts pitch; SoundPool
                    // accepts 0.5 to 2.0.
                    streamIds[soundId] = pool.play(soundId, volume, volume, 0, 0, rate);
                } catch (Exception ignored){}
            }
        });
    }

    public void release(){
        try {
            pool.release();
            // After this, every pool call throws and is swallowed, so the player stays silent.
            pool = null;
        } catch (Exception ignored){}
    }

    public void setVolume(float volume){
        this.volume = volume;

        try {
            // Walks slots 0 to 48 of streamIds and applies the new level to each recorded stream;
            // slots whose sound never played hold 0.
            for (int i=0; i<streamLimit; i++){
                pool.setVolume(streamIds[i], volume, volume);
            }
        } catch (Exception ignored){}
    }

    public void playLooped(final int soundId){
        if (volume==0){ return; }
        // Stops the stream this sound last started before posting the new loop.
        stop(soundId);
        MiscUtils.runInBackground(new Callback() {
            @Override
            public void onDone(){
                try {
                    // Uses priority 1 and loop -1, which repeats until stop is called on the
                    // stream.
                    streamIds[soundId] = pool.play(soundId, volume, volume, 1, -1, 1);
                } catch (Exception ignored){}
            }
        });
    }

    public void playOnce(int soundId){
        play(soundId);
    }

    public void playResource(int soundId, float scale){
        playScaled(soundId, scale);
    }

    public void playAtVolume(int soundId, float scale){
        playScaled(soundId, scale);
    }

    public void playRate(int soundId, float rate){
        playAtRate(soundId, rate);
    }

    public void startLoop(int soundId){
        playLooped(soundId);
    }

    public void stopLoop(int soundId){
        stop(soundId);
    }

    /**
     * index is a sound ID, and the call stops the stream that sound last started.
     */
    public void stop(int index){
        try {
            pool.stop(streamIds[index]);
        } catch (Exception ignored){}
    }
}
