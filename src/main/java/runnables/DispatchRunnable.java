/*
 * Holds a Function0 and passes it on only when run() is called; the kind fixed at construction
 * decides which of five static helpers receives it.
 */
package runnables;

import com.cloud.hisavana.sdk.internal.agentpage.AgentPageJsBridge;
import com.vungle.ads.internal.util.ThreadUtil;
import com.yandex.div.histogram.DefaultTaskExecutor;
import com.yandex.div.internal.util.UiThreadHandler;

import kotlin.jvm.functions.Function0;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Function0 function;

    public DispatchRunnable(int kind, Function0 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void run() {
        // Kinds 2 and 3 both go to ThreadUtil but through different helpers; kind 4 and above, and
        // negative kinds, go to DefaultTaskExecutor.
        switch (kind) {
            case 0: UiThreadHandler.a(function); return;
            case 1: AgentPageJsBridge.c(function); return;
            case 2: ThreadUtil.b(function); return;
            case 3: ThreadUtil.a(function); return;
            default: DefaultTaskExecutor.a(function); return;
        }
    }
}
