/*
 * Enumerates two public module kinds, UNKNOWN and Suggested_Apps_Wider, as constants.
 */
package com.appnext.nexdk.analytics.models

enum class ModuleType {
    UNKNOWN,
    Suggested_Apps_Wider
}
