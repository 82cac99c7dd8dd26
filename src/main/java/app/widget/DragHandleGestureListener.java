/*
 * Turns touches on a bottom sheet drag handle into actions. A press is accepted only while the
 * handle is clickable, and a confirmed single tap returns c(). A double tap calls I(5) on the
 * handle's behavior when one is attached and its J is true.
 */
package app.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

public final class DragHandleGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final BottomSheetDragHandleView view;

    public DragHandleGestureListener(BottomSheetDragHandleView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return this.view.isClickable();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return this.view.c();
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        BottomSheetBehavior behavior = this.view.c;
        // With no behavior, or with J false, the double tap is left to the base listener's
        // default.
        if (behavior == null || !this.view.c.J) {
            behavior = null;
        }

        if (behavior == null) {
            return super.onDoubleTap(e);
        } else {
            this.view.c.I(5);
            return true;
        }
    }
}
