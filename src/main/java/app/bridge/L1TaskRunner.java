/*
 * Runnable that passes the stored l1 and ci to l1.a when kind is 0 and to l1.b otherwise. This
 * l1.b takes two arguments, so it is a different overload from the single-argument l1.b.
 */
package app.bridge;

import com.inmobi.media.ci;
import com.inmobi.media.l1;

public final class L1TaskRunner implements Runnable {
    public final int kind;
    public final l1 target;
    public final ci extra;

    public L1TaskRunner(l1 target, ci extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                l1.a(target, extra);
                return;
            default:
                l1.b(target, extra);
                return;
        }
    }
}
