/*
 * Holds one BottomSheetDragHandleView reference in a final field set at construction.
 */
package app.widget;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

public final class DragHandleHolder {
    public final BottomSheetDragHandleView handle;

    public DragHandleHolder(BottomSheetDragHandleView handle) {
        this.handle = handle;
    }
}
