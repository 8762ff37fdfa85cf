// Plays one voice prompt at a time from a raw resource.
package cn.lansatec.util;

import android.content.Context;
import android.media.MediaPlayer;

public class VoiceUtil {
    /**
     * The one live player; both methods hold the class lock while touching it.
     */
    private static MediaPlayer player;

    public static synchronized void playVoice(Context context, int rawRes) {
        // Releases any earlier prompt first so prompts never overlap; create returns null on
        // failure, which leaves nothing playing.
        stopVoice();
        player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            player.start();
        }
    }

    public static synchronized void stopVoice() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
