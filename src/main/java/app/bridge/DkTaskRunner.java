/*
 * Runnable that calls one of three single-argument static Dk methods on the captured instance,
 * selected by kind.
 */
package app.bridge;

import com.inmobi.media.Dk;

public final class DkTaskRunner implements Runnable {
    public final int kind;
    public final Dk target;

    public DkTaskRunner(Dk target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 calls Dk.a, kind 1 Dk.b, and any other value Dk.c.
        switch (kind) {
            case 0:
                Dk.a(target);
                return;
            case 1:
                Dk.b(target);
                return;
            default:
                Dk.c(target);
                return;
        }
    }
}
