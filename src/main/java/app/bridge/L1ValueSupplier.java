package app.bridge;

import kotlin.jvm.functions.Function0;

public final class L1ValueSupplier implements Function0 {
    public final int kind;
    public final com.inmobi.media.l1 target;

    public L1ValueSupplier(com.inmobi.media.l1 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns l1.d and kind 1 returns l1.e; any other value returns l1.a.
        switch (kind) {
            case 0:
                return com.inmobi.media.l1.d(target);
            case 1:
                return com.inmobi.media.l1.e(target);
            default:
                return com.inmobi.media.l1.a(target);
        }
    }
}
