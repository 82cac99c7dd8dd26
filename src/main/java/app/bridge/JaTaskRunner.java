/*
 * Runnable that applies one of four static ja methods to the stored ja instance according to kind.
 */
package app.bridge;

import com.inmobi.media.ja;

public final class JaTaskRunner implements Runnable {
    public final int kind;
    public final ja target;

    public JaTaskRunner(ja target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 calls c, 1 calls a, 2 calls e, and every other value, negative included, calls b.
        switch (kind) {
            case 0:
                ja.c(target);
                return;
            case 1:
                ja.a(target);
                return;
            case 2:
                ja.e(target);
                return;
            default:
                ja.b(target);
                return;
        }
    }
}
