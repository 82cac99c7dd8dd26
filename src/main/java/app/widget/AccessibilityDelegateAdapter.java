/*
 * Supplies extra accessibility behaviour for three Material widgets, with kind choosing the class
 * that view is cast to. Every override first lets the AccessibilityDelegateCompat base fill in the
 * event or node, then adds widget state. Kind 0 reacts to event type 1 on a
 * BottomSheetDragHandleView, kind 1 copies a CheckableImageButton's e and f, and kind 2 copies a
 * NavigationMenuItemView's y. Any other kind gets only the base behaviour.
 */
package app.widget;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

public final class AccessibilityDelegateAdapter extends AccessibilityDelegateCompat {

    /**
     * kind must match the class of view, because the switches cast without checking; a mismatch
     * throws ClassCastException when that branch runs.
     */
    public final int kind;
	public final View view;

    public AccessibilityDelegateAdapter(View view, int kind){
        this.kind = kind;
        this.view = view;
    }

	@Override
	public void onPopulateAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
		switch (this.kind){
			case 0:
				super.onPopulateAccessibilityEvent(view, accessibilityEvent);
				// Type 1 is AccessibilityEvent.TYPE_VIEW_CLICKED, and c() runs only after the base
				// class has populated the event.
				if (accessibilityEvent.getEventType() == 1) {
					((BottomSheetDragHandleView)this.view).c();
				}
				return;
			default:
				super.onPopulateAccessibilityEvent(view, accessibilityEvent);
		}
	}
	@Override
	public void onInitializeAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
		switch (this.kind){
			case 1:
				super.onInitializeAccessibilityEvent(view, accessibilityEvent);
				accessibilityEvent.setChecked(((CheckableImageButton)this.view).e);
				return;
			default:
				super.onInitializeAccessibilityEvent(view, accessibilityEvent);
		}
	}
	@Override
	public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
		switch (this.kind){
			case 1:
				super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfoCompat);
				final CheckableImageButton checkableImageButton = (CheckableImageButton)this.view;
				// f decides whether the node is checkable and e whether it is checked, the same e
				// that the kind 1 event path reports.
				accessibilityNodeInfoCompat.a.setCheckable(checkableImageButton.f);
				accessibilityNodeInfoCompat.a.setChecked(checkableImageButton.e);
				return;
			case 2:
				super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfoCompat);
				accessibilityNodeInfoCompat.a.setCheckable(((NavigationMenuItemView)this.view).y);
				return;
			default:
				super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfoCompat);
		}
	}
}
