/*
 * Window-visibility listener that hands each new visibility value, together with the ProducerScope
 * captured at construction, to Eo.a; it keeps no other state.
 */
package app.bridge;

import android.view.ViewTreeObserver;

import com.inmobi.media.Eo;

import kotlinx.coroutines.channels.ProducerScope;

public final class WindowVisibilityAdapter implements ViewTreeObserver.OnWindowVisibilityChangeListener {
    public final ProducerScope scope;

    public WindowVisibilityAdapter(ProducerScope producerScope) {
        this.scope = producerScope;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        Eo.a(scope, visibility);
    }
}
