/*
 * Extension functions that switch an OkHttp builder's protocol list and TLS connection specs and
 * return the same builder, so they can be chained while configuring a client.
 */
package com.cloud.hisavana.protocol.extension

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.TlsVersion

/**
 *  okhttp 启用 h2 的 BUILDER
 */
fun OkHttpClient.Builder.enableH2(enable: Boolean): OkHttpClient.Builder {
    if (!enable) {
        // Only HTTP/1.1 remains, so connections never negotiate HTTP/2.
        protocols(listOf(Protocol.HTTP_1_1))
        return this
    }
    // HTTP/2 is preferred, and HTTP/1.1 stays listed as the fallback OkHttp requires.
    protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
    return this
}

/**
 * okhttp 启用 tls 1.3
 */
fun OkHttpClient.Builder.enableTls13(enable: Boolean): OkHttpClient.Builder {
    if (!enable) {
        // The modern spec is narrowed to TLS 1.2 only; cleartext stays allowed in both branches.
        connectionSpecs(
            listOf(
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build(),
                ConnectionSpec.CLEARTEXT
            )
        )
        return this
    }
    connectionSpecs(
        listOf(
            ConnectionSpec.MODERN_TLS,
            ConnectionSpec.CLEARTEXT
        )
    )
    return this
}
