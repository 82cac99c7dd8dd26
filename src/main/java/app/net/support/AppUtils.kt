/*
 * Gathers app-wide static helpers in a companion object, plus an abstract kotlinx.serialization
 * encoder base that subclasses extend. The helpers cover process and launch-source detection, GSLB
 * host rewriting, theme-driven motion easing, hashed device and SIM identifiers, AES event and
 * file encryption, JSON building, date range formatting, gateway request signing with clock-offset
 * recovery, ISO-8601 duration parsing into a raw long, and precondition and primitive utilities.
 * Order matters: initGslb must run before the GSLB lookups give anything but their fallbacks, and
 * gatewayContext must be set before getAppContext or the two gateway methods are used. The gateway
 * signer and handleSignFailure share the "time_offset" value in the "gateway_core" preferences.
 */
package app.net.support

import android.animation.TimeInterpolator
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.support.v4.media.session.e_2
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator

import androidx.core.graphics.PathParser
import androidx.core.util.Pair

import a.SecureUtils
import a5.SdkVersionHolder

import b6.ElementDescriptor

import app.json.BooleanLiteral
import app.json.JsonNull
import app.json.JsonObjectBuilder
import app.json.JsonValues

import com.caverock.androidsvg.k1
import com.google.android.exoplayer2.util.Util
import com.google.android.material.datepicker.j0_2
import com.google.android.material.internal.g0_2
import com.google.common.util.concurrent.t_2
import com.transsion.gslb.GslbSdk
import com.transsion.infra.gateway.core.bean.GatewayResponse
import com.transsion.infra.gateway.core.bean.GatewaySignKey
import com.transsion.infra.gateway.core.bean.RequestBean
import com.transsion.infra.gateway.core.bean.TimeBean
import com.unity3d.ads.core.data.datasource.VolumeSettingsChange

import deviceid.AdvertisingIdInfo
import deviceid.BinderQueueConnection
import deviceid.IdServiceProxy

import e2.GslbLogger

import g6.JsonMapper

import h2.GslbClient
import h2.GslbHostCache
import h2.GslbInitMessage
import h2.GslbLogs

import j5.AndroidHelper
import j5.NumericRange

import k5.FlowHolder

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder

import l2.GatewayLogHolder
import l2.GatewayLogger
import l2.GatewayPrefsHolder

import app.track.AppLog

import p0.ThemeAttrResolver

import s0.GestureEvent

import t4.FlowBuilder

import x5.UnsupportedSerializationException

import z1.AesConstants

import z4.SuppressedMethodHolder

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.DurationUnit

/**
 * Abstract base for an encoder that is also its own CompositeEncoder. Structures, collections and
 * inline values all return this same object, so nested writes keep landing on one instance. Every
 * typed element write calls beforeElement first and then the matching single-value method.
 * Subclasses must override the primitive encode methods they support, because the defaults all end
 * in encodeUnsupported and throw.
 */
abstract class AppUtils : Encoder, CompositeEncoder
{

	// Static members exposed to Java through @JvmStatic and @JvmField. The mutable fields below
	// are process-wide caches shared by every caller. Only gslbClient is volatile, and none of
	// them is guarded by a lock.
	companion object
	{
		@JvmField
		var cachedText: String? = ""

		// Application context stored by initGslb. It is overwritten on every init call, even when
		// the domains array is empty.
		@JvmField
		var gslbContext: Context? = null

		// Must be assigned before getAppContext, generateGatewaySign or handleSignFailure runs.
		// While it is still null, getAppContext throws NullPointerException.
		@JvmField
		var gatewayContext: Context? = null

		@JvmStatic
		fun getAppContext(): Context {
			return gatewayContext ?: throw NullPointerException("u should init first")
		}

		// Tries three sources in turn and returns the first non-empty name. First is
		// Application.getProcessName on API 28 and later. Next is the hidden
		// ActivityThread.currentProcessName, called through reflection. Last is a scan of the
		// running processes for the one whose pid matches this process. A failure in either of the
		// last two steps is logged and the next source is tried; null means none of them gave a
		// name.
		@JvmStatic
		fun getProcessName(context: Context): String? {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				val processName: String? = Application.getProcessName()
				if (!TextUtils.isEmpty(processName)) {
					return processName
				}
			}
			try {
				// The class is loaded without initialising it, using the framework class loader.
				// Any reflective failure, including the class or method being absent, is caught by
				// the Throwable handler below.
				val clazz: Class<*> = Class.forName(
					"android.app.ActivityThread",
					false,
					Application::class.java.getClassLoader()
				)
				val method: Method = clazz.getDeclaredMethod("currentProcessName")
				method.setAccessible(true)
				val name: String? = method.invoke(null) as String?
				if (!TextUtils.isEmpty(name)) {
					return name
				}
			} catch (e: Throwable) {
				AppLog.error(e.message)
			}
			try {
				val activityManager: ActivityManager =
					context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
				// getRunningAppProcesses can return null, so the list is checked before it is
				// iterated.
				val runningAppProcesses: MutableList<ActivityManager.RunningAppProcessInfo>? =
					activityManager.getRunningAppProcesses()
				if (runningAppProcesses != null) {
					val it = runningAppProcesses.iterator()
					while (true) {
						if (!it.hasNext()) {
							break
						}
						val next: ActivityManager.RunningAppProcessInfo? = it.next()
						if (next != null && next.pid == android.os.Process.myPid()) {
							return next.processName
						}
					}
				}
			} catch (e: Exception) {
				AppLog.error(e.message)
			}
			return null
		}

		// 0: no activity or intent, 1: opened from the launcher or the app itself, 2: opened by another app, 3: opened from a push
		@JvmStatic
		fun getLaunchSource(activity: Activity?): Int {
			// A missing activity or a missing launch intent both give 0. The push extra is checked
			// before anything else, so a push launch returns 3 even when a calling package is
			// known.
			if (activity == null) {
				return 0
			}
			val launchIntent: Intent = activity.getIntent() ?: return 0
			if (launchIntent.getBooleanExtra("Athena_push_call", false)) {
				return 3
			}
			var callingPackage: String? = activity.getCallingPackage()
			if (TextUtils.isEmpty(callingPackage)) {
				// fall back to the referrer when the caller is unknown
				val intent: Intent? = activity.getIntent()
				// When the caller is unknown, the lookup order is EXTRA_REFERRER as a Uri, then
				// EXTRA_REFERRER_NAME parsed as a Uri, then Activity.getReferrer.
				var uri: Uri? = null
				if (intent != null) {
					uri = intent.getParcelableExtra("android.intent.extra.REFERRER")
					if (uri == null) {
						val stringExtra: String? =
							intent.getStringExtra("android.intent.extra.REFERRER_NAME")
						uri = if (TextUtils.isEmpty(stringExtra)) activity.getReferrer() else Uri.parse(
							stringExtra
						)
					}
				}
				callingPackage = if (uri != null) uri.getHost() else ""
				if (TextUtils.isEmpty(callingPackage)) {
					callingPackage = ""
				}
			}
			val packageName: String? = activity.getPackageName()
			// An unknown caller, or a caller that is this app itself, counts as 1.
			if (TextUtils.isEmpty(callingPackage) || callingPackage == packageName) {
				return 1
			}
			// Resolves the default home activity. A result in the "android" package, or an empty
			// package name, is ignored and leaves sb empty.
			val sb: StringBuilder = StringBuilder()
			val intent2 = Intent(Intent.ACTION_MAIN)
			intent2.addCategory(Intent.CATEGORY_HOME)
			val packageManager: PackageManager? = activity.getPackageManager()
			if (packageManager != null) {
				var resolveActivity: ResolveInfo?
				try {
					resolveActivity = packageManager.resolveActivity(intent2, 0)
				} catch (e: java.lang.Exception) {
					AppLog.error(e.message)
					resolveActivity = null
				}
				if (!(resolveActivity == null || resolveActivity.activityInfo == null)) {
					val str: String? = resolveActivity.activityInfo?.packageName
					if (str != "android" && !TextUtils.isEmpty(str)) {
						sb.append(str)
					}
				}
			}
			// When a default launcher is known, only that launcher counts as 1. When none is
			// known, any app that can handle the home intent counts as 1. For example, caller
			// com.x with home apps [com.a, com.x] gives 1, and com.y gives 2. Every other case
			// falls through to 2.
			if (!TextUtils.isEmpty(sb.toString())) {
				return if (callingPackage == sb.toString()) 1 else 2
			} else if (!TextUtils.isEmpty(callingPackage)) {
				val packageManager2: PackageManager? = activity.getPackageManager()
				if (packageManager2 != null) {
					val intent3 = Intent(Intent.ACTION_MAIN)
					intent3.addCategory(Intent.CATEGORY_HOME)
					var queryIntentActivities: List<ResolveInfo?>? = null
					try {
						queryIntentActivities = packageManager2.queryIntentActivities(
							intent3,
							PackageManager.MATCH_DEFAULT_ONLY
						)
					} catch (e: java.lang.Exception) {
						AppLog.error(e.message)
					}
					if (queryIntentActivities != null) {
						val it = queryIntentActivities.iterator()
						while (it.hasNext()) {
							val activityInfo = it.next()?.activityInfo
							if (activityInfo != null && callingPackage == activityInfo.packageName) {
								return 1
							}
						}
					}
				}
			}
			return 2
		}

		@JvmStatic
		fun canResolveUrl(url: String?): Boolean {
			// Returns true only when the SDK is initialised and resolveGslbUrl, called with
			// repair=false, finds a cached replacement host. A null url or an uninitialised client
			// gives false.
			if (gslbClient == null) {
				GslbLogs.logger.error("GslbSdk is not initialized")
				return false
			}
			if (url != null) {
				val resolveGslbUrl: String? = resolveGslbUrl(url, false)
				return !TextUtils.isEmpty(resolveGslbUrl)
			}
			return false
		}

		// Set by initGslb from the shared GslbClient.instance. It is volatile so that other
		// threads see the assignment. canResolveUrl and resolveGslbUrl both check it before doing
		// anything else.
		@Volatile
		@JvmField
		var gslbClient: GslbClient? = null

		// Creates GslbClient.instance with double-checked locking on the class. It then posts the
		// domains and listener to the client's handler as message 101, so the actual setup runs on
		// that handler's looper and not on the caller's thread. prepare runs before the handler is
		// used. An empty domains array only logs an error, but the client has still been created
		// and the context stored.
		@JvmStatic
		fun initGslb(context: Context, domains: Array<String>, listener: GslbSdk.InitListener?) {
			gslbContext = context.getApplicationContext()
			if (gslbClient == null) {
				if (GslbClient.instance == null) {
					synchronized(
						GslbClient::class.java
					) {
						if (GslbClient.instance == null) {
							GslbClient.instance = GslbClient()
						}
					}
				}
				gslbClient = GslbClient.instance
			}
			if (domains.size > 0) {
				val client: GslbClient = gslbClient!!
				val initMessage = GslbInitMessage()
				initMessage.domains = domains
				initMessage.listener = listener
				client.prepare()
				val message: Message = client.handler.obtainMessage(101)
				message.obj = initMessage
				client.handler.sendMessage(message)
				return
			}
			Log.e("GslbSdk", "Init with invalid domains")
		}

		@JvmStatic
		fun resolveGslbUrl(url: String?, repair: Boolean): String? {
			// With no client, or an empty url, the url comes back unchanged whatever repair says.
			if (gslbClient == null) {
				GslbLogs.logger.error("GslbSdk is not initialized")
				return url
			}
			if (TextUtils.isEmpty(url)) {
				GslbLogs.logger.error("url is empty")
				return url
			}

			// The host taken from the url is the key into the host cache. The cache is released
			// right after this single read, before its value is used.
			val originIP: String = GslbLogs.getHost(url)
			val gslbHostCache: GslbHostCache = GslbHostCache.getInstance()
			val gslbIP: String? = gslbHostCache.hosts[originIP] as String?
			gslbHostCache.release()
			// Three outcomes are possible. A cached host returns the rewritten url. A "blank"
			// entry falls through silently. A missing entry logs a level-5 warning. In the last
			// two cases repair=true returns the original url and repair=false returns null.
			if (gslbIP != null && gslbIP != "blank") {
				// String.replace swaps every occurrence of the host text, including any in the
				// path or query.
				return url!!.replace(originIP, gslbIP)
			}
			if (gslbIP == null) {
				val logger: GslbLogger = GslbLogs.logger
				logger.log(5, logger.config.tag as String, arrayOf<Any?>(e_2.j(originIP, " is not in init list ")))
			}
			return if (repair) url else null
		}

		@JvmStatic
		fun matchesFunctionCall(value: String, functionPrefix: String): Boolean {
			// Only the outer form is checked. "path(M0 0)" matches prefix "path", and so does
			// "path()" with empty contents.
			return value.startsWith(functionPrefix + "(") && value.endsWith(")")
		}

		@JvmStatic
		fun parseEasingPoint(index: Int, tokens: Array<String>): Float {
			// toFloat trims surrounding whitespace, so tokens such as " 0.2" parse. A non-numeric
			// token throws NumberFormatException, and a value outside [0, 1] throws
			// IllegalArgumentException.
			val value = tokens[index].toFloat()
			require(!(value < 0 || value > 1)) {
				("Motion easing control point value must be between 0 and 1; instead got: "
						+ value)
			}
			return value
		}

		@JvmStatic
		fun resolveMotionEasing(
			context: Context, themeAttr: Int, fallbackInterpolator: TimeInterpolator?
		): TimeInterpolator? {
			// An unresolved attribute returns fallbackInterpolator. A resolved value must be a
			// string. "cubic-bezier(x1,y1,x2,y2)" becomes a four-point PathInterpolator, and
			// "path(...)" becomes a PathInterpolator over parsed SVG path data. Any other string
			// is loaded as an interpolator resource through value.resourceId.
			val value = TypedValue()
			if (!context.getTheme().resolveAttribute(themeAttr, value, true)) {
				return fallbackInterpolator
			}
			require(value.type == TypedValue.TYPE_STRING) {
				("Motion easing theme attribute must be an @interpolator resource for "
						+ "?attr/motionEasing*Interpolator attributes or a string for "
						+ "?attr/motionEasing* attributes.")
			}
			val stringValue = (value.string as CharSequence?).toString()
			return if (matchesFunctionCall(stringValue, "cubic-bezier") ||
				matchesFunctionCall(stringValue, "path")
			) {
				if (matchesFunctionCall(stringValue, "cubic-bezier")) {
					// Index 13 is the length of "cubic-bezier(", and the final ")" is dropped. For
					// example, "cubic-bezier(0.2, 0, 0, 1)" splits into "0.2", " 0", " 0" and "
					// 1".
					val tokens: Array<String> =
						stringValue.substring(13, stringValue.length - 1).split(",".toRegex())
						.dropLastWhile { it.isEmpty() }
						.toTypedArray()
					require(tokens.size == 4) {
						("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: "
								+ tokens.size)
					}
					val x1 = parseEasingPoint(0, tokens)
					val y1 = parseEasingPoint(1, tokens)
					val x2 = parseEasingPoint(2, tokens)
					val y2 = parseEasingPoint(3, tokens)
					PathInterpolator(x1, y1, x2, y2)
				} else {
					require(matchesFunctionCall(stringValue, "path")) { "Invalid motion easing type: $stringValue" }
					// Index 5 skips "path(", and the last character, ")", is dropped.
					val path: String = stringValue.substring(5, stringValue.length - 1)
					val actualPath: Path = Path()
					val pathNodes = PathParser.createNodesFromPathData(path)
					try {
						// Parser errors are rethrown with the path text in the message, so a bad
						// theme value can be traced.
						PathParser.PathDataNode.nodesToPath(pathNodes, actualPath)
					} catch (e: RuntimeException) {
						throw RuntimeException("Error in parsing $path", e)
					}
					PathInterpolator(actualPath)
				}
			} else {
				AnimationUtils.loadInterpolator(context, value.resourceId)
			}
		}

		@JvmStatic
		fun isSpaceChar(ch: Char): Boolean {
			// Combines both JDK tests. Tab counts through isWhitespace, and the no-break space
			// U+00A0 counts through isSpaceChar even though isWhitespace rejects it.
			return Character.isWhitespace(ch) || Character.isSpaceChar(ch)
		}

		// Cache for the androidID getter. Once computed, it holds the hashed value.
		@JvmField
		var androidId: String? = null

		// Cache for getOsVersion. An empty value means nothing has been found yet, so the lookup
		// repeats until a non-empty result arrives.
		@JvmField
		var osVersion: String? = ""

		@JvmStatic
		fun getOsVersion(): String? {
			// Calls the hidden SystemProperties.get(key, default) through reflection, trying
			// "ro.tranos.version" first and then "ro.os_product.version". The cache only sticks
			// once a non-empty value is found. Devices with neither property repeat the reflection
			// on every call.
			if (TextUtils.isEmpty(osVersion)) {
				try {
					val c: Class<*> = Class.forName("android.os.SystemProperties")
					val get: Method =
						c.getMethod("get", String::class.java, String::class.java)
					osVersion = get.invoke(null, "ro.tranos.version", "") as String?
					if (TextUtils.isEmpty(osVersion)) {
						osVersion = get.invoke(null, "ro.os_product.version", "") as String?
					}
				} catch (e: Exception) {
					AppLog.error(e.message)
				}
			}
			return osVersion
		}

		@JvmStatic
		fun getVersionName(): String? {
			// Returns this package's versionName, or "" when the PackageInfo lookup throws.
			val context: Context = AndroidHelper.getContext()
			try {
				val packageInfo: PackageInfo? =
					context.getPackageManager().getPackageInfo(context.packageName, 0)
				return if (packageInfo != null) packageInfo.versionName else ""

			} catch (e: java.lang.Exception) {
				e.printStackTrace()
			}
			return ""
		}

		@JvmStatic
		fun getVersionCode(): Int {
			// -1 signals any failure. The int versionCode field holds only the low 32 bits of the
			// package's long version code.
			val context: Context = AndroidHelper.getContext()
			try {
				val packageInfo: PackageInfo? =
					context.getPackageManager().getPackageInfo(context.packageName, 0)
				return packageInfo?.versionCode ?: -1

			} catch (e: java.lang.Exception) {
				e.printStackTrace()
			}
			return -1
		}

		@JvmStatic
		val androidID: String
			get() {
				// Reads Settings.Secure android_id, trims control and space characters, and caches
				// hashId of the result. A null or empty setting returns "" without caching, so the
				// next call tries again. Once a non-empty hash is cached, it is returned directly.
				if (!TextUtils.isEmpty(androidId)) {
					return androidId!!
				}
				try {
					val str: String? =
						Settings.Secure.getString(AndroidHelper.getContext().contentResolver, "android_id")
					if (!TextUtils.isEmpty(str)) {
						val trim: String = str!!.trim { it <= ' ' }
						androidId = if (TextUtils.isEmpty(trim)) {
							""
						} else {
							AndroidHelper.hashId(trim)
						}
						return androidId!!
					}
				} catch (e: java.lang.Exception) {
					AppLog.error(e.message)
				}
				return ""
			}

		@JvmStatic
		fun getSubscriberId(sub: Int): String {
			// Calls TelephonyManager.getSubscriberId(int) through reflection for index sub. Any
			// failure, including a missing method or missing permission, is logged and gives "". A
			// non-empty id is returned only after hashId.
			try {
				val manager: TelephonyManager =
					AndroidHelper.getContext().getApplicationContext()
						.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
				val m1: Method = manager.javaClass.getMethod(
					"getSubscriberId",
					Integer.TYPE
				)
				val sid: String? = m1.invoke(manager, sub) as String?
				if (!TextUtils.isEmpty(sid)) {
					return AndroidHelper.hashId(sid!!)
				}
			} catch (e: java.lang.Exception) {
				AppLog.error(e.message)
			}
			return ""
		}

		@JvmStatic
		fun getSimOperator(): String? {
			// Gives "" when the telephony service is absent or the call throws. Otherwise it
			// returns whatever simOperator reports.
			var operator: String? = ""
			try {
				val t1: TelephonyManager =
					AndroidHelper.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
						?: return ""
				operator = t1.simOperator
			} catch (ignored: Exception) {
			}
			return operator
		}

		@JvmStatic
		fun getMccCode(): String {
			val oper: String? = getSimOperator()
			// The first three characters of the operator string are returned. For example, "12345"
			// gives "123". Strings that are empty or shorter than three characters give "".
			return if (TextUtils.isEmpty(oper) || oper!!.length < 3) {
				""
			} else {
				oper.substring(0, 3)
			}
		}

		@JvmStatic
		fun getDeviceSerial(): String {
			var serial: String?
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				serial = ""
				try {
					serial = Build.getSerial()
				} catch (ignored: Exception) {
				}
			} else {
				serial = Build.SERIAL
			}
			try {
				if (TextUtils.isEmpty(serial) || "unknown" == serial) {
					val getSp: Class<*> = Class.forName("android.os.SystemProperties")
					val get: Method = getSp.getMethod("get", String::class.java)
					serial = get.invoke(getSp, "ro.serialno") as String?
				}
			} catch (e: Exception) {
				AppLog.error(e.message)
			}

			return if (!TextUtils.isEmpty(serial)) AndroidHelper.hashId(serial!!) else ""
		}

		@JvmStatic
		fun getInstallerPackage(): String? {
			// The platform can return null when no installer is recorded. "" is returned only when
			// the call throws.
			try {
				return AndroidHelper.getContext().packageManager.getInstallerPackageName(
					AndroidHelper.getContext().packageName
				)
			} catch (e: Exception) {
				AppLog.error(e.message)
			}
			return ""
		}

		@JvmStatic
		fun getImeiForSlot(sub: Int): String {
			// Tries the reflective getImei(int) first. If that returns empty, it tries
			// getDeviceId(int) for the same index. Every exception is swallowed, so a missing
			// method or permission gives "". A found id is returned hashed.
			try {
				val manager: TelephonyManager =
					AndroidHelper.getContext().getApplicationContext()
						.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
				val m1: Method = manager.javaClass.getMethod(
					"getImei",
					Integer.TYPE
				)
				var imei: String? = m1.invoke(manager, sub) as String?
				if (TextUtils.isEmpty(imei)) {
					val m2: Method = manager.javaClass.getMethod(
						"getDeviceId",
						Integer.TYPE
					)
					imei = m2.invoke(manager, sub) as String?
				}
				if (!TextUtils.isEmpty(imei)) {
					return AndroidHelper.hashId(imei!!)
				}
			} catch (ignored: java.lang.Exception) {
			}
			return ""
		}

		@JvmStatic
		fun encryptEventData(message: String, password: ByteArray?): String? {
			// Encrypts with aesEncrypt and Base64-encodes the result with NO_WRAP, so there are no
			// line breaks. A null password, or any failure, is logged and returns null.
			// decryptEventData reverses these steps.
			try {
				if (password == null) {
					AppLog.error("encryptEventData password is null")
					return null
				}
				return String(Base64.encode(aesEncrypt(message, password), Base64.NO_WRAP));
			} catch (e: Exception) {
				AppLog.error(Log.getStackTraceString(e))
			}
			return null

		}

		@JvmStatic
		fun decryptEventData(message: String?, password: ByteArray?): String? {
			// Base64-decodes and then decrypts with the same key and IV that aesEncrypt uses. A
			// null message makes Base64.decode throw; this is caught and gives null. The plaintext
			// is decoded with the platform default charset, which is UTF-8 on Android.
			try {
				if (password == null) {
					AppLog.error("decryptEventData password is null")
					return null
				}
				val buffer = Base64.decode(message, Base64.NO_WRAP)
				return String(aesDecrypt(password, buffer))
			} catch (e: java.lang.Exception) {
				AppLog.error(Log.getStackTraceString(e))
			}
			return null
		}

		@JvmStatic
		@Throws(java.lang.Exception::class)
		fun aesEncrypt(content: String, password: ByteArray?): ByteArray {
			// AES in CBC mode with PKCS5 padding, using the key bytes exactly as given and the IV
			// from AesConstants.IV. The key length must be 16, 24 or 32 bytes, and a null password
			// makes SecretKeySpec throw. Padding always adds 1 to 16 bytes, so 20 UTF-8 bytes
			// encrypt to 32 and 16 bytes also encrypt to 32.
			val rawKey = password
			val skeySpec = SecretKeySpec(rawKey, "AES")
			val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(AesConstants.IV))

			try {
				return cipher.doFinal(content.toByteArray(charset("UTF-8")))
			} catch (ex: java.lang.Exception) {
				ex.printStackTrace()
				throw ex
			}

		}

		@JvmStatic
		@Throws(java.lang.Exception::class)
		fun aesDecrypt(password: ByteArray, content: ByteArray): ByteArray {
			// Mirrors aesEncrypt with the same IV. A wrong key or corrupted input usually fails in
			// doFinal with a padding error, which is logged and rethrown.
			val rawKey = password
			val skeySpec = SecretKeySpec(rawKey, "AES")
			val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(AesConstants.IV))
			try {
				return cipher.doFinal(content)
			} catch (ex: java.lang.Exception) {
				AppLog.error(Log.getStackTraceString(ex))
				throw ex
			}

		}

		@JvmStatic
		@Throws(java.lang.Exception::class)
		fun writeEncryptedFile(file: File, message: String, password: ByteArray) {
			// Encrypts before opening the file, so a failed encryption leaves an existing file
			// untouched. FileOutputStream truncates an existing file, so afterwards the file holds
			// exactly the new ciphertext. Any exception is logged and rethrown, and the stream is
			// closed in finally.
			var fos: FileOutputStream? = null
			try {
				val encryptContent = aesEncrypt(
					message,
					password
				)
				if (encryptContent == null || encryptContent.isEmpty()) {
					// The error text carries only the key and message sizes, never their contents.
					throw Exception("encode failed p = ${password.size}, m = ${message.length}")
				}
				if (!file.exists()) {
					if (!file.createNewFile()) {
						throw IOException("createNewFile failed")
					}
					fos = FileOutputStream(file)
				} else fos = FileOutputStream(file)
				fos.write(encryptContent)
				fos.flush()
			} catch (e: java.lang.Exception) {
				AppLog.error(Log.getStackTraceString(e))
				throw e
			} finally {
				try {
					fos?.close()
				} catch (ignored: IOException) {
				}
			}

		}

		@JvmStatic
		@Throws(java.lang.Exception::class)
		fun readDecryptedFile(file: File, password: ByteArray): String {
			// A missing path, a directory, or an empty file all return "". Otherwise the whole
			// file is read into memory in 1 KB chunks and decrypted. Decryption errors are logged
			// and passed on to the caller.
			if (!file.exists() || !file.isFile) return ""
			var fis: FileInputStream? = null
			var bos: ByteArrayOutputStream? = null
			try {
				fis = FileInputStream(file)
				bos = ByteArrayOutputStream()
				val b = ByteArray(1024)
				var n: Int
				while (fis.read(b).also { n = it } != -1) {
					bos.write(b, 0, n)
				}
				val data = bos.toByteArray()
				if (data.isEmpty()) return ""
				return String(aesDecrypt(password, data))
			} catch (e: java.lang.Exception) {
				AppLog.error(Log.getStackTraceString(e))
				throw e
			} finally {
				try {
					fis?.close()
				} catch (e: IOException) {
					AppLog.error(e.message)
				}
				try {
					bos?.close()
				} catch (e: IOException) {
					AppLog.error(e.message)
				}
			}
		}

		@JvmStatic
		fun getAdvertisingIdInfo(context: Context): AdvertisingIdInfo {
			// Waits on a binder connection, so calling it from the main thread throws
			// IllegalStateException. getPackageInfo throws NameNotFoundException when the
			// "com.android.vending" package is absent, which ends the call early. It binds to the
			// advertising id service, waits for the binder, reads the id through IdServiceProxy
			// and unbinds in finally. A refused bind or a null binder ends in IOException.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				throw IllegalStateException("Cannot be called from the main thread")
			}
			context.getPackageManager().getPackageInfo("com.android.vending", 0)
			val connection = BinderQueueConnection(3)
			val intent = Intent("com.google.android.gms.ads.identifier.service.START")
			intent.setPackage("com.google.android.gms")
			if (context.bindService(intent, connection, 1)) {
				try {
					val binder: IBinder? = connection.takeBinder()
					if (binder != null) {
						val proxy = IdServiceProxy(3)
						proxy.binder = binder
						val id: String? = proxy.getId()
						proxy.readLimitAdTracking()
						return AdvertisingIdInfo(id, 0.toByte())
					}
				} finally {
					context.unbindService(connection)
				}
			}
			throw IOException("Google Play connection failed")
		}

		@JvmStatic
		fun putBoolean(builder: JsonObjectBuilder, key: String, value: Boolean?) {
			// A null value becomes JsonNull rather than skipping the key, so the key is always
			// present.
			builder.put(if (value == null) JsonNull.INSTANCE else BooleanLiteral(value, false, null), key)
		}

		@JvmStatic
		fun putNumber(builder: JsonObjectBuilder, key: String, value: Number?) {
			// Null handling is left to JsonValues.ofNumber.
			builder.put(JsonValues.ofNumber(value), key)
		}

		@JvmStatic
		fun putString(
			target: JsonObjectBuilder,
			name: String,
			value: String?
		): Unit {
			target.put(JsonValues.ofString(value), name)
		}

		@JvmStatic
		fun putObject(builder: JsonObjectBuilder, key: String, block: (JsonObjectBuilder) -> Unit) {
			// The block fills a fresh builder, which is built and attached under key only after
			// the block returns. An exception in block leaves builder unchanged.
			val child = JsonObjectBuilder()
			block.invoke(child)
			builder.put(child.build(), key)
		}

		@JvmStatic
		fun formatShortDate(triggerAtMillis: Long): String? {
			// The year is omitted when triggerAtMillis falls in the same YEAR as the reference
			// calendar from j0_2.f(); otherwise it is shown. Both forms use the default locale,
			// with the pattern "MMMd" or "yMMMd".
			val startDay: Calendar = j0_2.f()
			val endDateCal: Calendar = j0_2.g(null)
			endDateCal.setTimeInMillis(triggerAtMillis)
			return if (startDay.get(Calendar.YEAR) == endDateCal.get(Calendar.YEAR)) {
				formatMonthDay(triggerAtMillis, Locale.getDefault())
			} else {
				formatYearMonthDay(triggerAtMillis, Locale.getDefault())
			}
		}

		@JvmStatic
		fun formatMonthDay(triggerAtMillis: Long, loc: Locale): String? {
			return j0_2.b("MMMd", loc).format(
				Date(triggerAtMillis)
			)
		}

		@JvmStatic
		fun formatYearMonthDay(triggerAtMillis: Long, loc: Locale): String? {
			return j0_2.b("yMMMd", loc)
				.format(Date(triggerAtMillis))
		}

		@JvmStatic
		fun formatDateRange(
			startMs: Long?,
			endMs: Long?
		): Pair<String?, String?> {
			// A null end stays null and the other end is formatted alone. When both are set there
			// are three cases. If they share a year that is also the reference year, both get
			// month and day. If they share a different year, the start gets month and day and the
			// end adds the year. If their years differ, both include the year.
			return if (startMs == null && endMs == null) {
				Pair(null, null)
			} else if (startMs == null) {
				Pair(null, formatShortDate(endMs!!))
			} else if (endMs == null) {
				Pair(formatShortDate(startMs), null)
			} else {
				val startDay: Calendar = j0_2.f()
				val startDateCal: Calendar = j0_2.g(null)
				startDateCal.setTimeInMillis(startMs)
				val endDateCal: Calendar = j0_2.g(null)
				endDateCal.setTimeInMillis(endMs)
				if (startDateCal.get(Calendar.YEAR) == endDateCal.get(Calendar.YEAR)) {
					if (startDateCal.get(Calendar.YEAR) == startDay.get(Calendar.YEAR)) {
						Pair(
							formatMonthDay(startMs, Locale.getDefault()),
							formatMonthDay(endMs, Locale.getDefault())
						)
					} else {
						Pair(
							formatMonthDay(startMs, Locale.getDefault()),
							formatYearMonthDay(endMs, Locale.getDefault())
						)
					}
				} else {
					Pair(
						formatYearMonthDay(startMs, Locale.getDefault()),
						formatYearMonthDay(endMs, Locale.getDefault())
					)
				}
			}
		}

		@JvmStatic
		@Throws(Exception::class)
		fun fromJson(json: String?, classOfT: Class<*>?): Any? {
			// A null input fails before any parsing. Each call creates a fresh JsonMapper with
			// empty adapters and creators maps. Any parse failure becomes a plain Exception whose
			// message contains the whole input; the original cause is not attached.
			if (json == null) {
				throw Exception("The Json is Null: ")
			}
			try {
				val objectMapper = JsonMapper()
				objectMapper.adapters = HashMap()
				objectMapper.creators = HashMap()
				return objectMapper.readValue(json, classOfT)
			} catch (e: java.lang.Exception) {
				throw Exception("error json:$json")
			}
		}

		// Builds the x-tr-signature header value: "<timestamp>|<key version>|<HMAC of the request>"
		@JvmStatic
		fun generateGatewaySign(bean: RequestBean): String? {
			val logger: GatewayLogger = GatewayLogHolder.logger
			logger.debug("requestBean${bean.toString()}")
			// The method, a non-empty url, and a key object with a non-null key string are all
			// required. If any is missing, the method returns null instead of a header.
			if (bean.method == null) {
				logger.debug("request method is null")
				return null
			}

			if (TextUtils.isEmpty(bean.url)) {
				logger.debug("request url is null")
				return null
			}

			if (bean.key == null) {
				logger.debug("request key is null")
				return null
			}
			if (bean.key!!.key == null) {
				logger.debug("request key is null")
				return null
			}

			// Lazily opens the "gateway_core" preferences on the shared GatewayPrefsHolder and
			// reads the offset that handleSignFailure stores. The offset stays -1 when the holder
			// has no context, and is 0 when no offset has been stored yet.
			val prefsHolder: GatewayPrefsHolder = GatewayPrefsHolder.getInstance(getAppContext())
			val prefsContext: Context? = prefsHolder.context as Context?
			var timeOffset = -1L
			if (prefsContext != null) {
				if (prefsHolder.preferences as SharedPreferences? == null) {
					var sharedPreferences: SharedPreferences?
					try {
						sharedPreferences = prefsContext.getSharedPreferences("gateway_core", 0)
						prefsHolder.preferences = sharedPreferences
					} catch (e: Exception) {
						sharedPreferences = null
					}
					prefsHolder.preferences = sharedPreferences
				}
				val preferences: SharedPreferences? = prefsHolder.preferences as SharedPreferences?
				if (preferences != null) {
					try {
						timeOffset = preferences.getLong("time_offset", 0L)
					} catch (ignored: Exception) {
					}
				}
			}
			// The timestamp is shifted by the offset. For example, a stored offset of 1500 and a
			// local clock of 1000000 give t = 1001500. That value appears in both the signed text
			// and the header.
			val t = timeOffset + System.currentTimeMillis()
			val key = bean.key!!.key
			val method = bean.method
			val accept = bean.accept
			val contentType = bean.contentType

			val url = bean.url
			val body = bean.body

			val algorithm = bean.key!!.algorithm
			val cnt = StringBuilder()
			var signature = ""
			var reqBody: String
			var bodyLength: Long
			// The body enters the signed text as its character length plus a digest. A body longer
			// than 102400 characters is digested over its first 102400 characters only, while
			// bodyLength still records the full length.
			if (!TextUtils.isEmpty(body)) {
				bodyLength = 0L
				try {
					bodyLength = body!!.length.toLong()
					System.currentTimeMillis()
					reqBody = if (body.length > 102400) {
						AndroidHelper.digest(
							body.substring(
								0,
								102400
							)
						)
					} else {
						AndroidHelper.digest(body)
					}
				} catch (ex: java.lang.Exception) {
					val errorLogger: GatewayLogger = GatewayLogHolder.logger
					errorLogger.log(
						6,
						errorLogger.config.tag,
						arrayOf<Any?>("generateContent exception" + ex.toString())
					)
					reqBody = ""
				}
			} else {
				GatewayLogHolder.logger.debug("request body is null")
				reqBody = ""
				bodyLength = 0L
			}

			// The canonical text has one field per line: the upper-cased method, accept, content
			// type, body length (empty when zero), timestamp, and body digest. The path and sorted
			// query follow with no trailing newline. For example, a GET with no body gives
			// "GET\n<accept>\n\n\n<t>\n\n/p?a=1&b=2". Any change to field order, case or
			// separators changes the HMAC.
			cnt.append(method!!.uppercase(Locale.getDefault()))
				.append("\n").append(if ((accept != null)) accept else "")
				.append("\n").append(if (contentType != null) contentType else "")
				.append("\n").append(if (bodyLength == 0L) "" else bodyLength)
				.append("\n").append(t)
				.append("\n").append(
					if ((TextUtils.isEmpty(reqBody)))
						""
					else
						reqBody
				).append("\n")

			val uri = StringBuilder()
			var pathAndQuery: String
			try {
				// The path comes from URI.getPath. The query comes from URI.getQuery, and each key
				// and value is passed through URLDecoder once more. A url that fails to parse is
				// signed with an empty path and query.
				val parsed = URI(url)
				uri.append(parsed.path)
				if (!TextUtils.isEmpty(parsed.query)) {
					val queryString: String = parsed.query
					val map = HashMap<String, String>()
					val arrs =
						queryString.split("&".toRegex()).dropLastWhile { it.isEmpty() }
							.toTypedArray()
					for (arr in arrs) {
						// A pair without "=" has index -1, so substring throws and the catch drops
						// that pair. A repeated key keeps its last value in the map.
						val index: Int = arr.indexOf("=")
						try {
							map[URLDecoder.decode(
								arr.substring(
									0,
									index
								), "UTF-8"
							)] = URLDecoder.decode(
								arr.substring(
									index + 1
								), "UTF-8"
							)
						} catch (e: java.lang.Exception) {
							e.printStackTrace()
						}
					}
					var resultQuery: String? = null
					try {
						val list: ArrayList<MutableMap.MutableEntry<String, String>> =
							ArrayList(map.entries)
						// Entries are ordered with the g0_2(2) comparator. Entries with an empty
						// key are skipped, and the trailing "&" is removed. If this block throws,
						// resultQuery stays null and the path is signed without a query.
						Collections.sort(
							list,
							g0_2(2)
						)
						val sb = StringBuilder()
						for (entry in list) {
							if ("" != entry.key) {
								sb.append(entry.key)
									.append("=")
									.append(entry.value)
									.append("&")
							}
						}
						if (sb.isNotEmpty()) {
							sb.deleteCharAt(sb.length - 1)
						}
						resultQuery = sb.toString()
					} catch (e: java.lang.Exception) {
					}
					if (!TextUtils.isEmpty(resultQuery)) {
						uri.append("?").append(resultQuery)
					}
				}
				pathAndQuery = uri.toString()
			} catch (e: URISyntaxException) {
				e.printStackTrace()
				pathAndQuery = ""
			}
			cnt.append(pathAndQuery)

			GatewayLogHolder.logger.debug(cnt.toString())
			val content = cnt.toString()

			// The Base64 key is decoded and used with the algorithm name stored on the key. Any
			// failure leaves signature empty, but a header of the form "<t>|<keyVersion>|" is
			// still returned.
			try {
				val mac: Mac = Mac.getInstance(algorithm.name)
				mac.init(
					SecretKeySpec(
						Base64.decode(key, Base64.NO_WRAP),
						algorithm.name
					)
				)
				signature = Base64.encodeToString(
					mac.doFinal(content.toByteArray(Charset.forName("UTF-8"))),
					Base64.NO_WRAP
				)
			} catch (e: Exception) {
				val args = arrayOf<Any?>(e)
				e.printStackTrace()
				val errorLogger: GatewayLogger = GatewayLogHolder.logger
				errorLogger.log(6, errorLogger.config.tag, args)
			}
			val headValue = t.toString() + "|" + bean.key!!
					.keyVersion + "|" + signature
			GatewayLogHolder.logger.debug("x-tr-signature: $headValue")
			return headValue
		}

		// Stores the server time offset when the gateway rejects the signature because of clock skew
		@JvmStatic
		fun handleSignFailure(
			statusCode: Int,
			result: String?,
			key: GatewaySignKey
		): Boolean {
			// Returns true only for a non-200 response whose error code is "GW.4410" and whose
			// encrypted message holds a positive server time. A 200 status or an empty body
			// returns false immediately, and so do parse or decrypt failures.
			if ((statusCode == 200 || TextUtils.isEmpty(result))) {
				return false
			}
			var timeOffset = 0L
			var preferences: SharedPreferences? = null
			try {
				val logger: GatewayLogger = GatewayLogHolder.logger
				logger.debug("response$result")
				val response: GatewayResponse =
					fromJson(result, GatewayResponse::class.java) as GatewayResponse
				if ("GW.4410" != response.errorCode) {
					return false
				}
				logger.debug("verify sign failed, retrying update time")

				// errorMsg is decrypted with the request key through SecureUtils.decrypt and then
				// parsed as a TimeBean.
				val timeBean: TimeBean =
					fromJson(SecureUtils.decrypt(response.errorMsg, key.key), TimeBean::class.java) as TimeBean
				if (timeBean.time <= 0L) {
					return false
				}
				val prefsHolder: GatewayPrefsHolder = GatewayPrefsHolder.getInstance(getAppContext())
				// The offset is server time minus the local clock. For example, a server time of
				// 1000500 against a local time of 1000000 stores 500, which generateGatewaySign
				// then adds to every later timestamp.
				timeOffset = timeBean.time - System.currentTimeMillis()
				// When there is no prefs context or no preferences, the method still returns true
				// even though nothing is stored.
				val prefsContext: Context = prefsHolder.context as Context? ?: return true
				if (prefsHolder.preferences as SharedPreferences? == null) {
					var sharedPreferences: SharedPreferences?
					try {
						sharedPreferences = prefsContext.getSharedPreferences("gateway_core", 0)
						prefsHolder.preferences = sharedPreferences
					} catch (e: Exception) {
						sharedPreferences = null
					}
					prefsHolder.preferences = sharedPreferences
				}
				preferences = prefsHolder.preferences as SharedPreferences? ?: return true
			} catch (e: java.lang.Exception) {
				val logger: GatewayLogger = GatewayLogHolder.logger
				logger.log(6, logger.config.tag, arrayOf<Any?>(e))
				return false
			}
			try {
				// apply writes asynchronously. A write error is ignored and true is still
				// returned.
				preferences!!.edit().putLong("time_offset", timeOffset).apply()
			} catch (ignored: Exception) {
			}
			return true
		}

		@JvmStatic
		fun indexOf(array: IntArray, target: Int, start: Int, end: Int): Int {
			// Scans the half-open range [start, end). It returns -1 when target is absent or when
			// start >= end. An index beyond the array still throws from the array access.
			var index = start
			while (index < end) {
				if (array[index] == target) {
					return index
				}
				index++
			}
			return -1
		}

		@JvmStatic
		fun createFlowHolder(block: Function2<*, *, *>): FlowHolder {
			// The same holder is passed as both the first and second argument, and the step
			// returned by FlowBuilder.createCoroutine is kept in nextStep.
			val holder = FlowHolder()
			holder.nextStep = FlowBuilder.createCoroutine(holder, holder, block)
			return holder
		}

		@JvmStatic
		fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
			// Reads the int presence marker that writeParcelable writes: 0 means null, and
			// anything else means an object follows. Reads must mirror the writes in the same
			// order.
			if (parcel.readInt() != 0) {
				return creator.createFromParcel(parcel)
			}
			return null
		}

		@JvmStatic
		fun writeParcelable(parcel: Parcel, parcelable: Parcelable?, flags: Int) {
			// Writes the marker 1 followed by the object, or just the marker 0 for null, matching
			// readParcelable.
			if (parcelable != null) {
				parcel.writeInt(1)
				parcelable.writeToParcel(parcel, flags)
				return
			}
			parcel.writeInt(0)
		}

		@JvmStatic
		fun unsignedShortOf(value: Int): Int {
			// Maps any int into 0..65535. Kotlin's % keeps the sign of the dividend, so a negative
			// remainder is shifted up by 65536. For example, -1 gives 65535 and 70000 gives 4464.
			val remainder = value % 65536
			if (remainder >= 0) {
				return remainder
			}
			return remainder + 65536
		}

		// Adds two millisecond components; infinite values win and opposite infinities yield 9223372036854759646
		@JvmStatic
		fun addMillis(first: Long, second: Long): Long {
			if (first != 4611686018427387903L && first != -4611686018427387903L) {
				if (second != 4611686018427387903L && second != -4611686018427387903L) {
					// A finite sum is clamped to plus or minus 4611686018427387903, so a sum that
					// passes a bound becomes the infinite value instead of growing further. Two
					// finite inputs cannot overflow a Long before the clamp.
					return AndroidHelper.clamp(first + second, -4611686018427387903L, 4611686018427387903L)
				}
				return second
			}
			if (-4611686018427387903L < second && second < 4611686018427387903L) {
				return first
			}
			// The xor of the two signs is non-negative when both infinities point the same way,
			// and then the first is returned. Opposite infinities yield the marker value that
			// parseIsoDuration rejects.
			if ((second xor first) >= 0L) {
				return first
			}
			return 9223372036854759646L
		}

		@JvmStatic
		fun addSuppressedCompat(e: Throwable, exception: Throwable) {
			// Self-suppression is skipped, because Throwable.addSuppressed throws for it. When
			// SdkVersionHolder reports a version below 19, the method cached in
			// SuppressedMethodHolder is invoked by reflection; if it is null, nothing is recorded.
			// In every other case, including an unknown version, the JDK method is used directly.
			if (e !== exception) {
				val sdkInt: Int? = SdkVersionHolder.sdkInt
				if (sdkInt != null && sdkInt < 19) {
					val method: Method? = SuppressedMethodHolder.addSuppressedMethod
					if (method != null) {
						method.invoke(e, exception)
						return
					}
				} else {
					e.addSuppressed(exception)
				}
			}
		}

		// Parses an ISO-8601 duration such as "PT1H30M" or "-P2DT3.5S" into a raw duration value
		@JvmStatic
		fun parseIsoDuration(value: String): Long {
			if (value.length == 0) {
				throw IllegalArgumentException("The string is empty")
			}
			val first = value[0]
			val start: Int
			val isNegative: Boolean
			// A leading sign applies to the whole duration. The next character must be 'P', and at
			// least one more character must follow it.
			if (first == '+') {
				isNegative = false
				start = 1
			} else if (first == '-') {
				isNegative = true
				start = 1
			} else {
				isNegative = false
				start = 0
			}
			if (value.length <= start) {
				throw IllegalArgumentException("No components")
			}
			if (value[start] != 'P') {
				throw IllegalArgumentException("")
			}
			var index = start + 1
			if (index == value.length) {
				throw IllegalArgumentException("")
			}
			var afterTimeMarker = false
			var previousUnit: DurationUnit? = null
			var millis = 0L
			var fractionNanos = 0L
			while (index < value.length) {
				val componentStart = value[index]
				// 'T' may appear only once and must be followed by more text. After it, only H, M
				// and S components are accepted, and D is accepted only before it.
				if (componentStart == 'T') {
					if (!afterTimeMarker) {
						index++
						if (index != value.length) {
							afterTimeMarker = true
							continue
						}
					}
					throw IllegalArgumentException("")
				}
				// When strictness.b is set, a leading '+' or '-' on a component is consumed. A '-'
				// negates that component and its fraction.
				val strictness = kotlin.time.d_2.e
				var position = index
				var sign = 1
				if (strictness.b) {
					val signChar = value[index]
					if (signChar == '+') {
						position = index + 1
					} else if (signChar == '-') {
						position = index + 1
						sign = -1
					}
				}
				// Leading zeros are skipped before digits accumulate, so they never count toward
				// the overflow limit.
				while (position < value.length && value[position] == '0') {
					position++
				}
				val signLength = if (componentStart != '+' && componentStart != '-') 0 else 1
				var number = 0L
				var overflow = false
				while (position < value.length) {
					val ch = value[position].code
					if (ch < 48 || ch >= 58) {
						break
					}
					val digit = ch - 48
					// Digits accumulate while number stays within strictness.c, with strictness.d
					// as the limit on the last digit. Past that limit, overflow is flagged, the
					// remaining digits are skipped, and number becomes strictness.a.
					if (number <= strictness.c && (number != strictness.c || digit <= strictness.d)) {
						number = number * 10 + digit
						position++
					} else {
						overflow = true
						break
					}
				}
				if (overflow) {
					while (position < value.length) {
						val ch = value[position]
						if ('0' > ch || ch >= ':') {
							break
						}
						position++
					}
				}
				// A component needs at least one digit followed by a unit letter. For example,
				// "PTS" fails because it has no digit, and "PT5" fails because the text ends
				// before a unit.
				if (position == value.length || position == index + signLength) {
					throw IllegalArgumentException("")
				}
				if (overflow) {
					number = strictness.a
				}
				// Up to six fraction digits go into high and up to nine more into low, each padded
				// on the right with zeros; digits beyond fifteen are skipped. For "1.5", high is
				// 500000 and low is 0, giving 500000000000000 units of 1e-15 s. The seconds factor
				// 1e-06 turns that into 500000000 nanoseconds. A fraction is accepted only when
				// 'S' follows it.
				if (value[position] == '.') {
					val fractionStart = position + 1
					position += 7
					val firstEnd = Math.min(position, value.length)
					var firstPos = fractionStart
					var high = 0
					while (firstPos < firstEnd) {
						val ch = value[firstPos].code
						if (48 > ch || ch >= 58) {
							break
						}
						high = (ch - 48) + high * 10
						firstPos++
					}
					val highPad = 6 - (firstPos - fractionStart)
					for (i in 0 until highPad) {
						high *= 10
					}
					val secondEnd = Math.min(firstPos + 9, value.length)
					position = firstPos
					var low = 0
					while (position < secondEnd) {
						val ch = value[position].code
						if (48 > ch || ch >= 58) {
							break
						}
						low = (ch - 48) + low * 10
						position++
					}
					val lowPad = 9 - (position - firstPos)
					for (i in 0 until lowPad) {
						low *= 10
					}
					while (position < value.length) {
						val ch = value[position]
						if ('0' > ch || ch >= ':') {
							break
						}
						position++
					}
					// The fraction must contain at least one digit and be followed by 'S'. So
					// "PT1.S" and "PT1.5M" are both rejected.
					if (position == fractionStart || position == value.length || value[position] != 'S') {
						throw IllegalArgumentException("")
					}
					val fractionUnit = DurationUnit.SECONDS
					val fraction = (high.toLong() * 1000000000 + low).toDouble()
					val factor: Double = when (fractionUnit.ordinal) {
						0 -> 1e-15
						1 -> 1e-12
						2 -> 1e-09
						3 -> 1e-06
						4 -> 6e-05
						5 -> 0.0036
						6 -> 0.0864
						else -> throw IllegalStateException("Unknown unit: $fractionUnit")
					}
					fractionNanos = SecureUtils.roundToLong(fraction * factor) * sign.toLong()
				}
				val unit: DurationUnit? = when (value[position]) {
					'D' -> DurationUnit.DAYS
					'H' -> DurationUnit.HOURS
					'M' -> DurationUnit.MINUTES
					'S' -> DurationUnit.SECONDS
					else -> null
				}
				if (unit == null) {
					throw IllegalArgumentException("Unknown duration unit short name: " + value[position])
				}
				// Units must strictly decrease, with DAYS above HOURS, HOURS above MINUTES and
				// MINUTES above SECONDS. So "PT1M2H" fails, and so does a repeated unit.
				if (previousUnit != null && previousUnit.compareTo(unit) <= 0) {
					throw IllegalArgumentException("Unexpected order of duration components")
				}
				if (unit == DurationUnit.DAYS) {
					if (afterTimeMarker) {
						throw IllegalArgumentException("")
					}
					// Days can only be the first component, so assigning millis directly loses
					// nothing.
					millis = AndroidHelper.toMillis(number, unit) * sign
				} else {
					if (!afterTimeMarker) {
						throw IllegalArgumentException("")
					}
					// Time components are summed with addMillis. Reaching the opposite-infinity
					// marker is rejected.
					millis = addMillis(millis, AndroidHelper.toMillis(number, unit) * sign)
					if (millis == 9223372036854759646L) {
						throw IllegalArgumentException("")
					}
				}
				index = position + 1
				previousUnit = unit
			}
			// The millisecond and nanosecond parts are each turned into a raw duration by
			// longToDuration and then combined. A negative overall sign negates the result, except
			// when the result equals kotlin.time.a_2.f, which is returned as it is.
			var result = kotlin.time.a_2.f(
				longToDuration(millis, DurationUnit.MILLISECONDS),
				longToDuration(fractionNanos, DurationUnit.NANOSECONDS)
			)
			if (isNegative) {
				if (result == kotlin.time.a_2.f) {
					return result
				}
				result = kotlin.time.a_2.j(result)
			}
			return result
		}

		@JvmStatic
		fun asList(vararg values: Int): List<*> {
			// An empty input returns the shared immutable Collections.EMPTY_LIST. Any other input
			// is passed to b_2 together with 0 and values.size; toIntArray recognises that type.
			if (values.size == 0) {
				return Collections.EMPTY_LIST
			}
			return com.google.common.primitives.b_2(0, values.size, values)
		}

		@JvmStatic
		fun badPositionIndex(index: Int, size: Int, desc: String): String {
			// Only builds the message. A negative index is reported first. A negative size is
			// checked only when the index is non-negative, and then it throws
			// IllegalArgumentException instead of returning.
			if (index < 0) {
				return AndroidHelper.format("%s (%s) must not be negative", desc, index)
			}
			if (size < 0) {
				throw IllegalArgumentException(com.mbridge.msdk.advanced.signal.c_2.j(size, "negative size: "))
			}
			return AndroidHelper.format("%s (%s) must not be greater than size (%s)", desc, index, size)
		}

		@JvmStatic
		fun resolveInteger(context: Context, attr: Int, defaultValue: Int): Int {
			// Only a resolved value of type 16 returns its data. Any other type, or an unresolved
			// attribute, gives defaultValue.
			val value: TypedValue? = ThemeAttrResolver.resolve(context, attr)
			if (value != null && value.type == 16) {
				return value.data
			}
			return defaultValue
		}

		@JvmStatic
		fun <T> createProxy(type: Class<T>, handler: InvocationHandler?): T? {
			// A null handler returns null instead of a proxy. type must be an interface visible
			// from AppUtils' class loader, because the proxy implements only that one interface.
			if (handler == null) {
				return null
			}
			return type.cast(
				Proxy.newProxyInstance(AppUtils::class.java.getClassLoader(), arrayOf<Class<*>>(type), handler)
			)
		}

		@JvmStatic
		fun checkArgument(value: Long, template: String, expression: Boolean) {
			// The template is formatted with value only when the check fails.
			if (!expression) {
				throw IllegalArgumentException(AndroidHelper.format(template, value))
			}
		}

		@JvmStatic
		fun runOnMainThread(runnable: Runnable) {
			// Always posts, even on the main thread, so the runnable runs after the current
			// message finishes rather than inline.
			Handler(Looper.getMainLooper()).postDelayed(runnable, 0L)
		}

		@JvmStatic
		fun checkArgument(expression: Boolean) {
			if (!expression) {
				throw IllegalArgumentException()
			}
		}

		@JvmStatic
		fun saturatedCast(value: Long): Int {
			// For example, 3000000000 gives Int.MAX_VALUE and -3000000000 gives Int.MIN_VALUE,
			// while values inside the Int range pass through unchanged.
			if (value > 2147483647L) {
				return Int.MAX_VALUE
			}
			if (value < -2147483648L) {
				return Int.MIN_VALUE
			}
			return value.toInt()
		}

		@JvmStatic
		fun checkArgument(expression: Boolean, message: String?) {
			if (!expression) {
				throw IllegalArgumentException(message)
			}
		}

		@JvmStatic
		fun stackTraceString(e: Throwable): String {
			// The text includes causes and suppressed exceptions, as printStackTrace prints them.
			val writer = StringWriter()
			val printWriter = PrintWriter(writer)
			e.printStackTrace(printWriter)
			printWriter.flush()
			return writer.toString()
		}

		@JvmStatic
		fun checkElementIndex(index: Int, size: Int) {
			// Valid when 0 <= index < size. A negative index is reported before size is looked at,
			// while a non-negative index with a negative size throws IllegalArgumentException.
			if (index >= 0 && index < size) {
				return
			}
			val message: String
			if (index >= 0) {
				if (size < 0) {
					throw IllegalArgumentException(com.mbridge.msdk.advanced.signal.c_2.j(size, "negative size: "))
				}
				message = AndroidHelper.format("%s (%s) must be less than size (%s)", "index", index, size)
			} else {
				message = AndroidHelper.format("%s (%s) must not be negative", "index", index)
			}
			throw IndexOutOfBoundsException(message)
		}

		@JvmStatic
		fun toIntArray(collection: Collection<*>): IntArray {
			// A b_2 is copied from its array b over the range c to d without unboxing. Any other
			// collection is unboxed element by element, so a null or non-Number element throws.
			if (collection is com.google.common.primitives.b_2) {
				return Arrays.copyOfRange(collection.b, collection.c, collection.d)
			}
			val boxed = collection.toTypedArray()
			val length = boxed.size
			val result = IntArray(length)
			for (i in 0 until length) {
				result[i] = (boxed[i] as Number).toInt()
			}
			return result
		}

		@JvmStatic
		fun checkNotNull(reference: Any?, message: String?) {
			if (reference == null) {
				throw NullPointerException(message)
			}
		}

		@JvmStatic
		fun toCssRgba(color: Int): String {
			// Alpha is scaled to 0..1 with three decimals. It is formatted in an invariant locale,
			// so the decimal separator is always a point. For example, 0x80FF0000 gives
			// "rgba(255,0,0,0.502)".
			return Util.formatInvariant(
				"rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color),
				Color.alpha(color) / 255.0
			)
		}

		@JvmStatic
		fun checkPositionIndex(index: Int, size: Int) {
			// Unlike checkElementIndex, a position index may equal size.
			if (index < 0 || index > size) {
				throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
			}
		}

		@JvmStatic
		fun intToDuration(value: Int, unit: DurationUnit): Long {
			// An Int in any unit up to SECONDS always fits in nanoseconds: about 2.1e9 seconds is
			// about 2.1e18 ns, below the nanosecond bound. So the count is shifted left with the
			// low bit left at 0. Larger units go through the range checks in longToDuration.
			if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
				return AndroidHelper.convertUnit(value.toLong(), unit, DurationUnit.NANOSECONDS) shl 1
			}
			return longToDuration(value.toLong(), unit)
		}

		@JvmStatic
		fun checkPositionIndexes(start: Int, end: Int, size: Int) {
			if (start < 0 || end < start || end > size) {
				throw IndexOutOfBoundsException(
					if (start >= 0 && start <= size)
						(if (end >= 0 && end <= size)
							AndroidHelper.format("end index (%s) must not be less than start index (%s)", end, start)
						else
							badPositionIndex(end, size, "end index"))
					else
						badPositionIndex(start, size, "start index")
				)
			}
		}

		@JvmStatic
		fun longToDuration(value: Long, unit: DurationUnit): Long {
			// Values within plus or minus 4611686018426999999 nanoseconds become a nanosecond
			// count shifted left, with low bit 0. Larger values become milliseconds through
			// durationOfMillis, with low bit 1. Units of milliseconds or larger are converted by
			// AndroidHelper.toMillis with the sign put back afterwards. Smaller units use
			// convertUnitOverflow, clamped to the millisecond bounds.
			val nanoseconds = DurationUnit.NANOSECONDS
			val maxInUnit = AndroidHelper.convertUnit(4611686018426999999L, nanoseconds, unit)
			if (-maxInUnit <= value && value <= maxInUnit) {
				return AndroidHelper.convertUnit(value, unit, nanoseconds) shl 1
			}
			val milliseconds = DurationUnit.MILLISECONDS
			if (unit.compareTo(milliseconds) >= 0) {
				// Long.MIN_VALUE is raised by one before Math.abs, because its absolute value does
				// not fit in a Long.
				val sign = java.lang.Long.signum(value).toLong()
				return durationOfMillis(
					AndroidHelper.toMillis(
						Math.abs(if (value < -9223372036854775807L) -9223372036854775807L else value),
						unit
					) * sign
				)
			}
			return durationOfMillis(
				AndroidHelper.clamp(
					AndroidHelper.convertUnitOverflow(value, unit, milliseconds),
					-4611686018427387903L,
					4611686018427387903L
				)
			)
		}

		@JvmStatic
		fun checkRadix(radix: Int) {
			// Accepts 2 to 36 inclusive. Anything else throws with the valid range in the message.
			if (2 > radix || radix >= 37) {
				throw IllegalArgumentException(
					e_2.s(radix, "radix ", " was not in valid range ").append(NumericRange(2, 36, 1))
						.toString()
				)
			}
		}

		@JvmStatic
		fun toLowerCaseAscii(value: String): String {
			// Returns the same instance when no A-Z character is present. At the first upper-case
			// letter it copies the string to a char array and flips bit 0x20 on each remaining A-Z
			// character. Non-ASCII letters are left alone, so "abÇD" becomes "abÇd".
			val length = value.length
			var i = 0
			while (i < length) {
				val ch = value[i]
				if (ch >= 'A' && ch <= 'Z') {
					val chars = value.toCharArray()
					while (i < length) {
						val c = chars[i]
						if (c >= 'A' && c <= 'Z') {
							chars[i] = (c.code xor 0x20).toChar()
						}
						i++
					}
					return String(chars)
				}
				i++
			}
			return value
		}

		@JvmStatic
		fun checkState(expression: Boolean) {
			if (!expression) {
				throw IllegalStateException()
			}
		}

		@JvmStatic
		fun toUpperCaseAscii(value: String): String {
			// Mirrors toLowerCaseAscii for a-z. For example, "abß" becomes "ABß", and a string
			// with no lower-case ASCII letter comes back as the same instance.
			val length = value.length
			var i = 0
			while (i < length) {
				val ch = value[i]
				if (ch >= 'a' && ch <= 'z') {
					val chars = value.toCharArray()
					while (i < length) {
						val c = chars[i]
						if (c >= 'a' && c <= 'z') {
							chars[i] = (c.code xor 0x20).toChar()
						}
						i++
					}
					return String(chars)
				}
				i++
			}
			return value
		}

		@JvmStatic
		fun checkState(expression: Boolean, message: String?) {
			if (!expression) {
				throw IllegalStateException(message)
			}
		}

		// Falls back to a blocking send when the channel cannot take the value right away
		@JvmStatic
		fun sendVolumeChange(channel: SendChannel<VolumeSettingsChange>, change: VolumeSettingsChange) {
			// trySend fails when the buffer is full or the channel is closed, and both cases take
			// the blocking path.
			if (!channel.trySend(change).isFailure) {
				return
			}
			// runBlocking holds the calling thread until send completes or fails. runCatching
			// swallows a send failure, such as a closed channel, so the caller never sees it.
			runBlocking(EmptyCoroutineContext) {
				runCatching { channel.send(change) }
			}
		}

		@JvmStatic
		fun checkedAdd(first: Int, second: Int): Int {
			// The sum is computed as a Long so that overflow can be detected. For example,
			// 2147483647 + 1 gives 2147483648, which does not survive toInt and throws
			// ArithmeticException.
			val sum = first.toLong() + second
			val result = sum.toInt()
			if (sum != result.toLong()) {
				throw ArithmeticException(e_2.d(first, second, "overflow: checkedAdd(", ", ", ")"))
			}
			return result
		}

		@JvmStatic
		fun checkedCast(value: Long): Int {
			// toInt keeps only the low 32 bits, and the round-trip check rejects anything outside
			// the Int range. For example, 4294967296 becomes 0 and fails.
			val result = value.toInt()
			checkArgument(value, "Out of range: %s", result.toLong() == value)
			return result
		}

		@JvmStatic
		fun closeFinally(closeable: Closeable?, cause: Throwable?) {
			// With no pending failure, an exception from close propagates. With a pending failure,
			// the close exception is added as suppressed to cause, so the original failure stays
			// the primary one.
			if (closeable != null) {
				if (cause == null) {
					closeable.close()
					return
				}
				try {
					closeable.close()
				} catch (e: Throwable) {
					addSuppressedCompat(cause, e)
				}
			}
		}

		// Raw duration value in milliseconds: shifted left with the lowest bit set
		@JvmStatic
		fun durationOfMillis(millis: Long): Long {
			// For example, 5 ms gives 11. longToDuration uses this form for values beyond the
			// nanosecond range.
			return (millis shl 1) + 1L
		}

		@JvmStatic
		fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
			// The lower-case pass after the upper-case pass also matches characters whose
			// upper-case forms differ but whose lower-case forms agree.
			if (first == second) {
				return true
			}
			if (!ignoreCase) {
				return false
			}
			val upperFirst = Character.toUpperCase(first)
			val upperSecond = Character.toUpperCase(second)
			return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
		}

		@JvmStatic
		fun equalsIgnoreCaseAscii(sequence: CharSequence, value: String): Boolean {
			// Reference-equal inputs return true before the lengths are compared.
			val length = sequence.length
			if (sequence === value) {
				return true
			}
			if (length != value.length) {
				return false
			}
			for (i in 0 until length) {
				val first = sequence[i]
				val second = value[i]
				if (first != second) {
					// fold ASCII letters to 0..25 and compare them case-insensitively
					val folded = ((first.code or 0x20) - 97).toChar()
					// A folded value below 26 means the character is an ASCII letter, and then
					// both sides must fold to the same value. For example, 'A' and 'a' both fold
					// to 0 and match. '[' and '{' differ only by the same bit but fold to 26, so
					// they fail.
					if (folded >= '\u001a' || folded != ((second.code or 0x20) - 97).toChar()) {
						return false
					}
				}
			}
			return true
		}

		@JvmStatic
		fun fromByteArray(bytes: ByteArray): Int {
			// Reads the first four bytes as a big-endian int and ignores any extra bytes. Masking
			// with 0xff stops sign extension for bytes 1 to 3, while byte 0 keeps its sign in the
			// top bits. For example, {1, 2, 3, 4} gives 0x01020304 and {0xFF, 0, 0, 0} gives
			// -16777216.
			val length = bytes.size
			if (bytes.size < 4) {
				throw IllegalArgumentException(AndroidHelper.format("array too small: %s < %s", length, 4))
			}
			val b1 = bytes[0].toInt()
			val b2 = bytes[1].toInt()
			val b3 = bytes[2].toInt()
			return (bytes[3].toInt() and 0xff) or ((b1 shl 24) or ((b2 and 0xff) shl 16) or ((b3 and 0xff) shl 8))
		}
	}

	abstract fun handleGesture(event: GestureEvent, x: Float, y: Float)

	abstract fun onMessage(message: String)

	abstract fun resolveState(value: t_2): Int

	// By default every element is accepted; a subclass overrides this to filter.
	open fun accepts(element: k1): Boolean {
		return true
	}

	// Every primitive encode method that a subclass does not override ends here. It throws
	// UnsupportedSerializationException naming the value's class and the encoder's class.
	open fun encodeUnsupported(value: Any) {
		throw UnsupportedSerializationException(
				"Non-serializable ${value::class} is not supported by ${this::class} encoder"
		)
	}

	override fun encodeBoolean(value: Boolean) = encodeUnsupported(value)

	override fun encodeInt(value: Int) = encodeUnsupported(value)

	override fun encodeFloat(value: Float) = encodeUnsupported(value)

	override fun encodeDouble(value: Double) = encodeUnsupported(value)

	override fun encodeLong(value: Long) = encodeUnsupported(value)

	override fun encodeString(value: String) = encodeUnsupported(value)

	override fun encodeChar(value: Char) = encodeUnsupported(value)

	override fun encodeByte(value: Byte) = encodeUnsupported(value)

	override fun encodeShort(value: Short) = encodeUnsupported(value)

	// An enum arrives as its ordinal index, so the error message names Int rather than the enum
	// type.
	override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = encodeUnsupported(index)

	// Structures and collections return this, so nested objects are written by the same encoder,
	// and endStructure does nothing by default. A subclass that needs per-level state must
	// override both.
	override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this
	override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder = beginStructure(descriptor)

	// Inline values are written by this same encoder.
	override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

	// Null is rejected unless a subclass overrides this. Nullable elements go through
	// AndroidHelper.encodeNullable instead.
	override fun encodeNull() {
		throw UnsupportedSerializationException("'null' is not supported by default")
	}

	// The serializer drives the encoding by calling back into this encoder's encode and structure
	// methods.
	override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) = serializer.serialize(this, value)

	override fun endStructure(descriptor: SerialDescriptor) {
	}

	// Properties that hold their default value are always written.
	override fun shouldEncodeElementDefault(descriptor: SerialDescriptor): Boolean {
		return true
	}

	// Runs before every element write with the descriptor and element index. The default does
	// nothing.
	open fun beforeElement(descriptor: SerialDescriptor, index: Int) {

	}

	override fun <T> encodeSerializableElement(
		descriptor: SerialDescriptor,
		index: Int,
		serializer: SerializationStrategy<T>,
		value: T
	) {
		// Every element method follows the same two steps: beforeElement, then the matching
		// single-value method. So overriding a single-value encode method covers both plain writes
		// and element writes.
		beforeElement(descriptor, index)
		encodeSerializableValue(serializer, value)
	}

	override fun <T : Any> encodeNullableSerializableElement(
		descriptor: SerialDescriptor,
		index: Int,
		serializer: SerializationStrategy<T>,
		value: T?
	) {
		beforeElement(descriptor, index)
		AndroidHelper.encodeNullable(this, serializer, value)
	}

	override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
		beforeElement(descriptor, index)
		encodeFloat(value)
	}

	override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
		beforeElement(descriptor, index)
		encodeDouble(value)
	}

	override fun encodeByteElement(descriptor: ElementDescriptor, index: Int, value: Byte) {
		// The byte, short, char and inline element writes take an ElementDescriptor rather than a
		// SerialDescriptor, but they follow the same two steps.
		beforeElement(descriptor, index)
		encodeByte(value)
	}

	override fun encodeShortElement(descriptor: ElementDescriptor, index: Int, value: Short) {
		beforeElement(descriptor, index)
		encodeShort(value)
	}

	override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
		beforeElement(descriptor, index)
		encodeLong(value)
	}

	override fun encodeCharElement(descriptor: ElementDescriptor, index: Int, value: Char) {
		beforeElement(descriptor, index)
		encodeChar(value)
	}

	override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
		beforeElement(descriptor, index)
		encodeInt(value)
	}

	override fun encodeInlineElement(descriptor: ElementDescriptor, index: Int): Encoder {
		// beforeElement runs for the parent descriptor, and then the encoder for the element's own
		// descriptor is returned. By default that is this encoder.
		beforeElement(descriptor, index)
		return encodeInline(descriptor.getElementDescriptor(index))
	}

	override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
		beforeElement(descriptor, index)
		encodeBoolean(value)
	}

	override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
		beforeElement(descriptor, index)
		encodeString(value)
	}

}
