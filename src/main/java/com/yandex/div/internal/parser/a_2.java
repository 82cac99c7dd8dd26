package com.yandex.div.internal.parser;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.SubscriptionManager;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.velmevan.compasslite.MainActivity;
import com.transsion.ga.AthenaAnalytics$ITranslator;
import com.yandex.div.core.Div2ImageStubProvider;
import com.yandex.div.core.DivPreloader;
import com.yandex.div.core.downloader.DivDownloader;
import com.yandex.div.core.downloader.DivPatchDownloadCallback;
import com.yandex.div.core.images.LoadReference;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.storage.DivStorageComponent;
import com.yandex.div.storage.database.DatabaseOpenHelper;
import com.yandex.div.storage.database.DatabaseOpenHelperProvider;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.Ao;
import io.appmetrica.analytics.impl.G0;
import io.appmetrica.analytics.impl.Jd;
import io.appmetrica.analytics.impl.O7;
import io.appmetrica.analytics.impl.Sd;
import io.appmetrica.analytics.impl.bl;
import io.appmetrica.analytics.impl.g2_2;
import io.appmetrica.analytics.impl.hn;
import io.appmetrica.analytics.impl.j6_2;
import io.appmetrica.analytics.impl.kn;
import io.appmetrica.analytics.impl.pl_2;
import io.appmetrica.analytics.impl.tk;
import io.appmetrica.analytics.impl.v2_2;
import io.appmetrica.analytics.impl.xo;
import io.appmetrica.analytics.impl.yo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One class serves many interfaces; the kind passed to the constructor picks the branch each
 * switch takes.
 */
public final class a_2 implements ValueValidator, OnApplyWindowInsetsListener,
    com.mbridge.msdk.config.component.info.provider.listener.a_2, AthenaAnalytics$ITranslator, Div2ImageStubProvider, DivPreloader.Callback,
    DivDownloader,
    DatabaseOpenHelperProvider, Sd,
    FunctionWithThrowable, j6_2,
    kn,
    Ao,
    ListValidator {

    /**
     * Kinds without a matching case fall through to each switch's default branch.
     */
    public final int b;

    public a_2(int kind) {
        this.b = kind;
    }

    @Override
    public bl a(G0 source) {
        // Only kind 8 uses Jd.b; every other kind uses Jd.a.
        switch (b) {
            case 8:
                return Jd.b(source);
            default:
                return Jd.a(source);
        }
    }

    @Override
    public Object apply(Object input) {
        // The input is cast by kind, so a mismatched type throws ClassCastException; kinds other
        // than 10, 12 and 13 expect an ActivityManager.
        switch (b) {
            case 10:
                return O7.a((UiModeManager)input);
            case 12:
                return hn.b((Activity)input);
            case 13:
                return pl_2.b((SubscriptionManager)input);
            default:
                return v2_2.b((ActivityManager)input);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int inid_666 = MainActivity.UNKNOWN_STATE;
        // Padding follows the insets for mask 519, and the insets are returned unconsumed so child
        // views still receive them.
        Insets fuck = insets.d(519);
        v.setPadding(fuck.left, fuck.top, fuck.right, fuck.bottom);
        return insets;
    }

    @Override
    public LoadReference downloadPatch(Div2View divView, String patchId, DivPatchDownloadCallback callback) {
        return DivDownloader.a(divView, patchId, callback);
    }

    @Override
    public void finish(boolean prefetchTriggered) {
        DivPreloader.a(prefetchTriggered);
    }

    @Override
    public Drawable getImageStubDrawable(int placeholderColor) {
        return new ColorDrawable(placeholderColor);
    }

    @Override
    public boolean isValid(List value) {
        // Rejects empty lists; a null list throws NullPointerException.
        return value.size() >= 1;
    }

    @Override
    public DatabaseOpenHelper provide(Context context, String name, int version, DatabaseOpenHelper.CreateCallback createCallback, DatabaseOpenHelper.UpgradeCallback upgradeCallback) {
        return DivStorageComponent.Companion.a(context, name, version, createCallback, upgradeCallback);
    }

    @Override
    public JSONObject a(JSONObject json1, JSONObject json2) {
        // Only kind 16 combines through xo; all other kinds use yo.
        switch (b) {
            case 16:
                return xo.a(json1, json2);
            default:
                return yo.a(json1, json2);
        }
    }

    @Override
    public boolean isValid(Object value) {
        // The numeric kinds accept any non-negative Long, so zero passes; kind 28 needs a strictly
        // positive Double, so 0.0 fails. A null value there throws NullPointerException on
        // unboxing.
        switch (b) {
            case 0:
                return JsonTopologicalSorting.a((String)value);
            case 18:
            	return ((Long)value) >= 0l;
            case 19:
                return ((Long)value) >= 0l;
            case 20:
                return ((Long)value) >= 0l;
            case 21:
                return ((Long)value) >= 0l;
            case 22:
                return ((Long)value) >= 0l;
            case 23:
                return ((Long)value) >= 0l;
            case 24:
                // Needs at least one character with no leading or trailing slash: "a/b" passes,
                // "/a" and "a/" fail.
                return ParsingValidatorsKt.doesMatch((String)value, "^(?!/)(.+)(?<!/)$");
            case 25:
                return ((Long)value) >= 0l;
            case 26:
                return ((Long)value) >= 0l;
            case 28:
                return ((Double)value) > 0.0;
            default:
                return ((Long)value) >= 0l;
        }
    }

    @Override
    public void a(Map placementInfoMap) {
        com.mbridge.msdk.config.component.info.provider.a_2.b(placementInfoMap);
    }

    @Override
    public boolean a(SQLiteDatabase db) {
        return tk.a(db);
    }

    @Override
    public boolean a(Throwable th) {
        return g2_2.a(th);
    }
}
