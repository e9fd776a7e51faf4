/*
 * VoiceRecorder calls these from its own thread; isEnabled is polled to switch listening on and
 * off, and onLevel receives peaks from 0 to 1.
 */
package voice;

/**
 * Follows the talk-back recording: whether to listen at all, the input level, and the playback of
 * what was recorded.
 */
public interface VoiceListener {
    boolean isEnabled();

    void reset();

    void onLevel(float level);

    void onPlaybackStart();

    void onPlaybackEnd();
}
