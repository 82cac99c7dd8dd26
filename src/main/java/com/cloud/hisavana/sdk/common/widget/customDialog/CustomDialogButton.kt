/*
 * Holds a dialog button's title, text colour, text size and optional click callback, with factory
 * helpers for two preset button styles.
 */
package com.cloud.hisavana.sdk.common.widget.customDialog

import android.graphics.Color
import kotlin.jvm.JvmStatic

class CustomDialogButton(
    /**
     * 标题
     * title
 */
    val title: String,
    /**
     * 字体颜色
     * color
 */
    val color: Int,
    /**
     * 字体大小
     * title size
 */
    val textSize: Float = 15f,
    /**
     * 点击事件
     * click trigger
 */
    var callback: (() -> Unit)? = null
) {
    /**
     * Both factories set the text size to 16f instead of the 15f default and differ only in the
     * parsed colour.
     */
    companion object {
        @JvmStatic
        fun negative(title: String, callback: (() -> Unit)? = null): CustomDialogButton {
            return CustomDialogButton(title, Color.parseColor("#FF8C8C8C"), 16f, callback)
        }

        @JvmStatic
        fun positive(title: String, callback: (() -> Unit)? = null): CustomDialogButton {
            return CustomDialogButton(title, Color.parseColor("#FF007AFF"), 16f, callback)
        }
    }
}
