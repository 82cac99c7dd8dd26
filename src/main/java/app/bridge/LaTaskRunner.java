/*
 * Runnable that passes the stored la instance and AdMetaInfo to la.b for kind 0 or to la.a
 * otherwise. The AdMetaInfo reference captured at construction is the one used, however late run
 * executes.
 */
package app.bridge;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.la;

public final class LaTaskRunner implements Runnable {
    public final int kind;
    public final la target;
    public final AdMetaInfo info;

    public LaTaskRunner(la target, AdMetaInfo info, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                la.b(target, info);
                return;
            default:
                la.a(target, info);
                return;
        }
    }
}
