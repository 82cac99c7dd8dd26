// Stand-in for the AppLovin MAX SDK (not served): what initialization hands its listener.
package com.applovin.sdk;

/**
 * Lacks the SDK's getters, such as getCountryCode.
 */
public final class AppLovinSdkConfiguration {
  AppLovinSdkConfiguration() {}
}
