package com.appnext.suggestedappswider

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.annotation.Keep
import com.appnext.core.AppnextError

import com.appnext.core.UserCallbacks
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.R
import com.appnext.nexdk.callbacks.AdViewCallbacks
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport
import com.appnext.nexdk.domain.model.AdUnitType
import com.appnext.nexdk.presentation.ui.views.CustomWebView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Keep
class AppnextSuggestedAppsWiderView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val WIDTH_DP = 300
        const val HEIGHT_DP = 250
        /**
         * Shared by every instance and set by each load; a view without a placementId attribute
         * loads under it.
         */
        var placementId: String = ""
    }

    private lateinit var customWebView: CustomWebView
    // This view's own placementId attribute, which its loads use.
    private var viewPlacementId: String? = null

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0)
        try {
            // When the attribute is absent, the shared value is read at load.
            viewPlacementId = array.getString(R.styleable.BannerView_placementId)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // fails.
            array.recycle()
        }
    }

    private fun initCustomWebView(callbacks: UserCallbacks?) {
        try {
            val density = resources.displayMetrics.density
            // Truncates toward zero: at density 2.625, 300 x 250 dp becomes 787 x 656 px.
            val widthPx = (WIDTH_DP * density).toInt()
            val heightPx = (HEIGHT_DP * density).toInt()
            // A web view from an earlier load is released before the new one is added.
            if (::customWebView.isInitialized) customWebView.let { it.destroyWebView(); removeView(it) }
            customWebView = CustomWebView(context, null, defStyleAttr, callbacks).apply {
                setCornerRadius(floatArrayOf(70f, 70f, 70f, 70f, 70f, 70f, 70f, 70f))
            }
            val params = FrameLayout.LayoutParams(widthPx, heightPx)
            customWebView.placementId = viewPlacementId ?: placementId
            customWebView.adUnitType = AdUnitType.SuggestedApps
            customWebView.layoutParams = params
            customWebView.adUnitId = 1202
            addView(customWebView)
            customWebView.startLoadingUrl()
        } catch (e: Throwable) {
            // Errors are not rethrown but go to the callbacks; the report runs on the IO
            // dispatcher outside any view lifecycle, and a null message is sent as the text "null".
            (callbacks as? AdViewCallbacks)?.onViewError(AppnextError(e.message.toString()))
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(
                    CrashReport(
                        methodName = "AppnextSuggestedAppsWiderView_initCustomWebView",
                        message = e.message.toString()
                    )
                )
            }
        }
    }

    fun load(container: AppnextSuggestedAppsWiderDataContainer, callbacks: AdViewCallbacks?) {
        try {
            AppLogger.logTimerEvent("AppnextSuggestedAppsWiderView load ${container.ecpm}")
            // Every call builds and adds a new web view in place of any earlier one.
            initCustomWebView(callbacks)
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(
                    CrashReport(
                        methodName = "AppnextSuggestedAppsWiderView_load",
                        message = e.message.toString()
                    )
                )
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DetectTouchUtils.viewOnTouch("com.appnext", this, ev)

        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
