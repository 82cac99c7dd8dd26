/*
 * Bundles many unrelated callback and flow roles into one class, picking behaviour by the integer
 * kind and casting target to whatever that role needs. Each constructor fixes kind and fills
 * target with a Matroska extractor for EBML callbacks, a DASH source for error checks, a layout
 * view for window insets, an OAID fetcher or relay, a map cache, a suspend block or shared flow
 * source for collection, or an awaitable job for a select clause. Most methods just forward to
 * target, so calling a method meant for another role fails with a ClassCastException at the cast.
 * kind never changes after construction, while target stays a mutable public field.
 */
package com.google.android.exoplayer2.extractor.mkv

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.upstream.LoaderErrorThrower
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.android.material.shadow.ShadowViewDelegate
import com.tp.ads.OaidHelper
import com.tp.adx.common.OaidResultListener
import com.tp.adx.sdk.util.InnerLog
import com.transsion.sdk.oneid.logging.OneIdLog
import coroutine.AwaitableJob
import coroutine.CoroutineJob
import coroutine.SelectRegistration
import coroutine.SelectResultProcessor
import flows.AbortingCollector
import flows.ForwardingCollector
import flows.SharedFlowFusion
import flows.SharedFlowSource
import java.io.InputStream
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import jsonio.SchemaCacheKey
import jsonio.StreamCharReader
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.CancellableFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.checkOwnership
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.InternalJsonReader
import oaid.OaidFetcher
import oaidrelay.OaidCallbackRelay

/**
 * Multi-purpose delegate; what [target] holds and which members apply depends on [kind].
 */
class c_2 : EbmlProcessor, LoaderErrorThrower, ShadowViewDelegate, OnApplyWindowInsetsListener,
    InternalJsonReader, Flow<Any?>, SharedFlow<Any?>, CancellableFlow<Any?>, FusibleFlow<Any?>,
    OaidHelper.OaidCallback, OaidResultListener, SelectClause1<Any?> {

    /**
     * Role selector set once by a constructor; methods that serve several roles through one
     * interface branch on it.
     */
    @JvmField
    val kind: Int

    /**
     * Role-specific delegate whose runtime type must match kind, because every method casts it
     * without checking.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets only kind, so target stays null until something assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 9 builds an AES/CBC cipher with PKCS5 padding in encrypt mode from the given key and
     * keeps it in target.
     */
    constructor(key: ByteArray) {
        kind = 9
        val iv = "abcdefghijk1mnop".toByteArray()
        try {
            val encryptKey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // target is assigned before init, so if init throws (for example on a key that is not
            // 16, 24 or 32 bytes long) target still holds an uninitialised cipher.
            target = cipher
            cipher.init(Cipher.ENCRYPT_MODE, encryptKey, IvParameterSpec(iv))
            val decryptKey = SecretKeySpec(key, "AES")
            Cipher.getInstance("AES/CBC/PKCS5Padding").init(Cipher.DECRYPT_MODE, decryptKey, IvParameterSpec(iv))
        } catch (e: Exception) {
            // Failures are logged instead of thrown, so this constructor returns normally even
            // when the cipher could not be set up.
            OneIdLog.logError(Log.getStackTraceString(e))
        }
    }

    /**
     * Chooses a fresh container by kind: 7 gives the concurrent map that getCached reads, 19 a
     * plain map, and any other unlisted kind a b_2 built with 5, 1.0f and false.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                // Kind 6 keeps a bare object in target and builds a main-looper Handler whose
                // callback wraps this instance.
                target = Any()
                Handler(Looper.getMainLooper(), com.google.android.material.snackbar.e_2(this))
            }
            7 -> target = ConcurrentHashMap<Any, Any>(16)
            19 -> target = HashMap<Any, Any>()
            else -> target = com.google.android.exoplayer2.source.hls.b_2(5, 1.0f, false)
        }
    }

    /**
     * Kind 20 keeps the job so clauseObject can hand it to the select machinery.
     */
    constructor(clauseObject: AwaitableJob) {
        kind = 20
        val registration = SelectRegistration.INSTANCE
        val resultProcessor = SelectResultProcessor.INSTANCE
        target = clauseObject
    }

    /**
     * Kind 13 stores the block that collect runs through a SafeCollector, which is also the
     * fallback for any kind collect does not list.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        kind = 13
        target = block
    }

    /**
     * Kind 8 wraps the stream in a UTF-8 character reader.
     */
    constructor(stream: InputStream) {
        kind = 8
        target = StreamCharReader(stream, Charsets.UTF_8)
    }

    /**
     * Kind 12 makes collect read straight from the given source.
     */
    constructor(flow: SharedFlowSource, job: CoroutineJob?) {
        kind = 12
        target = flow
    }

    override val regFunc: (Any, SelectInstance<*>, Any?) -> Unit
        get() = SelectRegistration.INSTANCE

    /**
     * Kind 17 only logs; every other kind forwards to the relay's callback, which must itself be a
     * c_2, and replaces the message with a fixed one.
     */
    override fun onOaidError(message: String?) {
        when (kind) {
            17 -> InnerLog.i("tradplus", "oaid errMsg = $message")
            else -> ((target as OaidCallbackRelay).callback as c_2).onOaidError("no oaid")
        }
    }

    /**
     * This and the other EBML callbacks pass through unchanged to the MatroskaExtractor in target.
     */
    override fun binaryElement(id: Int, contentSize: Int, input: ExtractorInput) {
        (target as MatroskaExtractor).binaryElement(id, contentSize, input)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            5 -> {
                val layout = target as ScrimInsetsFrameLayout
                // The Rect is created on first dispatch and reused, so later calls overwrite it in
                // place.
                if (layout.insets == null) {
                    layout.insets = Rect()
                }
                layout.insets.set(
                    insets.systemWindowInsetLeft,
                    insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight,
                    insets.systemWindowInsetBottom
                )
                layout.onInsetsChanged(insets)
                // Drawing stays off unless there are system window insets and a foreground to
                // paint into them; no insets or a null insetForeground leaves willNotDraw true.
                layout.setWillNotDraw(!insets.hasSystemWindowInsets() || layout.insetForeground == null)
                layout.postInvalidateOnAnimation()
                // Returning consumed insets keeps children from receiving the system window insets
                // again.
                insets.consumeSystemWindowInsets()
            }
            21 -> {
                val appBar = target as AppBarLayout
                // A layout that does not fit system windows records null, so switching
                // fitsSystemWindows also counts as a change.
                val newInsets = if (appBar.fitsSystemWindows) insets else null
                // Objects.equals treats two nulls as equal, so a new layout is requested only when
                // the stored insets really differ.
                if (!Objects.equals(appBar.lastInsets, newInsets)) {
                    appBar.lastInsets = newInsets
                    // Drawing is enabled only with a status bar foreground and a topInset above
                    // zero.
                    appBar.setWillNotDraw(!(appBar.statusBarForeground != null && appBar.topInset > 0))
                    appBar.requestLayout()
                }
                // Unlike the other two branches, the app bar passes insets on unconsumed.
                insets
            }
            else -> {
                val toolbarLayout = target as CollapsingToolbarLayout
                val newInsets = if (toolbarLayout.fitsSystemWindows) insets else null
                if (!Objects.equals(toolbarLayout.lastInsets, newInsets)) {
                    toolbarLayout.lastInsets = newInsets
                    toolbarLayout.requestLayout()
                }
                insets.consumeSystemWindowInsets()
            }
        }
    }

    override val onCancellationConstructor: ((SelectInstance<*>, Any?, Any?) -> (Throwable) -> Unit)?
        get() = null

    override val processResFunc: (Any, Any?, Any?) -> Any?
        get() = SelectResultProcessor.INSTANCE

    override fun endMasterElement(id: Int) {
        (target as MatroskaExtractor).endMasterElement(id)
    }

    override fun floatElement(id: Int, value: Double) {
        (target as MatroskaExtractor).floatElement(id, value)
    }

    /**
     * Fusing with a new context, capacity or overflow policy is handed off to the shared-flow
     * fusion helper.
     */
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> {
        return SharedFlowFusion.fuseShared(this, context, capacity, onBufferOverflow)
    }

    override val clauseObject: Any
        get() = target as AwaitableJob

    override fun getElementType(id: Int): Int {
        return (target as MatroskaExtractor).getElementType(id)
    }

    /**
     * Kind 17 stores the id and the limit-tracking flag on the fetcher's device info; other kinds
     * relay to the wrapped callback.
     */
    override fun onOaidResult(limitTracking: Boolean, oaid: String?) {
        when (kind) {
            17 -> {
                InnerLog.i("tradplus", "oaid = $oaid isOaidTrackLimited = $limitTracking")
                val info = (target as OaidFetcher).deviceInfo
                info.oaid = oaid
                info.limitTracking = limitTracking
            }
            else -> ((target as OaidCallbackRelay).callback as c_2).onOaidResult(limitTracking, oaid)
        }
    }

    /**
     * Two-level lookup in the kind 7 map: first by descriptor, then by key in the inner map; a
     * miss at either level returns null.
     */
    fun getCached(descriptor: SerialDescriptor, key: SchemaCacheKey): Any? {
        val map = (target as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        val value = if (map != null) map[key] else null
        if (value == null) {
            return null
        }
        return value
    }

    override fun integerElement(id: Int, value: Long) {
        (target as MatroskaExtractor).integerElement(id, value)
    }

    override fun isLevel1Element(id: Int): Boolean {
        return (target as MatroskaExtractor).isLevel1Element(id)
    }

    /**
     * A null background is ignored, leaving the current one in place.
     */
    override fun setBackgroundDrawable(background: Drawable?) {
        if (background != null) {
            FloatingActionButton.c(target as FloatingActionButton, background)
        }
    }

    /**
     * The loader's own error is thrown first; a stored manifest error surfaces only when the
     * loader has none.
     */
    override fun maybeThrowError() {
        val source = target as DashMediaSource
        source.loader.maybeThrowError()
        if (source.manifestFatalError != null) {
            throw source.manifestFatalError
        }
    }

    override fun startMasterElement(id: Int, contentPosition: Long, contentSize: Long) {
        (target as MatroskaExtractor).startMasterElement(id, contentPosition, contentSize)
    }

    override fun stringElement(id: Int, value: String) {
        (target as MatroskaExtractor).stringElement(id, value)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Kind 10 collects from the source held inside another c_2 and stops early through an
            // aborting collector.
            10 -> {
                // Marks AbortFlowExceptions thrown by this collection so foreign ones are rethrown
                val ownershipMarker = Any()
                val ref = kotlin.jvm.internal.x_2()
                try {
                    ((target as c_2).target as SharedFlowSource)
                        .collect(AbortingCollector(ref, collector, ownershipMarker, 2))
                } catch (e: AbortFlowException) {
                    // checkOwnership rethrows the exception unless it carries this marker, so an
                    // abort raised by this collection ends it without an error.
                    e.checkOwnership(ownershipMarker)
                }
            }
            // Kind 11 wraps the downstream collector before collecting the held flow.
            11 -> (target as Flow<Any?>).collect(ForwardingCollector(collector, 2))
            12 -> (target as SharedFlowSource).collect(collector)
            else -> {
                // SafeCollector checks that the block emits only from the collecting coroutine's
                // context.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // Released in finally so the intercepted continuation is freed even when the
                    // block throws or is cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }

    /**
     * Same order as the no-argument form, with minRetryCount passed on to the loader's check.
     */
    override fun maybeThrowError(minRetryCount: Int) {
        val source = target as DashMediaSource
        source.loader.maybeThrowError(minRetryCount)
        if (source.manifestFatalError != null) {
            throw source.manifestFatalError
        }
    }

    companion object {
        /**
         * Shared static slot that starts null; JvmField exposes it to Java as a plain static
         * field.
         */
        @JvmField
        var instance: c_2? = null
    }
}
