/*
 * Function1 that unboxes its argument to a boolean and passes it, with the stored Ee, to Ee.a for
 * kind 0 or Ee.b for other kinds.
 */
package app.bridge;

import com.inmobi.media.Ee;

import kotlin.jvm.functions.Function1;

public final class EeBooleanFunction implements Function1 {
    public final int kind;
    public final Ee target;

    public EeBooleanFunction(Ee target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean; anything else throws before any Ee method is
        // reached.
        boolean value = ((Boolean)obj).booleanValue();
        switch (kind) {
            case 0:
                return Ee.a(target, value);
            default:
                return Ee.b(target, value);
        }
    }
}
