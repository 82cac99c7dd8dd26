/*
 * Gives Kotlin code that expects a no-argument function the default GDPR country codes from
 * AdsConsentManager.
 */
package com.velmevan.ads;

import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * Calls the manager again on every invoke, so nothing is cached here.
 */
public final class GdprCountryCodesSupplier implements Function0<Set<String>> {

    @Override
    public final Set<String> invoke() {
        return AdsConsentManager.defaultGdprCountryCodes();
    }
}
