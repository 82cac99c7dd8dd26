/*
 * Function1 that pairs a captured View with the incoming ki argument and returns the result of
 * Gn.b for kind 0 or Gn.a otherwise.
 */
package app.bridge;

import android.view.View;

import com.inmobi.media.Gn;
import com.inmobi.media.ki;

import kotlin.jvm.functions.Function1;

public final class GnFunction implements Function1 {
    public final int kind;
    public final View target;

    public GnFunction(View view, int kind) {
        this.kind = kind;
        this.target = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // The argument is cast to ki, so invoking with another type throws
                // ClassCastException; null passes the cast unchanged.
                return Gn.b(target, (ki) obj);
            default:
                return Gn.a(target, (ki) obj);
        }
    }
}
