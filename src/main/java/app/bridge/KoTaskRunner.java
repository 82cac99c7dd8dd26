/*
 * Runnable that captures a ko, Di, ki and ci and, when run, passes all four in that order to ji.a
 * for kind 0 or to ji.b for any other kind. All four references are fixed at construction and
 * shared by both paths, so only the kind changes which method runs.
 */
package app.bridge;

import com.inmobi.media.Di;
import com.inmobi.media.ci;
import com.inmobi.media.ji;
import com.inmobi.media.ki;
import com.inmobi.media.ko;

public final class KoTaskRunner implements Runnable {
    public final int kind;
    public final ko target;
    public final Di extra;
    public final ki extra2;
    public final ci extra3;

    public KoTaskRunner(ko target, Di extra, ki extra2, ci extra3, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ji.a(target, extra, extra2, extra3);
                return;
            default:
                ji.b(target, extra, extra2, extra3);
                return;
        }
    }
}
