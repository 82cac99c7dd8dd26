/*
 * Holds three captured values and a selector, and on invoke passes the values in order to a static
 * helper. Selectors 0 and 1 call Fl.a with an XmlPullParser and differ only in the third
 * argument's type; any other selector calls e_2.a.
 */
package app.bridge

import com.inmobi.media.Eg
import com.inmobi.media.Fl
import com.inmobi.media.M0
import kotlin.jvm.functions.Function0
import org.xmlpull.v1.XmlPullParser

public class ParsingInvoker public constructor (
	@JvmField public val first: Any,
	@JvmField public val second: Any,
	@JvmField public val third: Any,
	@JvmField public val type: Int
) : Function0<Any?> {
	override fun invoke (): Any? {
		return when (type) {
			0 -> Fl.a(first as XmlPullParser, second as Fl, third as ArrayList<*>)
			
			1 -> Fl.a(first as XmlPullParser, second as Fl, third as kotlin.jvm.internal.x_2)
			
			else -> com.inmobi.media.e_2.a(first as Function0<*>, second as M0, third as Eg)
		}
	}
}
