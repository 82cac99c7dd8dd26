/*
 * Touch listener that holds only a kind code and passes each touch to one of four static handlers.
 * The handler's boolean result tells the view whether the event is consumed.
 */
package app.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Nh;
import com.inmobi.media.wc;

public final class TouchListenerDispatch implements View.OnTouchListener {
    public final int kind;

    /**
     * No target is captured, so each handler works only from the view and the event.
     */
    public TouchListenerDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                return Nh.a(view, motionEvent);
            case 1:
                return wc.a(view, motionEvent);
            case 2:
                return com.applovin.impl.a2_2.K(view, motionEvent);
            case 3:
                return com.applovin.impl.adview.b_2.c(view, motionEvent);
            // Any other kind returns true, so the touch is always consumed.
            default:
                return true;
        }
    }
}
