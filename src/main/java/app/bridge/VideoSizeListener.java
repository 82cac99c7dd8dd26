/*
 * Listener for MediaPlayer video size changes that passes the player and the new width and height
 * to Ud.a or hc.a.
 */
package app.bridge;

import android.media.MediaPlayer;

import com.inmobi.media.Ud;
import com.inmobi.media.hc;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int kind;
    public final Object target;

    /**
     * The target is untyped: kind 0 requires a Ud and other kinds an hc, otherwise the callback
     * throws ClassCastException.
     */
    public VideoSizeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        switch (kind) {
            case 0:
                Ud.a((Ud) target, mp, width, height);
                return;
            default:
                hc.a((hc) target, mp, width, height);
                return;
        }
    }
}
