/*
 * Each time insets are applied, sets a view's padding from the window insets of mask 519 and
 * passes the same insets on.
 */
package com.yandex.div.internal.parser;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * One class serves many interfaces; the kind passed to the constructor picks the branch each
 * switch takes.
 */
public final class SystemBarsPaddingListener implements OnApplyWindowInsetsListener {

    /**
     * Kinds without a matching case fall through to each switch's default branch.
     */
    public final int kind;

    public SystemBarsPaddingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Padding follows the insets for mask 519, and the insets are returned unconsumed so child
        // views still receive them.
        Insets bars = insets.getInsets(519);
        // All four paddings are replaced, so any padding from the layout is lost once insets
        // arrive.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
