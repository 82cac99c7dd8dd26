/*
 * Keeps the chip group's bookkeeping in step with its children. When a Chip is added directly to
 * the group, it gets an id if it lacks one, is registered in the group's field i and gets an
 * internal check listener. When it is removed, those steps are undone. Every add and remove event,
 * chip or not and from any parent, is then passed on to originalListener if one is set, so a
 * listener installed by other code still fires.
 */
package app.chip;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.internal.MaterialCheckable;
import com.google.android.material.internal.a_2;
import com.google.android.material.internal.b_2;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Null until assigned; while it is null, events are handled here and not forwarded.
     */
    public ViewGroup.OnHierarchyChangeListener originalListener;
    public final ChipGroup chipGroup;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(View parent, View child) {
        ChipGroup chipGroup = this.chipGroup;
        if (parent == chipGroup && (child instanceof Chip)) {
            // -1 is View.NO_ID; a real id must exist before the put below, since the id is the
            // key.
            if (child.getId() == -1) {
                child.setId(View.generateViewId());
            }
            b_2 checkableGroup = chipGroup.i;
            Chip chip = (Chip) child;
            checkableGroup.a.put(chip.getId(), chip);
            if (chip.isChecked()) {
                checkableGroup.a(chip);
            }
            chip.setInternalOnCheckedChangeListener(new a_2(checkableGroup));
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.originalListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(View view, View child) {
        ChipGroup chipGroup = this.chipGroup;
        if (view == chipGroup && (child instanceof Chip)) {
            b_2 checkableGroup = chipGroup.i;
            MaterialCheckable materialCheckable = (Chip) child;
            // The listener is cleared first, so a later check change on the detached chip no
            // longer reaches the group.
            materialCheckable.setInternalOnCheckedChangeListener(null);
            checkableGroup.a.remove(Integer.valueOf(materialCheckable.getId()));
            checkableGroup.b.remove(materialCheckable.getId());
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.originalListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(view, child);
        }
    }
}
