// Stand-in for the AppNext core ad SDK (not served): the audience estimate sent with a request.
package com.appnext.core.gen

class GenderParams(
    val maleCount: String,
    val femaleCount: String,
    val appCount: String,
    val categoriesMap: String
)
