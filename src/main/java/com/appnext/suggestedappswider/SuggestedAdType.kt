package com.appnext.suggestedappswider

/**
 * Enum class representing the types of suggested ads.
 */
enum class SuggestedAdType {
    /**
     * Only these two suggested ad types are declared.
     */
    ICONS, BANNER
}
