/*
 * Lists the nine event kinds, usable only inside this module.
 */
package com.appnext.nexdk.analytics.models

internal enum class AnalyticsEventType {
    click,
    view,
    longClick,
    doubleTap,
    action,
    event,
    analytics,
    Technical,
    product
}
