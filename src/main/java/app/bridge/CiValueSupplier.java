/*
 * Function0 that, when invoked, returns ci.c or ci.b applied to the stored ci instance, depending
 * on the kind fixed at construction.
 */
package app.bridge;

import com.inmobi.media.ci;

import kotlin.jvm.functions.Function0;

public final class CiValueSupplier implements Function0 {
    public final int kind;
    public final ci target;

    public CiValueSupplier(int kind, ci target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 selects ci.c.
        switch (kind) {
            case 0:
                return ci.c(target);
            default:
                return ci.b(target);
        }
    }
}
