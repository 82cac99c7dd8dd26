/*
 * Runnable that calls one of three single-argument static la methods on the captured instance.
 */
package app.bridge;

import com.inmobi.media.la;

public final class LaCleanupRunner implements Runnable {
    public final int kind;
    public final la target;

    public LaCleanupRunner(la target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 runs la.b and kind 1 runs la.c; all other kinds run la.a.
        switch (kind) {
            case 0:
                la.b(target);
                return;
            case 1:
                la.c(target);
                return;
            default:
                la.a(target);
                return;
        }
    }
}
