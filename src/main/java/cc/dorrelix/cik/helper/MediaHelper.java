package cc.dorrelix.cik.helper;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound resource. closeMedia takes null (nothing was played yet) and a player that is
 * already released (a dialog dismissed twice).
 */
public class MediaHelper {

    public static MediaPlayer createMedia(Context context, int rawResId) {
        return MediaPlayer.create(context, rawResId);
    }

    public static void play(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public static void closeMedia(MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // Already released: nothing is playing.
        }
        mediaPlayer.release();
    }
}
