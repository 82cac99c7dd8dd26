/*
 * Reacts to the end of a font load for one of two targets chosen by kind. For a Chip, a loaded
 * typeface makes the chip reapply its text and redo layout and drawing, while a failure is
 * ignored. For a c0_2 helper, a failure or a non-synchronous success sets its flag e and calls a()
 * on whatever f.get() returns, if that is not null.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.TextDrawableHelper$TextDrawableDelegate;
import com.google.android.material.internal.c0_2;

import font.FontRetrievalCallback;

public final class TypefaceCallback extends FontRetrievalCallback {
    // 0: target is a Chip; otherwise target is a c0_2 text helper
    public final int kind;
    public final Object target;

    public TypefaceCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        switch (this.kind) {
            case 0:
                return;
            default:
                c0_2 helper = (c0_2) this.target;
                helper.e = true;
                TextDrawableHelper$TextDrawableDelegate delegate = (TextDrawableHelper$TextDrawableDelegate) helper.f.get();
                if (delegate != null) {
                    delegate.a();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                ChipDrawable chipDrawable = chip.f;
                // Text comes from the drawable when shouldDrawText is set; otherwise the chip's
                // current text is set again. requestLayout and invalidate follow so the new
                // typeface's size and look take effect.
                chip.setText(chipDrawable.shouldDrawText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A synchronous result leaves the helper untouched; only one delivered later sets
                // e and calls a().
                if (!synchronous) {
                    c0_2 helper = (c0_2) this.target;
                    helper.e = true;
                    TextDrawableHelper$TextDrawableDelegate delegate = (TextDrawableHelper$TextDrawableDelegate) helper.f.get();
                    if (delegate != null) {
                        delegate.a();
                    }
                }
                return;
        }
    }

    private final void reset(int i) {
    }
}
