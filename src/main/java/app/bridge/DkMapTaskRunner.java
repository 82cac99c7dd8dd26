/*
 * Runnable that hands a Dk instance and a map to Dk.a for kind 0 or Dk.b otherwise.
 */
package app.bridge;

import com.inmobi.media.Dk;

import java.util.HashMap;
import java.util.Map;

public final class DkMapTaskRunner implements Runnable {
    public final int kind;
    public final Dk target;
    public final Map map;

    /**
     * Only a HashMap is accepted, but it is stored as a Map; the reference is kept, not copied, so
     * changes made to the map before run executes are visible.
     */
    public DkMapTaskRunner(Dk target, HashMap map, int kind) {
        this.kind = kind;
        this.target = target;
        this.map = map;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Dk.a(target, map);
                return;
            default:
                Dk.b(target, map);
                return;
        }
    }
}
