/*
 * Keeps a view visually still at the start of a window insets animation, then slides it to its new
 * layout position. b() records the view's screen Y, and onStart measures it again and translates
 * the view by the difference. onProgress shrinks that translation toward 0 as the animation
 * advances, and a() clears it.
 */
package app.widget;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Iterator;
import java.util.List;

import motion.Interpolation;

// Offsets the view back to where it was before the animation and eases it to its new place as the animation runs.
public final class InsetsAnimationCallback extends WindowInsetsAnimationCompat.Callback {

    public final View view;
    /**
     * The same buffer serves every getLocationOnScreen call, so no array is allocated per
     * callback.
     */
    public final int[] screenLocation = new int[2];
    public int startY;
    public int offsetY;

    public InsetsAnimationCallback(View view) {
        this.view = view;
    }

    @Override
    public final void b(WindowInsetsAnimationCompat animation) {
        this.view.getLocationOnScreen(this.screenLocation);
        this.startY = this.screenLocation[1];
    }

    @Override
    public final WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
        this.view.getLocationOnScreen(this.screenLocation);
        View view = this.view;
        // Relies on b() having stored startY first; for example, startY 900 and a new Y of 600
        // give offsetY 300, which moves the view back down to 900.
        this.offsetY = this.startY - this.screenLocation[1];
        view.setTranslationY((float)this.offsetY);
        return bounds;
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat insets, List runningAnimations) {
        Iterator iterator = runningAnimations.iterator();

        // Only the first running animation whose type mask has bit 8 set moves the view.
        while(true) {
            if (iterator.hasNext()) {
                WindowInsetsAnimationCompat runningAnimation = (WindowInsetsAnimationCompat)iterator.next();
                if ((runningAnimation.c() & 8) == 0) {
                    continue;
                }

                float progress = runningAnimation.b();
                this.view.setTranslationY(Interpolation.lerp(this.offsetY, 0, progress));
            }

            // The insets are returned unchanged in every case, including an empty list or no
            // matching animation.
            return insets;
        }
    }

    @Override
    public final void a(WindowInsetsAnimationCompat animation) {
        // Resetting to 0 drops any remaining offset, so the view sits at its layout position.
        this.view.setTranslationY(0.0F);
    }
}
