/*
 * Hosts a banner ad in a FrameLayout: attributes from XML or the setters set the placement, size
 * and targeting fields that loadAds and getECPM pass to NexDKAdapter. When the adapter signals
 * that a load has finished, the loadFinished callback posts initCustomWebView to the view's queue,
 * which builds a CustomWebView sized from bannerSize and screen density and starts it loading.
 * ECPM requests go through internalEcpmCallback, which forwards to the most recent OnECPMLoaded.
 * Detaching from the window destroys the web view and drops the caller's callbacks, so a new
 * loadAds call is needed to receive events again.
 */
package com.appnext.adunits.banner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.appnext.core.AppnextError
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.R
import com.appnext.nexdk.adapter.NexDKAdapter
import com.appnext.nexdk.callbacks.AdCallbacks
import com.appnext.nexdk.callbacks.InternalEcpmCallback
import com.appnext.nexdk.callbacks.OnECPMLoaded
import com.appnext.nexdk.domain.model.LightApp
import com.appnext.nexdk.presentation.ui.views.CustomWebView
import com.appnext.nexdk.utils.convertToECPM
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * base class for banner view.
 *
 */
abstract class BannerViewBase @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var placementId: String = ""
    private var bannerSize: BannerSize = BannerSize.LARGE_BANNER
    private var postback: String = ""
    private var category: String = ""
    private var lockCat: String = ""
    private var sp: String = ""
    private var layoutParams: ViewGroup.LayoutParams? = null

    private var customWebView: CustomWebView? = null

    internal var callbacks: AdCallbacks? = null

    private var onECPMLoaded: OnECPMLoaded? = null

    /**
     * The lambda reads the callbacks field when the posted runnable runs, not when the load
     * starts, so it uses whatever loadAds stored last, or null after a detach.
     */
    private var loadFinished: LoadFinished? = object : LoadFinished {
        override fun onLoadFinished() {
            post { initCustomWebView(callbacks) }
        }
    }

    /**
     * Results go to whichever OnECPMLoaded the latest getECPM stored; a Throwable while converting
     * the app to an ECPM is reported as "Internal error" instead.
     */
    private var internalEcpmCallback: InternalEcpmCallback? = object : InternalEcpmCallback {
        override fun onFail(appnextError: AppnextError) {
            Log.d("TEST", "onFail  error = " + appnextError.errorMessage)
            onECPMLoaded?.error(appnextError.errorMessage)
        }

        override fun onSuccess(app: LightApp) {
            try {
                Log.d("TEST", "internalEcpmCallback onSuccess app = $app")
                onECPMLoaded?.ecpm(app.convertToECPM())
            } catch (_: Throwable) {
                onECPMLoaded?.error("Internal error")
            }
        }
    }

    private var smartBanner: Boolean = false

    /**
     * Any exception here is swallowed and the defaults stay; because the size is read first, an
     * index outside BannerSize.values() also leaves placementId and smartBanner unread.
     */
    init {
        try {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0)
            try {
                bannerSize = BannerSize.values()[array.getInt(R.styleable.BannerView_bannerSize, 0)]
                placementId = array.getString(R.styleable.BannerView_placementId) ?: ""
                smartBanner = array.getBoolean(R.styleable.BannerView_isSmartBanner, false)
            } finally {
                // The TypedArray is recycled in finally so it is returned even when reading a
                // value throws.
                array.recycle()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * calling this method will init the web view for the wrapper
     */
    fun initCustomWebView(callbacks: AdCallbacks? = null) {
        try {

            // Any previous web view is removed and destroyed first, so repeated loads replace the
            // banner instead of stacking views.
            customWebView?.let {
                removeView(it)
                it.destroyWebView()
            }

            // Sizes are in dp and converted to pixels; for example, a width of 320 at density 2.0
            // gives 640 px.
            val scale = resources.displayMetrics.density
            // A smart banner fills the parent's width and keeps only the size's height.
            val params = if (smartBanner) {
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (bannerSize.height * scale).toInt()
                )
            } else {
                FrameLayout.LayoutParams(
                    (bannerSize.width * scale).toInt(), (bannerSize.height * scale).toInt()
                )
            }
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

            // Size, placement and smart flag are copied at creation, so later setter calls take
            // effect only on the next initCustomWebView.
            customWebView = CustomWebView(context, null, 0, callbacks).apply {
                layoutParams = params
                adUnitType = bannerSize.adUnitType
                adUnitId = bannerSize.id
                placementId = this@BannerViewBase.placementId
                smartBanner = this@BannerViewBase.smartBanner
            }
            addView(customWebView)
            customWebView?.startLoadingUrl()

        } catch (e: Throwable) {
            // Failures go to the callbacks argument, not the field, so a call without callbacks
            // reports nothing.
            callbacks?.onViewError(AppnextError(e.message.toString()))
        }
    }

    /**
     * getEcpm for the default/current categories loaded
     *
     * @param onECPMLoaded onEcpmLoaded callback
     * @param searchKeyword search query
     */
    open fun getECPM(onECPMLoaded: OnECPMLoaded, searchKeyword: String = "") {
        try {
            // Without a placement ID no request is made, and the error reaches the caller
            // directly.
            if (placementId.isEmpty()) {
                onECPMLoaded.error("No placement ID")
                return
            }
            // Storing the listener replaces any earlier one, so only the latest caller receives
            // the result.
            this.onECPMLoaded = onECPMLoaded
            NexDKAdapter.getECPM(
                context, placementId, bannerSize.adUnitType,
                internalEcpmCallback, category, lockCat, sp, searchKeyword
            )
        } catch (e: Throwable) {
            onECPMLoaded.error(e.message.toString())
        }
    }

    /**
     * called to when the banner is detached from window
     * we need to destroy the view
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            Log.d("TEST", "onDetachedFromWindow")
            // The web view is destroyed before being detached from this layout, and the field is
            // cleared below so a later load creates a new one.
            customWebView?.let {
                it.destroyWebView()
                removeView(it)
            }

            // loadFinished and internalEcpmCallback stay: they belong to this view, and loads
            // started after a re-attach pass them to NexDKAdapter.
            onECPMLoaded = null
            callbacks = null
            customWebView = null
        } catch (_: Throwable) {
        }

    }

    /**
     * load advertising from server for the default/current categories
     *
     * @param context activity context
     * @param callbacks callbacks from interested parted to get results from loading
     * @param postback string postback
     * @param placementId string placement id
     * @param searchKeyword search query
     */
    @JvmOverloads
    fun loadAds(
        context: Context, callbacks: AdCallbacks? = null, postback: String? = "",
        placementId: String = this.placementId, searchKeyword: String = ""
    ) {
        try {
            // The timer started here is logged as "loadAds" once the arguments are applied.
            AppLogger.startTimer()
            // The SDK is initialized on demand with the context passed in, so loading does not
            // depend on an earlier initialize call.
            if (!AppnextSDK.instance.isInitialized) {
                AppLogger.e("BannerView", "SDK not Initialized initializing")
                AppnextSDK.instance.initialize(context)
            }
            // An empty placement argument keeps the stored ID, which may come from XML or
            // setPlacementId.
            if (placementId.isNotEmpty()) {
                this.placementId = placementId
            }

            // A null or empty postback keeps the previously stored value.
            if (!postback.isNullOrEmpty()) {
                this.postback = postback
            }
            AppLogger.logTimerEvent("loadAds")
            // Assigned even when null, which clears earlier callbacks; loadFinished reads this
            // field when it builds the web view.
            this.callbacks = callbacks

            // Category, specific categories and search package are read from fields at call time,
            // so setters must run before this call.
            NexDKAdapter.loadByAdUnit(
                context, this.placementId,
                this.postback, callbacks, bannerSize.adUnitType, loadFinished,
                category, lockCat, sp, searchKeyword
            )
        } catch (e: Throwable) {
            // Errors thrown while starting the load are reported through onAdsLoadedError of the
            // callbacks passed in.
            callbacks?.onAdsLoadedError(AppnextError(e.message.toString()))
        }
    }

    /**
     * set categories to fill
     *
     * @param category string for categories
     */
    open fun setCategories(category: String) {
        this.category = category
    }

    /**
     * Set the placement ID
     *
     * @param placementId string placement id
     */
    open fun setPlacementId(placementId: String) {
        // The stored ID is used by getECPM and as the default for loadAds.
        this.placementId = placementId
    }

    /**
     * set postback for report.
     *
     * @param postback string postback
     */
    open fun setPostBack(postback: String) {
        this.postback = postback
    }

    /**
     * set search query string
     *
     * @param packageName string of package name for search query
     */
    open fun setSearchByPackage(packageName: String) {
        // Stored as sp and passed to both loadByAdUnit and getECPM.
        this.sp = packageName
    }

    /**
     * set advertising size
     *
     * @param size BannerSize
     */
    open fun setSize(size: BannerSize) {
        try {
            // The new size also sets the ad unit type sent with later loads and ECPM requests.
            bannerSize = size
            val scale = resources.displayMetrics.density
            layoutParams = if (smartBanner) {
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (50 * scale).toInt()
                )
            } else {
                FrameLayout.LayoutParams(
                    (size.width * scale).toInt(), (size.height * scale).toInt()
                )
            }
        } catch (_: Throwable) {

        }
    }

    /**
     * force banner to use SmartBanner functionality
     *
     * @param isSmart boolean
     */
    open fun setSmartBanner(isSmart: Boolean) {
        // Read by initCustomWebView, so it affects only banners created after this call.
        smartBanner = isSmart
    }

    /**
     * set specific categories to fill
     *
     * @param lockCat string for categories
     */
    open fun setSpecificCategories(lockCat: String) {
        this.lockCat = lockCat
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Each touch is reported to DetectTouchUtils before normal dispatch, and the result of the
        // default dispatch is returned unchanged.
        DetectTouchUtils.viewOnTouch("com.appnext", this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measurement is left entirely to FrameLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
