// Stand-in for the AppNext core ad SDK (not served): the audience estimate sent with a request.
package com.appnext.core.gen

class GenderParams(
    val maleCount: Int,
    val femaleCount: Int,
    val appCount: Int,
    val categoriesMap: String
)
