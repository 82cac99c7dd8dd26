package app.bridge;

import com.inmobi.media.Sn;

import kotlin.jvm.functions.Function0;

public final class SnValueSupplier implements Function0 {
    public final int kind;
    public final Sn target;

    public SnValueSupplier(Sn target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns Sn.a; every other kind, including unexpected values, returns Sn.b.
        switch (kind) {
            case 0:
                return Sn.a(target);
            default:
                return Sn.b(target);
        }
    }
}
