/*
 * Packs thirty comparators into one class, picked by the int given at construction and dispatched
 * by a switch on each compare call. Most kinds hand both arguments to a static helper on the
 * compared type, and the rest compare fields inline. Kinds 14 and 18 create further instances of
 * this class, so the numbering is shared between cases: kind 14 relies on kinds 17 and 18 meaning
 * exactly what they mean here.
 */
package androidx.media3.datasource.cache;

import androidx.media3.extractor.metadata.mp4.SlowMotionData;

import com.applovin.impl.b8;
import com.applovin.impl.c8;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.e_2;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.source.dash.BaseUrlExclusionList;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.source.rtsp.f_2;
import com.google.android.exoplayer2.source.rtsp.g;
import com.google.android.exoplayer2.text.cea.c_2;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.text.webvtt.b_2;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.h;
import com.google.android.exoplayer2.ui.k;
import com.google.android.exoplayer2.upstream.SlidingPercentile;
import com.google.android.exoplayer2.upstream.n;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.c0_2;
import com.google.common.collect.e0_2;
import com.google.common.collect.n1_2;
import com.yandex.div.core.state.DivStatePath;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yads.a13;
import yads.b13;
import yads.bf1;
import yads.hf0;
import yads.zr;

public final class a_2 implements Comparator {
    /**
     * Selects the switch branch and never changes for the instance; any value outside 0 to 28
     * falls to the default branch.
     */
    public final int b;

    public a_2(int kind) {
        this.b = kind;
    }

    /**
     * Both arguments are cast to the type the kind expects, so using a kind on other element types
     * throws ClassCastException before any comparison happens.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        switch (b) {
            case 0: return LeastRecentlyUsedCacheEvictor.a((CacheSpan) o1, (CacheSpan) o2);
            case 1: return SlowMotionData.Segment.a((SlowMotionData.Segment) o1, (SlowMotionData.Segment) o2);
            case 2: return b8.b((c8) o1, (c8) o2);
            case 3: return e_2.g((AdsDTO) o1, (AdsDTO) o2);
            case 4: return com.google.android.exoplayer2.metadata.mp4.SlowMotionData.Segment.a((com.google.android.exoplayer2.metadata.mp4.SlowMotionData.Segment) o1, (com.google.android.exoplayer2.metadata.mp4.SlowMotionData.Segment) o2);
            // Ascending by start time, so the download that started earlier sorts first.
            case 5: return Util.compareLong(((Download) o1).startTimeMs, ((Download) o2).startTimeMs);
            case 6: return BaseUrlExclusionList.a((BaseUrl) o1, (BaseUrl) o2);
            case 7: return g.b(((f_2) o1).a.sequenceNumber, ((f_2) o2).a.sequenceNumber);
            // The arguments are swapped, so the larger b sorts first: b values 7 and 2 return a
            // negative result for the 7.
            case 8: return Integer.compare(((c_2) o2).b, ((c_2) o1).b);
            case 9: return Integer.compare(((b_2) o1).a.b, ((b_2) o2).a.b);
            case 10: return Long.compare(((WebvttCueInfo) o1).startTimeUs, ((WebvttCueInfo) o2).startTimeUs);
            case 11: return BaseTrackSelection.a((Format) o1, (Format) o2);
            case 12: return DefaultTrackSelector.d((Integer) o1, (Integer) o2);
            case 13: return DefaultTrackSelector.c((Integer) o1, (Integer) o2);
            case 14: {
                List l1 = (List) o1;
                List l2 = (List) o2;
                // Takes each list's greatest element under kind 17 and compares the two with h.c,
                // then the list sizes, then each list's greatest element under kind 18, compared
                // by kind 18 again; f() on the chain gives the result. An empty list makes
                // Collections.max throw NoSuchElementException.
                return c0_2.g(h.c((h) Collections.max(l1, new a_2(17)), (h) Collections.max(l2, new a_2(17))))
                        .a(l1.size(), l2.size())
                        .c((h) Collections.max(l1, new a_2(18)), (h) Collections.max(l2, new a_2(18)), new a_2(18))
                        .f();
            }
            case 15: return ((com.google.android.exoplayer2.trackselection.b_2) Collections.max((List) o1)).c((com.google.android.exoplayer2.trackselection.b_2) Collections.max((List) o2));
            // Only the first element of each list is compared, so an empty list throws
            // IndexOutOfBoundsException.
            case 16: return ((com.google.android.exoplayer2.trackselection.f_2) ((List) o1).get(0)).c((com.google.android.exoplayer2.trackselection.f_2) ((List) o2).get(0));
            case 17: return h.c((h) o1, (h) o2);
            case 18: {
                h d1 = (h) o1;
                h d2 = (h) o2;
                n1_2 ordering;
                // Only d1's f and i flags are read, not d2's. When both are true the plain
                // FORMAT_VALUE_ORDERING is used, otherwise its d() form.
                if (d1.f && d1.i) {
                    ordering = DefaultTrackSelector.FORMAT_VALUE_ORDERING;
                } else {
                    ordering = DefaultTrackSelector.FORMAT_VALUE_ORDERING.d();
                }
                // The first j comparison uses the d() form only when d1's forceLowestBitrate is
                // set, otherwise NO_ORDER. Then k, and then j again, are compared under the
                // ordering chosen above.
                return e0_2.a.c(d1.j, d2.j, d1.g.forceLowestBitrate ? DefaultTrackSelector.FORMAT_VALUE_ORDERING.d() : DefaultTrackSelector.NO_ORDER)
                        .c(d1.k, d2.k, ordering)
                        .c(d1.j, d2.j, ordering)
                        .f();
            }
            case 19: {
                k k1 = (k) o1;
                k k2 = (k) o2;
                // Descending by b, then ascending by c, then ascending by d; b values 5 and 3 put
                // the 5 first whatever c holds.
                int cmp = Integer.compare(k2.b, k1.b);
                if (cmp != 0) {
                    return cmp;
                } else {
                    cmp = k1.c.compareTo(k2.c);
                    return cmp != 0 ? cmp : k1.d.compareTo(k2.d);
                }
            }
            case 20: {
                k k1 = (k) o1;
                k k2 = (k) o2;
                // Unlike kind 19, every key here is descending: a, then c, then d, each with the
                // arguments swapped.
                int cmp = Integer.compare(k2.a, k1.a);
                if (cmp != 0) {
                    return cmp;
                } else {
                    cmp = k2.c.compareTo(k1.c);
                    return cmp != 0 ? cmp : k2.d.compareTo(k1.d);
                }
            }
            case 21: return SlidingPercentile.a((n) o1, (n) o2);
            case 22: return SlidingPercentile.b((n) o1, (n) o2);
            case 23: return com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor.a((com.google.android.exoplayer2.upstream.cache.CacheSpan) o1, (com.google.android.exoplayer2.upstream.cache.CacheSpan) o2);
            case 24: return ((DivStatePath.Companion) null).a((DivStatePath) o1, (DivStatePath) o2);
            case 25: return b13.a((a13) o1, (a13) o2);
            case 26: return b13.b((a13) o1, (a13) o2);
            case 27: return bf1.a((zr) o1, (zr) o2);
            case 28: return hf0.a((hf0) o1, (hf0) o2);
            // Takes kind 29 and any other unmatched value, negatives included.
            default: return hf0.b((hf0) o1, (hf0) o2);
        }
    }
}
