/*
 * A dialog button handler that dismisses the dialog when built with kind 0 and does nothing for
 * any other kind; the pressed button doesn't matter.
 */
package compass;

import android.content.DialogInterface;

/** A dialog button's handler; the kind picks what it does. */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
  public final int kind;

  public DialogDismissListener(int kind) {
    this.kind = kind;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (kind) {
      case 0:
        dialog.dismiss();
        break;
      default:
        break;
    }
  }
}
