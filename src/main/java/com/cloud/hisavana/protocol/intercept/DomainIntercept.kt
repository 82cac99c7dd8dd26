/*
 * Rewrites each outgoing request's host through a map from old domain to replacement, then
 * proceeds with the resulting request. On a replacement, it reflectively reads the call's
 * eventListener field and, if that is a NetWorkListener, reports the switched request.
 */
package com.cloud.hisavana.protocol.intercept

import com.transsin.networkmonitor.NetWorkListener

import okhttp3.Interceptor
import okhttp3.Response

class DomainIntercept(private val domainABMap: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var req = chain.request()
        val url = req.url()
        req.url().host()?.let { domain ->
            domainABMap[domain]?.let { newDomain ->
                req = req.newBuilder().url(url.newBuilder().host(newDomain).build()).build()
                (runCatching {
                    chain.call().javaClass.getDeclaredField("eventListener").also {
                        it.isAccessible = true
                    }.let { field ->
                        //反射获取当前的 eventListener, 发送切换新url事件
                        field.get(chain.call())
                    }
                }.getOrNull() as? NetWorkListener)?.onUrlSwitched(req)
            }
        }
        return chain.proceed(req)
    }
}
