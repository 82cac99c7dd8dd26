/*
 * A dialog button handler that finishes the Activity passed as target when built with kind 1; it
 * ignores which button was pressed, and other kinds do nothing.
 */
package com.vungle.ads.internal.presenter;

import android.app.Activity;
import android.content.DialogInterface;

/** A dialog button's handler; the kind picks the branch. Kind 1 closes the activity. */
public final class FinishActivityListener implements DialogInterface.OnClickListener {
  public final Object target;
  public final int kind;

  public FinishActivityListener(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (kind) {
      case 1:
        ((Activity) target).finish();
        break;
      default:
        break;
    }
  }
}
