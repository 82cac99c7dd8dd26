/*
 * Holds a click-through URL string together with its list of click tracker entries.
 */
package com.inmobi.media

class ClickThroughInfo(val clickThroughUrl: String, val vastClickTrackers: ArrayList<Any?>)
