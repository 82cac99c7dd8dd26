/*
 * Holds a selector, a receiver and one argument, and runs the matching branch when invoked with no
 * arguments. Selector 4 returns the serializer's overriddenDescriptor if one is set. Otherwise it
 * builds an EnumDescriptor from the given name, with one element per enum value. Selector 5 maps
 * each JsonNames alternative name to the index of the element that declares it.
 */
package app.bridge

import android.content.Context
import android.view.View
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Ao
import com.inmobi.media.c_2
import com.inmobi.media.s5_2
import com.inmobi.media.sn
import com.inmobi.media.tn
import com.inmobi.media.zo
import descriptor.EnumKinds
import app.json.JsonContext
import json.IndexedFieldException
import jsontree.JsonNaming
import kotlin.jvm.functions.Function0
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonNames
import serialsupport.EnumDescriptor
import serialsupport.EnumSerializer

public class MultiDispatchFunction0 public constructor (
	@JvmField public val type: Int,
	@JvmField public val receiver: Any,
	@JvmField public val argument: Any
) : Function0<Any?> {
	override fun invoke (): Any? {
		return when (type) {
			0 -> Ao.a(receiver as View, argument as zo)
			
			1 -> c_2.a(receiver as c_2, argument as s5_2)
			
			2 -> com.inmobi.media.q.a(receiver as Context, argument as com.inmobi.media.k)
			
			3 -> tn.a(receiver as View, argument as sn)
			
			4 -> {
				val that = receiver as EnumSerializer
				val name = argument as String
				
				// The descriptor is sized to values.size and filled in values order, so element i
				// matches values[i].
				that.overriddenDescriptor as EnumDescriptor? ?: EnumDescriptor(name, that.values.size).apply {
					for (entry in that.values) {
						addElement(entry.name, false)
					}
				}
			}
			
			5 -> {
				val that = receiver as SerialDescriptor
				val value = argument as JsonContext
				
				val configuration = value.configuration
				JsonNaming.resolveStrategy(value, that)
				
				val b = LinkedHashMap<String, Int>()
				
				for (i in 0 until that.elementsCount) {
					// Elements with no JsonNames annotation, or more than one, give null from
					// singleOrNull and are skipped.
					val symbol = that.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()?.names ?: continue
					
					// Each alternative name may belong to only one element
					for (it in symbol) {
						val candidate = if (that.kind == EnumKinds.ENUM) "enum value" else "property"
						
						if (b.containsKey(it)) {
							// A repeated name throws and reports both elements; for example, "id"
							// on elements 0 and 2 fails at element 2 and names element 0 from the
							// map.
							throw IndexedFieldException("The suggested name '$it' for $candidate ${that.getElementName(i)} is already one of the names for $candidate ${that.getElementName((kotlin.collections.b0_2.k(b, it) as Number).toInt())} in ${that}")
						}
						
						b.put(it, i)
					}
				}
				
				// When no alternative names were found, v_2.b is returned instead of the empty
				// map.
				b.ifEmpty { kotlin.collections.v_2.b }
			}
			
			else -> InMobiBanner.a(receiver as InMobiBanner, argument as ByteArray)
		}
	}
}
