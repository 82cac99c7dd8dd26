/*
 * Function0 that returns Ec.b(target) for kind 0 and Ec.a(target) otherwise; the same Ec instance,
 * fixed at construction, is used on every invoke.
 */
package app.bridge;

import com.inmobi.media.Ec;

import kotlin.jvm.functions.Function0;

public final class EcValueSupplier implements Function0 {
    public final int kind;
    public final Ec target;

    public EcValueSupplier(Ec target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return Ec.b(target);
            default:
                return Ec.a(target);
        }
    }
}
