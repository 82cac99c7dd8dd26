/*
 * Shared constants for ad tracking: small integer codes for request mode, track phase, material
 * source, callback outcome, request status, online result, wake type, click open type and errors,
 * plus string keys under which values are recorded. Integer groups reuse the same small numbers,
 * so a code has meaning only together with the field it is stored in; for example 1 is
 * REQ_TYPE_SERIAL, EVENT_TYPE_TRACK_START and CLICK_TYPE_OPEN_FORM alike. Channel codes are
 * strings "1" to "3", not integers. Renaming a key string changes the name under which a value is
 * recorded.
 */
package com.cloud.hisavana.sdk.common.athena

/**
 * 请求方式，串行
 */
const val REQ_TYPE_SERIAL = 1

/**
 * 请求方式，并行
 */
const val REQ_TYPE_PARALLEL = 2

/**
 * Track 所代表的事件类型
 */
const val EVENT_TYPE_TRACK_START = 1

/**
 * Track 所代表的事件类型
 */
const val EVENT_TYPE_TRACK_END = 2

/**
 * 素材下载源：素材没有
 */
const val MATERIAL_DOWNLOAD_FROM_ONLINE = 1

/**
 * 素材下载源：一级缓存
 */
const val MATERIAL_DOWNLOAD_FROM_CACHE = 2

/**
 * 回调成功
 */
const val REQ_CALLBACK_SUCCESS = 1

/**
 * fetch回调为空
 */
const val REQ_FEATCH_CALLBACK_NULL = 2

/**
 * listener回调为空
 */
const val REQ_LISTENER_CALLBACK_NULL = 3

/**
 * 素材下载开始
 */
const val REQ_MATERIAL_CODE_START = 1

/**
 * 素材下载成功
 */
const val REQ_MATERIAL_CODE_SUCCESS = 2

/**
 * 素材下载失败
 */
const val REQ_MATERIAL_CODE_FAILED = 3

/**
 * 填充结束：满足填充订单
 */
const val REQ_FILLING_END_TYPE_FINISHED = 1

/**
 * 填充结束：满足广告数
 */
const val REQ_FILLING_END_TYPE_ADCOUNT = 2

/**
 * 请求状态
 */
const val REQ_STATUS_CODE_SUCCESS = 1

/**
 * 请求状态
 */
const val REQ_STATUS_CODE_FAILED = 2

/**
 * 请求渠道：默认
 */
const val REQ_CHANNEL_DEFAULT = "1"

/**
 * 请求渠道：在线
 */
const val REQ_CHANNEL_ONLINE = "2"

/**
 * 请求渠道：离线
 */
const val REQ_CHANNEL_OFFLINE = "3"

/**
 * 在线广告结果：广告为空
 */
const val REQ_ONLINE_RESULT_AD_NULL = 1

/**
 * 在线广告结果：广告过期
 */
const val REQ_ONLINE_RESULT_AD_EXPIRED = 2

/**
 * 在线广告结果：离线广告
 */
const val REQ_ONLINE_RESULT_AD_OFFLINE = 3

/**
 * 在线广告结果
 */
const val REQ_ONLINE_RESULT_AD_NEW_BUT_EXIT = 4

/**
 * 在线广告结果
 */
const val REQ_ONLINE_RESULT_AD_PULL_BUT_NOT_EXIT = 5

/**
 * 唤端类型：普通包名
 */
const val TYPE_WAKE_PKG_NORMAL = 1

/**
 * 唤端类型：ps包名
 */
const val TYPE_WAKE_PKG_PS = 2

/**
 * in 模式打开form
 */
const val CLICK_TYPE_OPEN_FORM = 1

/**
 * ussd
 */
const val CLICK_TYPE_OPEN_USSD = 2

/**
 * deeplink
 */
const val CLICK_TYPE_OPEN_DEEPLINK = 3

/**
 * 打开包名
 */
const val CLICK_TYPE_OPEN_PACKAGE_NAME = 4

/**
 * ps包名
 */
const val CLICK_TYPE_OPEN_CLICKURLS_PS = 5

/**
 * 其他url
 */
const val CLICK_TYPE_OPEN_CLICKURLS_OTHER = 6

/**
 * ps的唤端
 */
const val CLICK_TYPE_OPEN_PS_PACKAGE_NAME = 7

/**
 * aha deeplink
 */
const val CLICK_TYPE_OPEN_CLICKURLS_AHA = 8

/**
 * play
 */
const val CLICK_TYPE_OPEN_CLICKURLS_GP = 9
/**
 * Click open types continue the sequence after CLICK_TYPE_OPEN_CLICKURLS_GP at 9 and run without
 * gaps to 22, with CLICK_TYPE_DEFAULT holding 0; a new type has to take an unused number so that
 * two types are never recorded alike.
 */
const val CLICK_TYPE_OPEN_CLICKURLS_URLSCHEMA = 10
const val CLICK_TYPE_OPEN_ACQUISITION = 11
const val CLICK_TYPE_OPEN_OFFLINE_H5 = 12
/**
 * Landing page, browser and page link types take 13, 14 and 15 in turn.
 */
const val CLICK_TYPE_OPEN_LANDING_PAGE = 13
const val CLICK_TYPE_OPEN_BROWSER = 14
const val CLICK_TYPE_OPEN_PAGE_LINK = 15
/**
 * Webview and nothing page types are 16 and 17, still within the same click type space.
 */
const val CLICK_TYPE_OPEN_PAGE_WEBVIEW = 16
const val CLICK_TYPE_OPEN_PAGE_NOTHING = 17
const val CLICK_TYPE_OPEN_AGENT_PAGE_LANDING = 18
const val CLICK_TYPE_OPEN_CUSTOM_TAB_LANDING = 19
/**
 * Online landing is 20 and offline landing is 21, with the type on the next line following at 22.
 */
const val CLICK_TYPE_OPEN_ONLINE_LANDING = 20
const val CLICK_TYPE_OPEN_OFFLINE_LANDING = 21
const val CLICK_TYPE_OPEN_EW_OFFLINE_LANDING = 22 //Online 转为 offline无缓存

/**
 * 表单非唤端
 */
const val CLICK_TYPE_DEFAULT = 0

/*----------------------------------ERROR CODE START-------------------------------*/
/**
 * 广告为空
 */
const val REQ_OFFLINE_AD_IS_EMPTY = 100

/**
 * 广告为空
 */
const val REQ_DEFAULT_AD_IS_EMPTY = 101

/**
 * 默认广告 广告类型
 */
const val REQ_DEFAULT_AD_TYPE = 102

/**
 * 默认广告 广告位ID
 */
const val REQ_DEFAULT_AD_CODESEATID = 103

/**
 * 默认广告 文件路径
 */
const val REQ_DEFAULT_AD_FILEPATH = 104

/**
 * 默认广告不支持离线
 */
const val REQ_DEFAULT_AD_NOT_SUPPORT_OFFLINE = 105

/**
 * 默认广告文件不存在
 */
const val REQ_DEFAULT_AD_FILE_NOT_EXIST = 106

/**
 * 默认广告匹配低俗品牌
 */
const val REQ_DEFAULT_AD_MATCH_VULGAR_BRAND = 107

/**
 * 默认广告数量等于最大广告数量
 */
const val REQ_DEFAULT_AD_COUNT_LIMIT = 108

/**
 * 离线广告数量等于最大广告数量
 */
const val REQ_OFFLINE_AD_COUNT_LIMIT = 109

/*----------------------------------ERROR CODE END-------------------------------*/

/*************************************click error code start */

const val CODE_CLICK_DEEPLINK_IS_EMPTY = 1
/**
 * Click error codes run from 1 to 21 without gaps across the deeplink, package, store, file, URL
 * and custom tabs groups; this space is separate from the request error codes 100 to 109 above, so
 * a value is read according to which kind of code it is.
 */
const val CODE_CLICK_DEEPLINK_IS_GPLINK = 2
const val CODE_CLICK_DEEPLINK_IS_ERROR = 3
const val CODE_CLICK_FORBID_PACKAGE_NAME_WAKE = 4
const val CODE_CLICK_CONTEXT_IS_NULL = 5
const val CODE_CLICK_PKG_IS_EMPTY = 6
const val CODE_CLICK_PKG_INFO_IS_EMPTY = 7
/**
 * Empty and null resolve info get separate codes, 8 and 9, so the two outcomes stay
 * distinguishable.
 */
const val CODE_CLICK_RESOLVE_INFO_IS_EMPTY = 8
const val CODE_CLICK_RESOLVE_INFO_IS_NULL = 9
const val CODE_CLICK_PKG_IS_ERROR = 10

/**
 * Codes 11 to 13 form the PS group, between the package codes ending at 10 and the file code 14.
 */
const val CODE_CLICK_PS_STORE_FLAG_ERROR = 11
const val CODE_CLICK_PS_SCHEMA_NOT_ALLOW = 12
const val CODE_CLICK_PS_SCHEMA_ERROR = 13

/** ussd - sms */
const val CODE_CLICK_FILE_NOT_EXIST = 14

/** deepink */
const val CODE_CLICK_AHA_DEEPLINK_ERROR = 15
/**
 * These follow the AHA deeplink code 15 and fall under the same deeplink group comment.
 */
const val CODE_CLICK_GP_DEEPLINK_ERROR = 16
const val CODE_CLICK_URL_SCHEMA_DEEPLINK_ERROR = 17
/**
 * An empty URL gets its own code, 18, apart from the deeplink error codes.
 */
const val CODE_CLICK_URL_IS_EMPTY = 18

/** custom tabs */
const val CODE_CLICK_CONFIG_IS_NULL = 19
/**
 * Codes 20 and 21 follow CODE_CLICK_CONFIG_IS_NULL at 19 under the custom tabs group.
 */
const val CODE_CLICK_URL_NOT_USE_CUSTOM_TABS = 20
const val CODE_CLICK_URL_USE_CUSTOM_TABS_ERROR = 21

/*************************************click error code end */

/*----------------------------------KOTLIN SDK START-------------------------------*/
/********************** 1.请求相关 *****************/
/** 是否bidding出价 */
const val S_REQ_IS_BIDDING = "s_req_bidding"

/** 在线最高广告状态 */
const val S_REQ_ONLINE_STATUS = "s_online_status"

/** 在线最高广告失败原因 */
const val S_REQ_ONLINE_FAILED_REASON = "s_online_failed_reason"

/** 在线最高广告状态错误code  临时字段*/
const val TEMP_REQ_ONLINE_FAILED_STATUS = "temp_online_failed_code"

/** 在线最高广告无请求原因  临时字段 */
const val TEMP_REQ_ONLINE_WITHOUT_REQUEST_REASON = "temp_online_without_req"

/** 在线最高广告低价原因 */
const val S_REQ_ONLINE_LOW_PRICE = "s_online_low_price"

/** 默认广告状态 */
const val S_REQ_DEFAULT_STATUS = "s_default_status"

/** 默认广告失败原因 */
const val S_REQ_DEFAULT_FAILED_REASON = "s_default_failed_reason"

/** 素材下载状态 */
const val S_REQ_MATERIAL_DOWNLOAD_STATUS = "s_ma_d_s"

/** 素材下载失败原因 */
const val S_REQ_MATERIAL_DOWNLOAD_FAILED_REASON = "s_ma_d_fr"

/** 离线广告状态 */
const val S_REQ_OFFLINE_STATUS = "s_offline_status"

/** 离线广告失败原因 */
const val S_REQ_OFFLINE_FAILED_REASON = "s_offline_failed_reason"

/** 请求方式  1.串行 2.并行*/
const val S_REQ_TYPE = "s_req_type"

/** 请求超时时间 */
const val S_REQ_TIMEOUT = "s_req_timeout"

/** 请求父子关联 */
const val S_REQ_CHS = "s_req_chs"

/** 回调状态 */
const val S_REQ_CALLBACK_STATUS = "s_callback_status"

/** 回带在线最高广告过滤列表 */
const val S_RETURN_ONLINE_FILTER_LIST = "s_online_return_filter"

/** 回带默认广告过滤列表 */
const val S_RETURN_DEFAULT_FILTER_LIST = "s_default_return_filter"

/** 回带离线广告过滤列表 */
const val S_RETURN_OFFLINE_FILTER_LIST = "s_offline_return_filter"

/** 跳转无广告 - 离线广告&默认广告 状态 */
const val S_FILLING_END_TYPE = "s_filling_end_type"

/********************** 3.打开方式与openChain 结果 */
const val S_OPEN_PAGE_RESULT = "s_click_open_page_result"

/** 点击跳转方式开始点击 */
const val S_CLICK_TRACKING_ID = "s_click_tracking_id"

/********************** 打开链路列表 */
const val S_CLICK_OPEN_CHAIN_LIST = "s_click_chain_list"

/********************** 表单打开异常返回 */
const val S_CLICK_OPEN_FORM_FAILED_REASON = "s_click_form_f_r"

/********************** deeplink打开异常返回 */
const val S_CLICK_OPEN_DEEPLINK_FAILED_REASON = "s_click_dp_f_r"

/********************** 包名打开异常返回 */
const val S_CLICK_OPEN_PACKAGENAME_FAILED_REASON = "s_click_pkg_f_r"
/**
 * PS package and acquisition failure reasons use keys in the same s_click_..._f_r form as the
 * package key above, each with its own short middle part.
 */
const val S_CLICK_OPEN_PS_PACKAGENAME_FAILED_REASON = "s_click_ps_f_r"
const val S_CLICK_OPEN_ACQUISITION_FAILED_REASON = "s_click_acq_f_r"

/** sms 失败原因 */
const val S_CLICK_OPEN_SMS_FAILED_REASON = "s_click_sms_f_r"

/** customTabs 失败原因 */
const val S_CLICK_OPEN_CUSTOM_TABLE_FAILED_REASON = "s_click_ct_f_r"
/**
 * Store deeplink failures use their own key, separate from the general deeplink key
 * s_click_dp_f_r.
 */
const val S_CLICK_OPEN_STORE_DEEPLINK_FAILED_REASON = "s_click_store_f_r"

/*----------------------------------KOTLIN SDK END-------------------------------*/

/** 落地页相关 */
/** 落地页整个加载完成的时间 */
const val S_LANDING_PAGE_COMPLETE = "s_landing_complete"

/** 轨迹数据内部去重使用 */
const val S_TRACK_ENENT_TYPE = "s_track_event_type"

/** 素材下载是否一次缓存 */
const val S_MATERIAL_DOWNLOAD_IS_CACHE = "s_material_cache"

/** 落地页手势事件上报结果 */
const val S_LANDING_PAGE_GESTURE_ROUTER = "s_landing_ges_router"

/** 落地页停留时长 */
const val S_LANDING_PAGE_STAY_TIME = "s_landing_stay_time"

/** 落地页手势最终跳转结果 */
const val S_LANDING_PAGE_ROUTER = "s_landing_router"

/** 落地页导航结束 */
const val S_LANDING_PAGE_NAV_FINISH = "s_landing_nav_finish"
