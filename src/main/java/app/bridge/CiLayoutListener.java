/*
 * Global-layout listener that holds three untyped references and a kind code. On each layout pass
 * it casts them to the argument types of either ci.a or e1_2.e and calls that method.
 */
package app.bridge;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.applovin.impl.e1_2;
import com.inmobi.ads.WatermarkData;
import com.inmobi.media.ci;

public final class CiLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object extra2;

    /**
     * Callers must pass objects whose runtime types match the casts for the kind, otherwise
     * onGlobalLayout throws ClassCastException.
     */
    public CiLayoutListener(Object target, Object extra, Object extra2, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            // Kind 0 expects a ci, a byte array and WatermarkData; other kinds expect an e1_2, a
            // View and a FrameLayout.
            case 0:
                ci.a((ci) target, (byte[]) extra, (WatermarkData) extra2);
                return;
            default:
                e1_2.e((e1_2) target, (View) extra, (FrameLayout) extra2);
                return;
        }
    }
}
