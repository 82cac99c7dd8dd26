/*
 * Function0 that reaches fourteen different static Ll methods through one class. Each instance is
 * bound to one Ll object and one kind, and invoke returns whatever the matching method returns.
 */
package app.bridge;

import com.inmobi.media.Ll;

import kotlin.jvm.functions.Function0;

public final class LlValueSupplier implements Function0 {
    public final int kind;
    public final Ll target;

    public LlValueSupplier(Ll target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind codes do not follow the method letters: kind 0 returns Ll.d, kind 8 returns Ll.a,
        // and kind 13 or any value outside 0 to 12 returns Ll.b.
        switch (kind) {
            case 0:
                return Ll.d(target);
            case 1:
                return Ll.i(target);
            case 2:
                return Ll.m(target);
            case 3:
                return Ll.j(target);
            case 4:
                return Ll.n(target);
            case 5:
                return Ll.k(target);
            case 6:
                return Ll.l(target);
            case 7:
                return Ll.h(target);
            case 8:
                return Ll.a(target);
            case 9:
                return Ll.e(target);
            case 10:
                return Ll.c(target);
            case 11:
                return Ll.f(target);
            case 12:
                return Ll.g(target);
            default:
                return Ll.b(target);
        }
    }
}
