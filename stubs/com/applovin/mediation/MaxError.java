// Stand-in for the AppLovin MAX SDK (not served): why a load or a show failed.
package com.applovin.mediation;

/**
 * Lacks the SDK's getCode.
 */
public interface MaxError {
  String getMessage();
}
