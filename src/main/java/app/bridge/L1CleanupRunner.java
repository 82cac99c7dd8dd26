/*
 * Runnable that calls l1.b on the stored l1 when kind is 0 and l1.c for every other kind.
 */
package app.bridge;

import com.inmobi.media.l1;

public final class L1CleanupRunner implements Runnable {
    public final int kind;
    public final l1 target;

    public L1CleanupRunner(l1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                l1.b(target);
                return;
            default:
                l1.c(target);
                return;
        }
    }
}
