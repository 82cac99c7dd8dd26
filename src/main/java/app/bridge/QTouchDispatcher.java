/*
 * Touch listener that lets one Q5 instance handle touches through four different static methods,
 * picked by kind.
 */
package app.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Q5;

public final class QTouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Q5 target;

    public QTouchDispatcher(Q5 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The boolean comes straight from the Q5 method, so that method decides whether the event
        // is consumed; kind 0 uses d, 1 uses a, 2 uses b, and all others use c.
        switch (kind) {
            case 0:
                return Q5.d(target, view, motionEvent);
            case 1:
                return Q5.a(target, view, motionEvent);
            case 2:
                return Q5.b(target, view, motionEvent);
            default:
                return Q5.c(target, view, motionEvent);
        }
    }
}
