/*
 * Loops one music resource at a time through a single Android MediaPlayer. play replaces whatever
 * is playing. setVolume stores the level that play uses and also applies it to the current track.
 * pause, resume, stop and release act on the current player. Each platform call sits in a try that
 * swallows exceptions, so calling these with no player has no visible effect.
 */
package app.audio;

import android.media.MediaPlayer;

import me.pou.apq.App;

public class MusicPlayer {

    private App app;
    private MediaPlayer player;
    public static float defaultVolume=0.3f;
    /**
     * Starts at 0, so tracks play silently until setVolume is called.
     */
    public float volume;

    public MusicPlayer(App app){
        this.app = app;
    }

    // start looping a song
    public void play(int resId){
        // do not proceed if no song is provided
        if (resId==0){ return; }

        // release the existing player, if any
        if (player !=null){
            try {
                player.release();
                player = null;
            } catch (Exception ignored){}
        }
        try {
            // If create returns null, setLooping throws, the exception is swallowed and player
            // stays null.
            player = MediaPlayer.create(app, resId);
            player.setLooping(true);
            player.setVolume(volume, volume);
            player.start();
        } catch (Exception ignored){}
    }

    public void start(int resId){
        play(resId);
    }

    public void setVolume(float volume){

        try {
            this.volume = volume;
            if (player !=null){ player.setVolume(volume, volume); }
        } catch (Exception ignored){}
    }

    public void pause(){
        try {player.pause();} catch (Exception ignored){}
    }

    public void resume(){
        try {player.start();} catch (Exception ignored){}
    }

    public void stop(){
        try {
            player.stop();
            player.release();
            player = null;
        } catch (Exception ignored){}
    }

    public void release(){
        try {
            player.release();
            player = null;
        } catch (Exception ignored){}
    }
}
