/*
 * Wraps one of four deferred calls as a Callable: the constructor stores a kind and two arguments,
 * and call() casts them and passes them to the matching static helper. It returns that helper's
 * result, and any exception the helper throws propagates out of call().
 */
package com.cloud.hisavana.sdk;

import android.net.Uri;

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository;
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

public final class c_2 implements Callable {
    public final int a;
    public final Object b;
    public final Object c;

    public c_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final Object call() throws Exception {
        switch (a) {
            case 0:
                return DataSourceBitmapLoader.a((DataSourceBitmapLoader) b, (byte[]) c);
            case 1:
                return DataSourceBitmapLoader.c((DataSourceBitmapLoader) b, (Uri) c);
            case 2:
                return AndroidDiagnosticEventRepository.a((AndroidDiagnosticEventRepository) b, (List) c);
            // Any kind other than 0 to 2 comes here, with b used as a Callable and c as a
            // Function0.
            default:
                return VungleThreadPoolExecutor.Companion.a((Callable) b, (Function0) c);
        }
    }
}
