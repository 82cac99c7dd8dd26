/*
 * Wraps three tests on header entries or strings as one Predicate chosen by kind; apply casts its
 * input and returns the helper's verdict.
 */
package com.cloud.hisavana.sdk;

import com.google.common.base.Predicate;

import java.util.Map;

public final class d_2 implements Predicate {
    public final int b;

    public d_2(int kind) {
        this.b = kind;
    }

    @Override
    public final boolean apply(Object input) {
        switch (b) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((Map.Entry) input);
            case 1:
                return DefaultHttpDataSource.NullFilteringHeadersMap.c((String) input);
            // Any kind other than 0 and 1 lands here and needs a String input.
            default:
                return HttpDataSource.a((String) input);
        }
    }
}
