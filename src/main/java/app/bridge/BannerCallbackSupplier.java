/*
 * Function0 that holds two arguments and a flag and, when invoked, returns the result of one of
 * two static calls. Each constructor fixes the kind, so the constructor used decides which call
 * runs.
 */
package app.bridge;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.PublisherCallbacks;
import com.inmobi.media.Fl;

import kotlin.jvm.functions.Function0;

import org.xmlpull.v1.XmlPullParser;

public final class BannerCallbackSupplier implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * Sets kind 1, so invoke passes the banner, callbacks and flag to InMobiBanner.a.
     */
    public BannerCallbackSupplier(InMobiBanner banner, PublisherCallbacks callbacks, boolean flag) {
        this.kind = 1;
        this.first = banner;
        this.second = callbacks;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // These casts match only what the kind-0 constructor stored; the fields are typed
                // Object so one class serves both call shapes.
                return Fl.a((XmlPullParser) first, flag, (Fl) second);
            default:
                return InMobiBanner.a((InMobiBanner) first, (PublisherCallbacks) second, flag);
        }
    }

    /**
     * Sets kind 0, so invoke casts first back to XmlPullParser and second to Fl for Fl.a.
     */
    public BannerCallbackSupplier(XmlPullParser parser, boolean flag, Fl target) {
        this.kind = 0;
        this.first = parser;
        this.flag = flag;
        this.second = target;
    }
}
