/*
 * Lets many unrelated SDK callbacks share one Runnable type. The constructor stores a kind number
 * and two untyped arguments, and run later casts them to the types the chosen static method takes,
 * then calls it. Callers must pair each kind with arguments of the matching types, because the
 * casts are only checked when run executes. Kinds 0 and 1 show HiSavana ads and kind 2 notifies a
 * TradPlus rewarded listener. The rest forward to com.mbridge, TradPlus, Unity Ads, Vungle,
 * AppMetrica and yads code.
 */
package com.velmevan.ads.adapters.hisavana;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Consumer;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.velmevan.ads.adapters.tradplus.TradPlusMediationAdapter;
import com.velmevan.ads.adapters.tradplus.TradPlusMediationAdapter$loadRewardedAd$1$1$1;
import com.mbridge.msdk.config.component.wei.WeiCpt;
import com.tradplus.ads.mgr.AdShareMgr;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.store.core.api.Store;
import com.vungle.ads.BidTokenCallback;
import com.vungle.ads.internal.VungleInternal;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;
import com.vungle.ads.internal.load.DefaultAdLoader;
import com.vungle.ads.internal.load.DefaultAdLoader$fetchAdMetadata$1;
import com.vungle.ads.internal.model.AdAsset;
import com.vungle.ads.internal.persistence.FilePreferences;
import com.vungle.ads.internal.platform.AndroidPlatform;
import com.vungle.ads.internal.session.UnclosedAdDetector;
import com.vungle.ads.internal.ui.VungleWebClient;
import com.vungle.ads.internal.util.ImageLoader;

import io.appmetrica.analytics.impl.Eb;
import io.appmetrica.analytics.impl.L0;
import io.appmetrica.analytics.impl.V;
import io.appmetrica.analytics.impl.dd;
import io.appmetrica.analytics.impl.ig;
import io.appmetrica.analytics.impl.jg;
import io.appmetrica.analytics.impl.tg;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

import yads.at1;
import yads.eo2;

/** Runs one of several two-argument callbacks, chosen by {@code kind}. */
public final class HisavanaDispatchRunnable implements Runnable {
  /**
   * Selects the branch in run: values 0 to 28 each have their own case, and any other value takes
   * the default branch.
   */
  public final int kind;

  /**
   * First argument; its required type depends on kind, for example a HiSavanaMediationAdapter for
   * kinds 0 and 1 or a String for kinds 6 and 19.
   */
  public final Object first;

  /**
   * Second argument; for kind 0 it must be a MaxInterstitialAdapterListener and for kind 1 a
   * MaxRewardedAdapterListener, or the cast in run fails.
   */
  public final Object second;

  /**
   * Stores the arguments without checking them.
   */
  public HisavanaDispatchRunnable(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    // A mismatched argument makes the cast throw ClassCastException before the target is called; a
    // null argument passes any cast and reaches the target as null.
    switch (this.kind) {
      case 0:
        HiSavanaMediationAdapter.showInterstitialAdOnUi((HiSavanaMediationAdapter) this.first, (MaxInterstitialAdapterListener) this.second);
        return;
      case 1:
        HiSavanaMediationAdapter.showRewardedAdOnUi((HiSavanaMediationAdapter) this.first, (MaxRewardedAdapterListener) this.second);
        return;
      case 2:
        // The order is reversed relative to kinds 0 and 1: the listener comes first and the
        // adapter second.
        TradPlusMediationAdapter$loadRewardedAd$1$1$1.notifyReward((MaxRewardedAdapterListener) this.first, (TradPlusMediationAdapter) this.second);
        return;
      case 3:
        WeiCpt.g((WeiCpt) this.first, (com.mbridge.msdk.config.component.wei.model.a_2) this.second);
        return;
      case 4:
        com.mbridge.msdk.config.dynamic.utils.image.b_2.b((Bitmap[]) this.first, (ImageView) this.second);
        return;
      case 5:
        com.mbridge.msdk.config.dynamic.utils.image.b_2.i((ImageView) this.first, (com.mbridge.msdk.video.dynview.shape.a_2) this.second);
        return;
      case 6:
        com.mbridge.msdk.config.manager.a_2.c((String) this.first, (String) this.second);
        return;
      case 7:
        AdShareMgr.c((AdShareMgr) this.first, (ViewGroup) this.second);
        return;
      case 8:
        UnityAdsImplementation.a((IUnityAdsLoadListener) this.first, (String) this.second);
        return;
      case 9:
        BiddingBaseManager.a((BiddingBaseManager) this.first, (BiddingSignals) this.second);
        return;
      case 10:
        BiddingBaseManager.b((BiddingBaseManager) this.first, (String) this.second);
        return;
      case 11:
        ShowOperationState.b((ShowOperationState) this.first, (String) this.second);
        return;
      case 12:
        ShowOperationState.d((ShowOperationState) this.first, (UnityAds.UnityAdsShowCompletionState) this.second);
        return;
      case 13:
        VungleInternal.a((BidTokenCallback) this.first, (Lazy) this.second);
        return;
      case 14:
        BaseAdLoader$assetDownloadListener$1.b((BaseAdLoader) this.first, (AdAsset) this.second);
        return;
      case 15:
        DefaultAdLoader$fetchAdMetadata$1.a((DefaultAdLoader) this.first, (Throwable) this.second);
        return;
      case 16:
        AndroidPlatform.a((AndroidPlatform) this.first, (Consumer) this.second);
        return;
      case 17:
        UnclosedAdDetector.a((UnclosedAdDetector) this.first, (String) this.second);
        return;
      case 18:
        VungleWebClient.k((VungleWebClient) this.first, (String) this.second);
        return;
      case 19:
        ImageLoader.a((String) this.first, (Function1) this.second);
        return;
      case 20:
        // The first argument must be a boxed Integer, because the field holds only objects.
        Store.a((Integer) this.first, (String) this.second);
        return;
      case 21:
        FilePreferences.a((FilePreferences) this.first, (HashMap) this.second);
        return;
      case 22:
        com.mbridge.msdk.config.component.pipeline.a_2.c((com.mbridge.msdk.config.component.pipeline.a_2) this.first, (com.mbridge.msdk.config.component.base.b_2) this.second);
        return;
      case 23:
        Eb.a((Eb) this.first, (V) this.second);
        return;
      case 24:
        L0.a((L0) this.first, (PluginErrorDetails) this.second);
        return;
      case 25:
        dd.a((dd) this.first, (List) this.second);
        return;
      case 26:
        // The first argument is cast to jg even though the method called is ig.a.
        ig.a((jg) this.first, (tg) this.second);
        return;
      case 27:
        jg.b((tg) this.first, (Throwable) this.second);
        return;
      case 28:
        // Kind 28 and the default both call at1.a; the cast of the second argument, eo2 here and
        // Map below, selects which overload runs.
        at1.a((at1) this.first, (eo2) this.second);
        return;
      default:
        // Every kind outside 0 to 28 lands here, so an unexpected kind fails with
        // ClassCastException unless its arguments happen to be an at1 and a Map.
        at1.a((at1) this.first, (Map) this.second);
        return;
    }
  }
}
