/*
 * Runnable that captures two references and a boolean and, when run, passes them to one of five
 * static methods chosen by a kind code. Three constructors accept the arguments in different
 * orders, and all of them fill the same four fields.
 */
package app.bridge;

import com.applovin.impl.g0_2;
import com.applovin.impl.t2_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.inmobi.media.Di;
import com.inmobi.media.ji;
import com.inmobi.media.ki;

import io.appmetrica.analytics.impl.Tb;
import io.appmetrica.analytics.locationapi.internal.LocationControllerObserver;

public final class DeferredActionRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * Fixes kind 1, the g0_2 case, so callers of this form pass no kind.
     */
    public DeferredActionRunner(g0_2 first, boolean flag, Runnable second) {
        this.kind = 1;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    /**
     * Kinds 0 and 4 expect first and second in owner-then-argument order; this form takes the kind
     * explicitly.
     */
    public DeferredActionRunner(Object first, Object second, boolean flag, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ji.a((ki) first, (Di) second, flag);
                return;
            case 1:
                g0_2.a((g0_2) first, flag, (Runnable) second);
                return;
            case 2:
                // For kinds 2 and 3, first holds the listener and second the String or MaxAd, and
                // the flag leads the call.
                t2_2.p(flag, (MaxAdRequestListener) first, (String) second);
                return;
            case 3:
                t2_2.t(flag, (MaxAdRevenueListener) first, (MaxAd) second);
                return;
            // Any kind above 3, or a negative one, casts first to Tb and second to
            // LocationControllerObserver.
            default:
                Tb.a((Tb) first, (LocationControllerObserver) second, flag);
                return;
        }
    }

    /**
     * Fills the same fields as the other general constructor but takes the flag first; the
     * constructor chosen does not change dispatch.
     */
    public DeferredActionRunner(boolean flag, Object first, Object second, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }
}
