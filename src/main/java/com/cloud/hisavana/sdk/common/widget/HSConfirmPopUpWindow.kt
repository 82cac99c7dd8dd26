/*
 * Shows an ad confirm popup built from an inflated layout, placed at a touch point, with optional
 * dimming of the host activity's window. The init block inflates and measures the view, caches the
 * child views and wires the dismiss, confirm and close handlers. updatePopUI then fills those
 * views with the ad's logo, title and formatted file size. show() tracks the display, dims the
 * activity and positions the window, and the dismiss listener restores full alpha and notifies
 * popwindowListener.
 */
package com.cloud.hisavana.sdk.common.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.cloud.hisavana.sdk.R
import com.cloud.hisavana.sdk.common.athena.AthenaTracker
import com.cloud.hisavana.sdk.common.http.DownLoadRequest
import com.cloud.hisavana.sdk.common.util.HSCommonUtils
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.sdk.commonutil.widget.TranCircleImageView

/**
 * useBgMask gates both the dimming in show() and its undoing on dismiss; the constructor adsDTO is
 * used only for the confirm-click tracking.
 */
class HSConfirmPopUpWindow(
    context: Context,
    adsDTO: AdsDTO?,
    val useBgMask: Boolean = true
) : PopupWindow(
    context
) {
    private var popupView: View

    // 弹窗子项itemView
    var popLogo: TranCircleImageView? = null
    var tvPopName: TextView? = null
    var tvPopSize: TextView? = null
    var ivPopClose: ImageView? = null

    // 弹窗宽度
    var popupWidth = 0

    // 弹窗高度
    var popupHeight = 0
    fun setOnPopWindowEventListener(popwindowEventListener: IPopWindowEventListener) {
        this.popwindowListener = popwindowEventListener
    }

    /**
     * Receives confirm clicks and dismiss events; it may stay null, since every call site uses a
     * safe call.
     */
    var popwindowListener: IPopWindowEventListener? = null
    /**
     * Changes the alpha of the activity window's attributes, and any failure while doing so is
     * swallowed.
     */
    fun setWindowBackgroundAlpha(activity: Activity, alpha: Float) {
        try {
            val lp = activity.window.attributes
            lp.alpha = alpha
            activity.window.attributes = lp
        } catch (t: Throwable) {
        }
    }

    interface IPopWindowEventListener {
        fun onClick(view: View?)
        fun onDimissListener()
    }

    /**
     * UNSPECIFIED specs let the content take its natural size, so popupWidth and popupHeight are
     * known before the window is first placed.
     */
    private fun measureWindowSize() {
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // 测量宽高
        popupWidth = contentView.measuredWidth
        popupHeight = contentView.measuredHeight
    }

    /**
     * Does nothing while the popup is already showing, and every error is swallowed, so a failed
     * show leaves no trace for the caller.
     */
    fun show(context: Context, adsDTO: AdsDTO?, anchor: View, touchX: Int, touchY: Int) {
        try {
            if (!isShowing) {
                AthenaTracker.trackSecondConfirmWindowShow(adsDTO)
                // Measures again only if the earlier measurement in init gave a zero width.
                if (popupWidth == 0) {
                    measureWindowSize()
                }
                // 弹窗展示加背景变暗
                try {
                    // Dimming happens only above API 30 and only when this call's context is an
                    // Activity.
                    if (Build.VERSION.SDK_INT > 30 && useBgMask) {
                        if (context is Activity) {
                            setWindowBackgroundAlpha(context, 0.5f)
                        }
                    }
                } catch (t: Throwable) {
                }
                // Centres the popup horizontally on the touch and puts its bottom edge at the
                // touch, e.g. a 300x120 popup touched at (500, 800) is placed at x=350, y=680.
                showAtLocation(
                    anchor,
                    Gravity.NO_GRAVITY, touchX - popupWidth / 2, touchY - popupHeight
                )
            }
        } catch (t: Throwable) {
        }
    }

    fun updatePopUI(mAdBean: AdsDTO?) {
        // 加载弹窗ICON
        if (mAdBean != null && mAdBean.source == 4) {
            // The else branch also covers a null bean, loading the nativeObject logo URL or an
            // empty string.
            DownLoadRequest.loadImageFromLocalByDefaultAd(mAdBean.logoUrl, mAdBean, null, popLogo)
        } else {
            DownLoadRequest.loadImageView(
                mAdBean?.nativeObject?.logoUrl ?: "", mAdBean, 1, null, popLogo
            )
        }

        // Text is set only when both the bean and the target view exist, and errors are ignored.
        try {
            // 加载产品应用名称 app_name
            if (mAdBean != null && tvPopName != null) {
                tvPopName!!.setText(mAdBean.nativeObject?.titleTxt)
            }
            // 加载文件尺寸
            if (mAdBean != null && tvPopSize != null) {
                tvPopSize!!.setText(
                    HSCommonUtils.formatFileSize(
                        mAdBean.pslinkInfo?.sourceSize
                    )
                )
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Closing through dismiss() also runs the dismiss listener, so alpha is restored and
     * popwindowListener is notified.
     */
    private class CloseClickListener(var window: PopupWindow?) : View.OnClickListener {
        override fun onClick(view: View) {
            try {
                window?.dismiss()
            } catch (t: Throwable) {
            }
        }
    }

    init {
        popupView =
            LayoutInflater.from(context).inflate(R.layout.layout_hs_popupwindow_confirm, null)
        contentView = popupView
        isFocusable = true
        isOutsideTouchable = true
        // 设置透明背景
        val colorDrawable = ColorDrawable(0x00000000)
        setBackgroundDrawable(colorDrawable)
        measureWindowSize()
        // Runs on every dismiss, whether from the close button, an outside touch or a direct call.
        setOnDismissListener {
            popwindowListener?.onDimissListener()
            // 弹窗关闭恢复背景
            try {
                if (Build.VERSION.SDK_INT > 30 && useBgMask) {
                    if (context is Activity) {
                        setWindowBackgroundAlpha(context, 1f)
                    }
                }
            } catch (t: Throwable) {
            }
        }
        popLogo = popupView.findViewById(R.id.iv_pop_logo)
        tvPopName = popupView.findViewById(R.id.tv_pop_name)
        tvPopSize = popupView.findViewById(R.id.tv_pop_size)
        ivPopClose = popupView.findViewById(R.id.iv_pop_close)

        // 监听确定按钮回调
        popupView.findViewById<TextView>(R.id.btn_pop_confirm)?.let {
            // The click is tracked and forwarded, but the popup is not dismissed here.
            it.setOnClickListener { v ->
                AthenaTracker.trackScendConfirmWindowClick(adsDTO)
                popwindowListener?.onClick(v)
            }
        }
        // 监听关闭按钮回调
        ivPopClose?.setOnClickListener(CloseClickListener(this))
    }
}
