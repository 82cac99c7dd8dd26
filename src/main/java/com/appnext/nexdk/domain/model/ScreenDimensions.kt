/*
 * Private width and height are reachable outside only through equals, hashCode, toString.
 */
package com.appnext.nexdk.domain.model

data class ScreenDimensions(
    private val width: Int,
    private val height: Int
)
