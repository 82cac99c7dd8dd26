/*
 * Runnable that passes the stored W1 and AdMetaInfo to W1.b for kind 0 or W1.a otherwise; both
 * references are fixed at construction and reused on each run.
 */
package app.bridge;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.W1;

public final class WTaskRunner implements Runnable {
    public final int kind;
    public final W1 target;
    public final AdMetaInfo info;

    public WTaskRunner(W1 target, AdMetaInfo info, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                W1.b(target, info);
                return;
            default:
                W1.a(target, info);
                return;
        }
    }
}
