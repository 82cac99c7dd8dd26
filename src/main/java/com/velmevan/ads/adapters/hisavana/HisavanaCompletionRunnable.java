/*
 * Packages an adapter initialization call as a Runnable so it can be run later. Kind 0 takes the
 * HiSavana path and anything else takes the TradPlus path, and both receive the same listener,
 * string and activity.
 */
package com.velmevan.ads.adapters.hisavana;

import android.app.Activity;

import com.applovin.mediation.adapter.MaxAdapter;
import com.velmevan.ads.adapters.tradplus.TradPlusMediationAdapter;

/** Runs the HiSavana or TradPlus SDK initialization, chosen by {@code kind}. */
public final class HisavanaCompletionRunnable implements Runnable {
  public final int kind;

  public final MaxAdapter.OnCompletionListener listener;

  public final String value;

  public final Activity activity;

  public HisavanaCompletionRunnable(MaxAdapter.OnCompletionListener onCompletionListener, String str, Activity activity, int kind) {
    this.kind = kind;
    this.listener = onCompletionListener;
    this.value = str;
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Only 0 selects HiSavana; every other kind, negative values included, goes to TradPlus.
    switch (this.kind) {
      case 0:
        HiSavanaMediationAdapter.initializeSdkOnUi(this.listener, this.value, this.activity);
        return;
      default:
        TradPlusMediationAdapter.runInitialize(this.listener, this.value, this.activity);
    }
  }
}
