/*
 * Packs a receiver and an integer selector into a two-argument function. Selectors 2 and 3 search
 * a character sequence from a start index. They return a Pair of the match position and match
 * length, or null when nothing is found. Selector 2 searches for any of a set of characters, and
 * selector 3 for any string in a list. The remaining selectors delegate to static helpers, and the
 * default branch passes a SafeCollector to a.
 */
package app.bridge

import com.inmobi.media.Ua
import com.inmobi.media.V5
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.a
import ranges.NumericProgression
import ranges.NumericRange

public class DispatchFunction2 public constructor (
	@JvmField public val receiver: Any,
	@JvmField public val type: Int
) : Function2<Any?, Any?, Any?> {
	override fun invoke (p1: Any?, p2: Any?): Any? {
		return when (type) {
			0 -> Ua.a(receiver as Ua, p1 as String?, p2 as Map<*, *>?)
			
			1 -> V5.a(receiver as V5, p1 as String?, p2 as Map<*, *>?)
			
			2 -> {
				val that = receiver as CharArray
				val char = p1 as CharSequence
				val index = p2 as Int
				val i = kotlin.text.i.b1(char, that, index, false)
				
				if (i < 0) {
					null
				}
				else {
					// A single character matched, so the length is always 1.
					Pair(i, 1)
				}
			}
			
			3 -> {
				val that = receiver as List<*>
				val char = p1 as CharSequence
				var index = p2 as Int
				val value = that as Collection<*>
				
				// A one-string list is handed to a1 in one call; longer lists are scanned index by
				// index.
				val match = if (value.size == 1) {
					val string = value.single() as String
					val found = kotlin.text.i.a1(char, string, index, false, 4)
					
					if (found >= 0) Pair(found, string) else null
				}
				else {
					// A negative start is clamped, so -3 scans from 0.
					index = if (index < 0) 0 else index
					
					val range: NumericProgression = NumericRange(index, char.length, 1)
					val step = range.step
					val last = range.last
					var result: Pair<Int, String>? = null
					
					// Walk the indices and stop at the first one where any of the strings starts
					if (((step > 0) && (index <= last)) || ((step < 0) && (last <= index))) {
						while (true) {
							// The first string in list order that matches at an index wins, so
							// "ab" listed before "abc" is reported with length 2.
							val b = value.firstOrNull { strings ->
								val string = strings as String
								
								if (char is String) {
									kotlin.text.q.L0(string, 0, char, index, string.length, false)
								}
								else {
									kotlin.text.i.h1(string, 0, char, index, string.length, false)
								}
							} as String?
							
							if (b != null) {
								result = Pair(index, b)
								break
							}
							
							if (index == last) {
								break
							}
							
							index += step
						}
					}
					
					result
				}
				
				match.let {
					if (it != null) {
						// Only the position and the matched string's length are returned, not the
						// string itself.
						Pair(it.first, (it.second as String).length)
					}
					else {
						null
					}
				}
			}
			
			else -> a(receiver as SafeCollector<*>, p1 as Int, p2 as CoroutineContext.Element)
		}
	}
}
