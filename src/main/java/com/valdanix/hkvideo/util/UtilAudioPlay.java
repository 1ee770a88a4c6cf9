/*
 * Plays a raw sound resource once and releases the player when it finishes; if MediaPlayer.create
 * returns null, nothing plays and no error is raised.
 */
package com.valdanix.hkvideo.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放提示音
 */
public class UtilAudioPlay {

    public static void playAudioFile(Context context, int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
