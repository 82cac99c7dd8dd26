/*
 * Function0 that returns the value of l1.d, l1.e or l1.a for the stored instance.
 */
package app.bridge;

import com.inmobi.media.l1;
import kotlin.jvm.functions.Function0;

public final class L1ValueSupplier implements Function0 {
    public final int kind;
    public final l1 target;

    public L1ValueSupplier(l1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 selects d, kind 1 selects e, and any other value selects a.
        switch (kind) {
            case 0:
                return l1.d(target);
            case 1:
                return l1.e(target);
            default:
                return l1.a(target);
        }
    }
}
