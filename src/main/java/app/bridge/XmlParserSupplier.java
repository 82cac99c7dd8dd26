/*
 * Function0 that binds an XmlPullParser and an Fl to one of eight static Fl methods, each taking
 * the parser and the Fl, and returns that method's result.
 */
package app.bridge;

import com.inmobi.media.Fl;

import kotlin.jvm.functions.Function0;

import org.xmlpull.v1.XmlPullParser;

public final class XmlParserSupplier implements Function0 {
    public final int kind;
    public final XmlPullParser parser;
    public final Fl target;

    public XmlParserSupplier(XmlPullParser parser, Fl target, int kind) {
        this.kind = kind;
        this.parser = parser;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls c, 1 calls a, 2 calls d, 3 calls g, 4 calls e, 5 calls f, 6 calls b, and
        // any other value calls h.
        switch (kind) {
            case 0:
                return Fl.c(parser, target);
            case 1:
                return Fl.a(parser, target);
            case 2:
                return Fl.d(parser, target);
            case 3:
                return Fl.g(parser, target);
            case 4:
                return Fl.e(parser, target);
            case 5:
                return Fl.f(parser, target);
            case 6:
                return Fl.b(parser, target);
            default:
                return Fl.h(parser, target);
        }
    }
}
