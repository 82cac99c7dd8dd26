/*
 * Exception that carries an integer error code next to its message, optionally chained to an
 * underlying cause.
 */
package com.cloud.sdk.commonutil.util

/**
 * Custom exception to clarify exception type
 */
class HSException : Exception {
    var errorCode: Int
    var description: String
    constructor(errorCode: Int, desc: String) :super(desc) {
        this.errorCode = errorCode
        this.description = desc
    }

    constructor(errorCode: Int, desc: String?, cause: Throwable?) :super(desc) {
        this.description = ""
        this.errorCode = errorCode
        // The superclass gets only the message, so the cause is attached afterwards.
        this.initCause(cause)
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
