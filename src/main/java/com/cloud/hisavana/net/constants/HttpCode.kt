/*
 * Holds integer status and error codes as compile-time constants in a companion object. The class
 * itself can never be instantiated, because its constructor is private and its init block throws.
 */
package com.cloud.hisavana.net.constants

class HttpCode private constructor() {

    companion object {
        /**
         * 301 and 302 match the standard HTTP redirect statuses.
         */
        const val REDIRECT_301 = 301
        const val REDIRECT_302 = 302
        const val FROM_DISK_FAIL = 256
        const val HTTP_IMAGE_CACHE = 250
        const val HTTP_CODE_DIVIDER = 300
        //cache file to disk fail
        const val ERROR_CACHE_FILE_TO_DISK = 1026
        //response is empty
        const val ERROR_RESPONSE_EMPTY = 1027

        /***
         * HTTP 请求默认错误码
         */
        const val HTTP_DEFAULT_RESPONSE_CODE = 480
        const val HTTP_TIMEOUT_CODE = 481
        const val HTTP_Request_ERROR_CODE = 483
        const val HTTP_UNKNOWN_HOST_ERROR_CODE = 484
        const val HTTP_NO_ROUTE_TO_HOST_ERROR_CODE = 485
        const val HTTP_PROTOCOL_ERROR_CODE = 486
        const val HTTP_CREATE_REQUEST_FAIL = 490

    }

    init {
        throw IllegalStateException("Utility class")
    }
}
