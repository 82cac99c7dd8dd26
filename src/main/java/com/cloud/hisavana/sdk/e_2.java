/*
 * Static factories for a topics request builder, a MediaPlayer bound to a Context, and a Gainmap
 * built from a bitmap; each one just calls the platform constructor.
 */
package com.cloud.hisavana.sdk;

import android.adservices.topics.GetTopicsRequest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Gainmap;
import android.media.MediaPlayer;

public abstract class e_2 {
    public static GetTopicsRequest.Builder c() {
        return new GetTopicsRequest.Builder();
    }

    public static MediaPlayer l(Context context) {
        return new MediaPlayer(context);
    }

    public static Gainmap z(Bitmap gainmapContents) {
        return new Gainmap(gainmapContents);
    }
}
