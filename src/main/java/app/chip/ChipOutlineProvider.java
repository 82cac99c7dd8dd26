/*
 * Supplies the outline a view uses for shadows and clipping, taken from one of three targets
 * chosen by kind; for the two shape kinds the outline is left unchanged when there is nothing to
 * draw.
 */
package app.chip;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import shape.PathShapeDelegate;
import shape.RoundRectShapeDelegate;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    // 0: Chip, 1: RoundRectShapeDelegate, otherwise PathShapeDelegate
    public final int kind;
    public final Object target;

    public ChipOutlineProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        switch (this.kind) {
            case 0:
                ChipDrawable chipDrawable = ((Chip) target).f;
                if (chipDrawable != null) {
                    chipDrawable.getOutline(outline);
                    return;
                } else {
                    outline.setAlpha(0.0f);
                    return;
                }
            case 1:
                RoundRectShapeDelegate delegate = (RoundRectShapeDelegate) target;
                if (delegate.shape != null && !delegate.bounds.isEmpty()) {
                    // The float bounds are cut to int by the casts, e.g. a left edge of 10.7
                    // becomes 10.
                    RectF rectF = delegate.bounds;
                    outline.setRoundRect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom, delegate.cornerRadius);
                    return;
                }
                return;
            default:
                Path path = ((PathShapeDelegate) target).path;
                // An empty path is skipped, leaving the outline as the platform passed it in.
                if (!path.isEmpty()) {
                    outline.setPath(path);
                    return;
                }
                return;
        }
    }
}
