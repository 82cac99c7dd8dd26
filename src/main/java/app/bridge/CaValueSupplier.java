/*
 * Function0 over one ca instance that returns either ca.a(target) or the two-argument ca.a with
 * the fixed text "IncompleteLogFinalizer", chosen by kind.
 */
package app.bridge;

import com.inmobi.media.ca;

import kotlin.jvm.functions.Function0;

public final class CaValueSupplier implements Function0 {
    public final int kind;
    public final ca target;

    public CaValueSupplier(ca target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 uses the one-argument form; any other kind uses the string form.
        switch (kind) {
            case 0:
                return ca.a(target);
            default:
                return ca.a(target, "IncompleteLogFinalizer");
        }
    }
}
