/*
 * Returns whatever SdkRepository.getHTML() yields, suspending until it finishes; a null result
 * passes straight through.
 */
package com.appnext.nexdk.domain.usercases

import com.appnext.nexdk.data.repository.SdkRepository

class FetchHTMLUseCase(private val sdkRepository: SdkRepository) {
    suspend fun execute(): String? {
        return sdkRepository.getHTML()
    }
}
