/*
 * A query-info generation callback that overrides nothing, so it keeps the base class behaviour.
 */
package scar.query;

import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import timing.DurationHolder;

public final class QueryInfoCallback extends QueryInfoGenerationCallback {
    public QueryInfoCallback(DurationHolder durationHolder) {
        super();
    }
}
