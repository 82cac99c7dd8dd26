/*
 * Maps an ad type to a bidding signal name and an ad format. It builds an ad request from the
 * injected factory and asks QueryInfo to generate query info, passing a fresh callback.
 */
package scar.query;

import android.content.Context;

import com.google.android.exoplayer2.extractor.mkv.c_2;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import adtype.ScarAdType;
import generator.HexUtils;
import request.AdRequestFactory;
import timing.DurationHolder;

public final class ScarQueryInfoGenerator extends HexUtils {
    /**
     * Must be assigned before requestSignal runs, because it is dereferenced with no null check.
     */
    public AdRequestFactory requestBuilder;

    @Override
    public final void requestSignal(Context context, String bidId, ScarAdType format) {
        AdRequest adRequest = requestBuilder.buildAdRequest();
        QueryInfoCallback callback = new QueryInfoCallback(new DurationHolder());
        QueryInfo.generate(context, toAdFormat(format), adRequest, callback);
    }

    @Override
    public final void collectSignal(Context context, ScarAdType format, com.unity3d.scar.adapter.common.a_2 listener, c_2 timerOptions) {
        String bidId;
        // Ordinals 1, 2 and 3 are interstitial, rewarded and banner.
        switch (format.ordinal()) {
            case 2: bidId = "gmaScarBiddingRewardedSignal"; break;
            case 1: bidId = "gmaScarBiddingInterstitialSignal"; break;
            case 3: bidId = "gmaScarBiddingBannerSignal"; break;
            // Types with any other ordinal get an empty id and still go on to request a signal.
            default: bidId = "";
        }
        requestSignal(context, bidId, format);
    }

    public final AdFormat toAdFormat(ScarAdType format) {
        // Ordinal 2 maps to rewarded and 3 to banner; every other ordinal, 1 included, gives
        // interstitial.
        switch (format.ordinal()) {
            case 2: return AdFormat.REWARDED;
            case 3: return AdFormat.BANNER;
            default: return AdFormat.INTERSTITIAL;
        }
    }
}
