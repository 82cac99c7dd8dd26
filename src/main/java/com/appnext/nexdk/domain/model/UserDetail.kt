/*
 * Pairs a required username with a user id, both non-null strings.
 */
package com.appnext.nexdk.domain.model

data class UserDetail(
    val username: String,
    val userId: String
)
