/*
 * Click listener that passes each click, with the clicked view, to a static ae method picked by
 * the kind given at construction.
 */
package app.bridge;

import android.view.View;

import com.inmobi.media.ae;

public final class AeClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final ae target;

    public AeClickDispatcher(ae target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls ae.a; every other kind calls ae.b.
        switch (kind) {
            case 0:
                ae.a(target, view);
                return;
            default:
                ae.b(target, view);
                return;
        }
    }
}
