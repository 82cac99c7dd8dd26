/*
 * Static helpers that each wrap one Android platform call. RoundedCorner, LogSessionId,
 * PlaybackMetrics and RenderNode.setRenderEffect exist only from API level 31, so callers must
 * check the device level before using them.
 */
package app.bridge;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;
import android.view.Display;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class PlaybackMetricsHelper {
    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder builder) {
        // Returns the same builder, so the call can be chained.
        return builder.setPlayerName("ExoPlayerLib");
    }

    public static PlaybackMetrics.Builder withPlayerVersion(PlaybackMetrics.Builder builder) {
        return builder.setPlayerVersion("2.18.1");
    }

    public static RoundedCorner getRoundedCorner(int position, Display display) {
        return display.getRoundedCorner(position);
    }

    public static RoundedCorner getRoundedCornerFromInsets(WindowInsets insets) {
        // Unlike getRoundedCorner, this method fixes the corner position instead of taking it as
        // an argument.
        return insets.getRoundedCorner(3);
    }

    public static void createNoneSessionId() {
        // Reads the platform constant for an empty log session ID and discards it; nothing is
        // returned or stored.
        LogSessionId unused = LogSessionId.LOG_SESSION_ID_NONE;
    }

    public static void setRenderEffect(RenderNode node, RenderEffect renderEffect) {
        node.setRenderEffect(renderEffect);
    }
}
