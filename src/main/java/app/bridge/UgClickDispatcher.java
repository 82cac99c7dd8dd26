/*
 * Click listener that holds a Function1 and passes it, with the clicked view, to one of nine
 * static handlers chosen by kind.
 */
package app.bridge;

import android.view.View;

import com.inmobi.media.Ug;

import kotlin.jvm.functions.Function1;

import yads.q90;

public final class UgClickDispatcher implements View.OnClickListener {
    public final int kind;
    /**
     * Every handler receives this same function object; the dispatcher never calls it itself.
     */
    public final Function1 target;

    public UgClickDispatcher(Function1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Ug.a(target, view);
                return;
            case 1:
                Ug.b(target, view);
                return;
            case 2:
                Ug.c(target, view);
                return;
            case 3:
                Ug.d(target, view);
                return;
            case 4:
                Ug.e(target, view);
                return;
            case 5:
                Ug.f(target, view);
                return;
            case 6:
                Ug.g(target, view);
                return;
            case 7:
                Ug.h(target, view);
                return;
            // Kinds 0 to 7 go to Ug.a through Ug.h in order; kind 8 and any other value go to
            // q90.a instead.
            default:
                q90.a(target, view);
                return;
        }
    }
}
