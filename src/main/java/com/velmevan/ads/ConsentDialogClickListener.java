/*
 * One click listener type serves five consent dialog buttons: the option number fixed at
 * construction picks which AdsConsentManager handler receives the preferences, the dialog and the
 * button index.
 */
package com.velmevan.ads;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/** Forwards a consent dialog button click to the handler selected by {@code option}. */
public final class ConsentDialogClickListener implements DialogInterface.OnClickListener {
  public final int option;
  public final SharedPreferences preferences;

  public ConsentDialogClickListener(SharedPreferences preferences, int option) {
    this.option = option;
    this.preferences = preferences;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Options 0 to 3 map to age-gate reject, GDPR decline, GDPR accept and CCPA opt-out; any other
    // value, negatives included, falls through to CCPA allow.
    switch (this.option) {

      case 0:
        AdsConsentManager.onAgeGateReject(this.preferences, dialog, which);
        break;
      case 1:
        AdsConsentManager.onGdprDecline(this.preferences, dialog, which);
        break;
      case 2:
        AdsConsentManager.onGdprAccept(this.preferences, dialog, which);
        break;
      case 3:
        AdsConsentManager.onCcpaOptOut(this.preferences, dialog, which);
        break;
      default:
        AdsConsentManager.onCcpaAllow(this.preferences, dialog, which);
    }
  }
}
