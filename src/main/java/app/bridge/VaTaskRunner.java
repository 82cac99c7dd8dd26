/*
 * Runnable that captures a va, a boolean and a string and passes all three, in that order, to va.b
 * for kind 0 or va.a for any other kind, using the values fixed at construction.
 */
package app.bridge;

import com.inmobi.media.va;

public final class VaTaskRunner implements Runnable {
    public final int kind;
    public final va target;
    public final boolean flag;
    public final String text;

    public VaTaskRunner(va target, boolean flag, String text, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                va.b(target, flag, text);
                return;
            default:
                va.a(target, flag, text);
                return;
        }
    }
}
