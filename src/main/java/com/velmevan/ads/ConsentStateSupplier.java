package com.velmevan.ads;

import kotlin.jvm.functions.Function0;

/**
 * Calls the manager again on every invoke, so nothing is cached here.
 */
public final class ConsentStateSupplier implements Function0<Object> {

    @Override
    public final Object invoke() {
        return AdsConsentManager.defaultGdprCountryCodes();
    }
}
