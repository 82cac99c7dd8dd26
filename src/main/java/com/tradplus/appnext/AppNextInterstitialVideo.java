/*
 * Adapts the AppNext rewarded video SDK to the mediation framework's reward adapter contract.
 * loadCustomAd reads placement, reward and user settings from the two source maps, then
 * initializes the SDK through the shared init manager. Only after initialization succeeds does it
 * build a RewardedVideo, wire its callbacks and start loading. Load outcomes go to
 * mLoadAdapterListener, while playback, click, close and reward events go to mShowListener. The
 * open and video-ended callbacks share the isShowCallBack flag, so the listener still gets the
 * shown and start events when the SDK skips its open callback.
 */
package com.tradplus.appnext;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;
import com.huawei.openalliance.ad.ppskit.d_2;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class AppNextInterstitialVideo extends TPRewardAdapter {

    public static final String TAG = "AppNextReward";
    private RewardedVideo mRewardedVideo;
    private String mPlacementId;
    /**
     * Set from the "always_reward" unit setting: "1" gives true and any other integer gives false.
     * A non-numeric value makes Integer.parseInt throw inside loadCustomAd.
     */
    private boolean alwaysRewardUser;
    private String userId;
    private boolean hasGrantedReward = false;
    /**
     * Becomes true once the SDK reports the ad opened. videoEnded reads it to decide whether it
     * must emit the shown and start events itself.
     */
    private boolean isShowCallBack = false;
    private String mName;

    @Override
    public String getNetworkName() {
        // An absent or empty "name" setting falls back to the default label.
        if (TextUtils.isEmpty(mName)) {
            return "AppNext";
        }
        return mName;
    }

    @Override
    public void clean() {
        super.clean();
        // The instance stays null until SDK initialization succeeds, so calling clean before that
        // skips destroy.
        if (mRewardedVideo != null) {
            mRewardedVideo.destroy();
        }
    }

    @Override
    public boolean isReady() {
        // isAdsTimeOut comes from the base adapter, so an ad that loaded but has since timed out
        // reports not ready.
        return mRewardedVideo != null && mRewardedVideo.isAdLoaded() && !isAdsTimeOut();
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> mediaAdSource, Map<String, String> adUnitIdSource) {
        // Without a load listener no result could be reported, so nothing is configured or
        // requested.
        if (mLoadAdapterListener == null) {
            return;
        }
        if (adUnitIdSource != null && adUnitIdSource.size() > 0) {
            mPlacementId = adUnitIdSource.get("placementId");
            if (!TextUtils.isEmpty(adUnitIdSource.get("always_reward"))) {
                alwaysRewardUser = Integer.parseInt(adUnitIdSource.get("always_reward")) == 1;
            }
            if (adUnitIdSource.containsKey("name")) {
                mName = adUnitIdSource.get("name");
            }
        }
        if (mediaAdSource != null && mediaAdSource.size() > 0) {
            if (mediaAdSource.containsKey("user_id")) {
                userId = (String) mediaAdSource.get("user_id");
                // An explicit null or empty "user_id" becomes an empty string, which
                // requesInterstitialVideo treats as having no user id.
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
            }
        }
        AppNextInitManager.getInstance().initSDK(context, mediaAdSource, adUnitIdSource, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                // The ad object is created only here, so isReady and showAd see null until
                // initialization has succeeded.
                requesInterstitialVideo(context);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Third-party network failed to initialize.");
                    tpError.setErrorMessage(msg);
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        });
    }

    private void requesInterstitialVideo(Context context) {
        Log.i(TAG, "requesInterstitialVideo: ");
        mRewardedVideo = new RewardedVideo(context, mPlacementId);
        mRewardedVideo.setShowCta(true);
        if (!TextUtils.isEmpty(userId)) {
            Log.i(TAG, "RewardData: userId : " + userId);
            mRewardedVideo.setRewardsUserId(userId);
        }

        // All callbacks are registered before loadAd at the end of this method, so no load or show
        // event can arrive before its handler exists.
        mRewardedVideo.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {

                Log.i(TAG, "adError: " + s);

                if (mLoadAdapterListener != null) {
                    TPError tpError = d_2.g("Third-party network failed to provide an ad.", s);
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        });

        mRewardedVideo.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                Log.i(TAG, "adLoaded: " + s);
                if (mLoadAdapterListener != null) {
                    // The loaded SDK object is handed to the base adapter before the framework is
                    // told the load succeeded. No extra data is passed with that notice.
                    setNetworkObjectAd(mRewardedVideo);
                    mLoadAdapterListener.loadAdapterLoaded(null);
                }
            }
        });

        mRewardedVideo.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                Log.i(TAG, "videoEnded: ");
                hasGrantedReward = true;
                // When the SDK has not sent its open callback, events still reach the listener in
                // the order shown, start, reward, end.
                if (mShowListener != null) {
                    //如果网络没有回调
                    if (!isShowCallBack) {
                        mShowListener.onAdShown();
                        mShowListener.onAdVideoStart();
                    }
                    //播放完成
                    if (hasGrantedReward || alwaysRewardUser) {
                        mShowListener.onReward();
                    }
                    mShowListener.onAdVideoEnd();
                }
            }
        });

        mRewardedVideo.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                Log.i(TAG, "adOpened: ");
                // Recording the open here stops videoEnded from reporting shown and start a second
                // time.
                isShowCallBack = true;
                if (mShowListener != null) {
                    mShowListener.onAdShown();
                    mShowListener.onAdVideoStart();
                }
            }
        });

        mRewardedVideo.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                Log.i(TAG, "adClicked: ");
                if (mShowListener != null) {
                    mShowListener.onAdClicked();
                }
            }
        });

        mRewardedVideo.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed: ");
                if (mShowListener != null) {
                    mShowListener.onAdClosed();
                }
            }
        });
        mRewardedVideo.loadAd();
    }

    @Override
    public void showAd() {
        // With no show listener the call does nothing at all, not even showing the ad.
        if (mShowListener != null) {
            TPError showError = new TPError("Didn't find valid adv.Show Failed");
            // This only checks that an instance exists, while isReady is where the loaded state
            // and timeout are checked.
            if (mRewardedVideo != null) {
                Log.i(TAG, "showInterstitial: ");
                mRewardedVideo.showAd();

            } else {
                if (mShowListener != null) {
                    showError.setErrorMessage("showFailed: InterstitialAd == null");
                    mShowListener.onAdVideoError(showError);
                }
            }
        }
    }

    @Override
    public String getNetworkVersion() {
        // Reported as a fixed string rather than read from the SDK at runtime.
        return "2.6.5.473";
    }
}
