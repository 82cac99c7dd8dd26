/*
 * Function0 bound to one U instance; when invoked it returns U.c for kind 0 and U.b for every
 * other kind.
 */
package app.bridge;

import com.inmobi.media.U;

import kotlin.jvm.functions.Function0;

public final class UValueSupplier implements Function0 {
    public final int kind;
    public final U target;

    public UValueSupplier(U target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return U.c(target);
            default:
                return U.b(target);
        }
    }
}
