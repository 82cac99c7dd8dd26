/*
 * Function1 that passes its argument, with the stored jh, to one of two jh.a overloads.
 */
package app.bridge;

import com.inmobi.media.Wg;
import com.inmobi.media.eh;
import com.inmobi.media.jh;

import kotlin.jvm.functions.Function1;

public final class JhResultFunction implements Function1 {
    public final int kind;
    public final jh target;

    public JhResultFunction(jh target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast picks the overload: kind 0 expects a Wg and other kinds an eh, and a mismatched
        // argument throws ClassCastException.
        switch (kind) {
            case 0:
                return jh.a(target, (Wg) obj);
            default:
                return jh.a(target, (eh) obj);
        }
    }
}
