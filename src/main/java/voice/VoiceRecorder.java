/*
 * A background thread owns one AudioRecord from construction until run ends. run polls the
 * listener, captures one utterance with listen, and hands it to playBack, stopping the recorder
 * while the clip plays. listen keeps a short pre-roll of quiet chunks, keeps everything from the
 * first chunk that reaches START_LEVEL, and stops after a run of quiet chunks or at a length cap.
 * Another thread ends the loop by clearing recording, and run then releases the microphone.
 */
package voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.ArrayList;

/**
 * The talk-back microphone: listens while the listener is enabled, records from the first loud
 * sound until a short silence, then plays the recording back at a higher pitch. Runs until
 * recording is set to false.
 */
public class VoiceRecorder extends Thread {
    private static final int SAMPLE_RATE = 22050;
    /**
     * Playing at 1.5 times the capture rate, 33075 Hz, raises the pitch and cuts the clip's
     * duration by a third.
     */
    private static final int PLAYBACK_RATE = SAMPLE_RATE * 3 / 2;
    private static final int CHUNK = 1024;
    /**
     * Levels are peaks divided by 32768, so starting needs a sample of magnitude 3277 or more, and
     * a chunk counts as silent when its peak is 1638 or less.
     */
    private static final float START_LEVEL = 0.1f;
    private static final float SILENCE_LEVEL = 0.05f;
    /**
     * At 22050 Hz a chunk lasts about 46 ms, so 12 silent chunks are about 0.56 s and 3 pre-roll
     * chunks about 139 ms.
     */
    private static final int SILENT_CHUNKS_TO_STOP = 12;
    private static final int PRE_ROLL_CHUNKS = 3;
    /**
     * Integer division gives 220500 / 1024 = 215 chunks, a cap just under ten seconds.
     */
    private static final int MAX_CHUNKS = SAMPLE_RATE * 10 / CHUNK;

    /**
     * Cleared from another thread to end run; volatile so the loops in run, listen and playBack
     * see the change.
     */
    public volatile boolean recording = true;
    private final VoiceListener listener;
    private final AudioRecord recorder;

    public VoiceRecorder(VoiceListener listener) {
        this.listener = listener;
        // At least 4096 bytes, room for two 1024-sample 16-bit chunks, even when the platform
        // minimum is smaller.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), CHUNK * 4);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // The unusable AudioRecord is released here because a throwing constructor leaves no
        // object whose run could release it.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            throw new IllegalStateException("microphone not available");
        }
    }

    @Override
    public void run() {
        try {
            boolean listening = false;
            while (recording) {
                // While disabled, the microphone is stopped and the listener reset once, on the
                // switch; after that the state is polled every 300 ms.
                if (!listener.isEnabled()) {
                    if (listening) {
                        recorder.stop();
                        listener.reset();
                        listening = false;
                    }
                    sleepQuietly(300);
                    continue;
                }
                // Recording starts only on the switch into listening, which also happens again
                // after every playback.
                if (!listening) {
                    recorder.startRecording();
                    listening = true;
                }
                ArrayList<short[]> voice = listen();
                // A clip plays only while recording is still true; the recorder is stopped first,
                // so nothing is captured during playback, and the next pass restarts it.
                if (voice != null && recording) {
                    recorder.stop();
                    listening = false;
                    playBack(voice);
                }
            }
            // Leaving the loop while listening still stops the capture before release.
            if (listening) {
                recorder.stop();
            }
        } catch (Exception ignored) {
        } finally {
            // Runs after the catch swallows any exception as well, so the microphone is released
            // whenever run returns.
            recorder.release();
        }
    }

    // waits for a loud sound and returns the chunks from just before it until a short silence
    private ArrayList<short[]> listen() {
        ArrayList<short[]> chunks = new ArrayList<>();
        boolean started = false;
        int silentChunks = 0;
        while (recording && listener.isEnabled()) {
            // A fresh array for each read, because the list keeps every chunk it adds.
            short[] chunk = new short[CHUNK];
            int read = recorder.read(chunk, 0, CHUNK);
            // A read of zero or a negative error code gives no audio; the 20 ms pause keeps the
            // loop from spinning.
            if (read <= 0) {
                sleepQuietly(20);
                continue;
            }
            float level = levelOf(chunk, read);
            chunks.add(chunk);
            if (!started) {
                if (level >= START_LEVEL) {
                    started = true;
                } else {
                    // Before the start, adding and then trimming keeps at most the three latest
                    // quiet chunks, so the clip begins with up to four chunks once the loud one is
                    // added.
                    if (chunks.size() > PRE_ROLL_CHUNKS) {
                        chunks.remove(0);
                    }
                    continue;
                }
            }
            // The loud chunk that starts the clip falls through to here and resets the count, as
            // does any later chunk at or above SILENCE_LEVEL.
            silentChunks = level < SILENCE_LEVEL ? silentChunks + 1 : 0;
            // The trailing silent chunks stay in the clip: with a full pre-roll, 10 loud chunks
            // followed by 12 quiet ones return 3 + 10 + 12 = 25 chunks.
            if (silentChunks >= SILENT_CHUNKS_TO_STOP || chunks.size() >= MAX_CHUNKS) {
                return chunks;
            }
        }
        // Null when stopped or disabled mid-listen; the partial clip is dropped.
        return null;
    }

    private void playBack(ArrayList<short[]> chunks) {
        int minBuffer = AudioTrack.getMinBufferSize(PLAYBACK_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        int trackBuffer = Math.max(minBuffer, CHUNK * 4);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, PLAYBACK_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, trackBuffer, AudioTrack.MODE_STREAM);
        // onPlaybackStart comes before play, and the finally block always sends onPlaybackEnd, so
        // the listener gets a matching end even if play or write throws.
        listener.onPlaybackStart();
        try {
            track.play();
            int written = 0;
            for (short[] chunk : chunks) {
                if (!recording) {
                    break;
                }
                // Each chunk's level is reported just before it is written; a streaming write
                // blocks while the buffer is full, so the levels roughly keep pace with what is
                // heard.
                listener.onLevel(levelOf(chunk, chunk.length));
                // Negative error codes from write count as zero; for 16-bit mono, samples written
                // equal frames, so written can be compared with the playback head position.
                written += Math.max(track.write(chunk, 0, chunk.length), 0);
            }
            // the last chunks are still in the track's buffer
            long end = System.currentTimeMillis() + 1000L * trackBuffer / 2 / PLAYBACK_RATE + 500L;
            // Waits until the head reaches the last written frame, with a deadline. Half the
            // buffer's bytes gives frames, so a 4096-byte buffer allows 2048 * 1000 / 33075 = 61
            // ms on top of the 500 ms margin.
            while (recording && track.getPlaybackHeadPosition() < written && System.currentTimeMillis() < end) {
                sleepQuietly(20);
            }
            track.stop();
        } finally {
            track.release();
            // A final level of 0 follows the last chunk's level, even when playback was cut short.
            listener.onLevel(0.0f);
            listener.onPlaybackEnd();
        }
    }

    // the loudest sample, from 0 to 1
    private static float levelOf(short[] samples, int count) {
        int peak = 0;
        for (int i = 0; i < count; i++) {
            // samples[i] widens to int before Math.abs, so -32768 becomes 32768 and the level can
            // reach exactly 1.0.
            int value = Math.abs(samples[i]);
            if (value > peak) {
                peak = value;
            }
        }
        // Only the first count samples are scanned, so the unread tail of a short read does not
        // count.
        return peak / 32768.0f;
    }

    private static void sleepQuietly(long millis) {
        try {
            // An interrupt only ends the sleep early and is swallowed; stopping relies on
            // recording.
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }
}
