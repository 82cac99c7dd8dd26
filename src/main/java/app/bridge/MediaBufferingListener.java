/*
 * MediaPlayer buffering listener that passes each update, with the player and its buffered
 * percentage, to Mm.a together with the captured n9.
 */
package app.bridge;

import android.media.MediaPlayer;

import com.inmobi.media.Mm;
import com.inmobi.media.m9;
import com.inmobi.media.n9;

public final class MediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    /**
     * The field is declared as m9 but is only ever assigned an n9, so n9 must be assignable to m9.
     */
    public final m9 player;

    public MediaBufferingListener(n9 player) {
        this.player = player;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Mm.a(player, mediaPlayer, percent);
    }
}
