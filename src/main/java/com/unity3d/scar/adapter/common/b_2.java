/*
 * Builds the error reported when showing an ad that is not loaded, under the "GMA" domain with
 * category AD_NOT_LOADED_ERROR.
 */
package com.unity3d.scar.adapter.common;

import android.support.v4.media.session.e_2;

public final class b_2 extends d_2 {
    public b_2(Enum errorCategory, String description, Object[] arguments) {
        super(errorCategory, description, arguments);
    }

    /**
     * Arguments are, in order, the placement id, the details and the message, so readers of
     * getErrorArguments must index them by position.
     */
    public static b_2 a(ads.AdMetadata adObject) {
        String str = e_2.C("Cannot show ad that is not loaded for placement ", adObject.placementId);
        return new b_2(c_2.AD_NOT_LOADED_ERROR, str, new Object[]{adObject.placementId, adObject.details, str});
    }

    @Override // com.unity3d.scar.adapter.common.d_2
    public final String getDomain() {
        return "GMA";
    }
}
