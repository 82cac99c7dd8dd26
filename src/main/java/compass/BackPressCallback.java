/*
 * Closes the activity on back: the callback is enabled from construction, so while it is
 * registered it handles every back press.
 */
package compass;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/** The back key closes the activity. */
public final class BackPressCallback extends OnBackPressedCallback {
  private final Activity activity;

  public BackPressCallback(Activity activity) {
    super(true);
    this.activity = activity;
  }

  @Override
  public void handleOnBackPressed() {
    activity.finish();
  }
}
