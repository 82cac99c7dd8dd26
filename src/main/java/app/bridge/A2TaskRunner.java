/*
 * Runnable that binds one a2_2 instance to a kind code and, when run, passes it to one of five
 * static a2_2 methods chosen by that code.
 */
package app.bridge;

import com.inmobi.media.a2_2;

public final class A2TaskRunner implements Runnable {
    public final int kind;
    public final a2_2 target;

    public A2TaskRunner(a2_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 call f, d, a and c; any other value, negative ones included, falls through
        // to b.
        switch (kind) {
            case 0:
                a2_2.f(target);
                return;
            case 1:
                a2_2.d(target);
                return;
            case 2:
                a2_2.a(target);
                return;
            case 3:
                a2_2.c(target);
                return;
            default:
                a2_2.b(target);
                return;
        }
    }
}
