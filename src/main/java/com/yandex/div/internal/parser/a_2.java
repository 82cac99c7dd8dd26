package com.yandex.div.internal.parser;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.velmevan.compasslite.MainActivity;

/**
 * One class serves many interfaces; the kind passed to the constructor picks the branch each
 * switch takes.
 */
public final class a_2 implements OnApplyWindowInsetsListener {

    /**
     * Kinds without a matching case fall through to each switch's default branch.
     */
    public final int b;

    public a_2(int kind) {
        this.b = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int inid_666 = MainActivity.UNKNOWN_STATE;
        // Padding follows the insets for mask 519, and the insets are returned unconsumed so child
        // views still receive them.
        Insets fuck = insets.getInsets(519);
        v.setPadding(fuck.left, fuck.top, fuck.right, fuck.bottom);
        return insets;
    }
}
