package com.appnext.adunits.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.Keep
import com.appnext.nexdk.callbacks.AdCallbacks
import com.appnext.nexdk.callbacks.OnECPMLoaded
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * Keep stops code shrinking from removing or renaming this view; each override below only forwards
 * to BannerViewBase.
 */
@Keep
class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BannerViewBase(
        context, attrs, defStyleAttr
    ) {

    /**
     * searchKeyword is passed on unchanged; the result arrives through onECPMLoaded, not a return
     * value.
     */
    override fun getECPM(onECPMLoaded: OnECPMLoaded, searchKeyword: String) {
        super.getECPM(onECPMLoaded, searchKeyword)
    }

    /**
     * Loads a banner ad.
     *
     * @param callbacks optional callbacks for this ad, may be null.
     * @param placementId identifies the placement.
     */
    @JvmOverloads
    fun load(context: Context, callbacks: AdCallbacks? = null, postback: String? = "", placementId: String = "", searchKeyword: String = "") {
        // Defaults are empty strings and no callbacks; postback alone may be null, and is passed
        // through as given.
        loadAds(context, callbacks, postback, placementId, searchKeyword)
    }

    override fun setPlacementId(placementId: String) {
        super.setPlacementId(placementId)
    }

    /**
     * @param postback postback string for this ad
     */
    override fun setPostBack(postback: String) {
        super.setPostBack(postback)
    }

    override fun setSearchByPackage(packageName: String) {
        super.setSearchByPackage(packageName)
    }

    /**
     * Sets the categories for ad targeting.
     */
    override fun setCategories(category: String) {
        super.setCategories(category)
    }

    /**
     * Sets the specific categories for ad targeting.
     */
    override fun setSpecificCategories(lockCat: String) {
        super.setSpecificCategories(lockCat)
    }

    override fun setSmartBanner(isSmart: Boolean) {
        super.setSmartBanner(isSmart)
    }


    override fun setSize(size: BannerSize) {
        super.setSize(size)
    }

    /**
     * Widened from protected to public; the body only forwards.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    // Reports the touch to SafeDK before normal dispatch
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // The report happens on every event, including ones the base dispatch later rejects.
        DetectTouchUtils.viewOnTouch("com.appnext", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
