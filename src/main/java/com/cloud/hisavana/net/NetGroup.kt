/*
 * Shared constants for network requests: host names, numeric request group IDs, string names, and
 * one mutable API host value.
 */
package com.cloud.hisavana.net

// 渠道
const val CHANNEL = "All"

const val NET_API = "api.adnet.example"
// quic
const val NET_API_QUIC = "api-quic.adnet.example"

const val NET_API_QUIC_EW = "creative.adcreative.example"
// quic adx
const val NET_API_QUIC_ADX = "adx.adpartner.example"

const val NET_RETRY_DOMAIN = "retry_domain"

// 请求分组 ID
const val GROUP_CRONET = 1015

/**
 * Each base group has a retry group one above it: OkHttp is 1013 with retry 1014, and Cronet is
 * 1015 with retry 1016.
 */
const val GROUP_OKHTTP = 1013

const val GROUP_OKHTTP_RETRY = 1014

const val GROUP_CRONET_RETRY = 1016

const val GROUP_BUCKET = "bucket"

const val CONTROL_TYPE = "controlType"

const val HAND_CONTROL = "handControl"

const val AB_TEST_ENABLE = "abTestEnable"

/**
 * A mutable top-level value shared across the process, so readers get whatever was last assigned.
 */
var api: String = ""
