/*
 * Packs one captured value and an integer selector into a zero-argument function, so one class can
 * stand in for many deferred calls. invoke casts the value to the type its selector expects and
 * runs that branch, so a mismatched pair fails with ClassCastException only when called. Selector
 * 0 attaches a Recreator observer to the owner's lifecycle and returns Unit. Selectors 16 and 18
 * build serial descriptors and hand element setup to DispatchFunction1 with selectors 16 and 26.
 */
package androidx.savedstate

import android.content.Context
import app.bridge.DispatchFunction1
import builders.DescriptorFactory
import com.inmobi.media.A0
import com.inmobi.media.Ed
import com.inmobi.media.Ic
import com.inmobi.media.L0
import com.inmobi.media.S2
import com.inmobi.media.V5
import com.inmobi.media.Wm
import com.inmobi.media.a2_2
import com.inmobi.media.bb
import com.inmobi.media.ci
import com.inmobi.media.d_2
import com.inmobi.media.fd
import com.inmobi.media.i3_2
import com.inmobi.media.ja
import com.inmobi.media.q
import com.inmobi.media.y2_2
import descriptor.ClassContextDescriptor
import descriptor.DescriptorImpl
import descriptor.PolymorphicKinds
import descriptor.StructureKinds
import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlinx.serialization.descriptors.SerialDescriptor
import serializer.PolymorphicTypeSerializer
import serialsupport.DescriptorHashing
import serialsupport.ObjectSerializer

public class a_2 public constructor (
	@JvmField public val c: Any,
	@JvmField public val b: Int
) : Function0<Any?> {
	override fun invoke (): Any? {
		return when (b) {
			0 -> {
				val that = c as SavedStateRegistryOwner
				
				that.lifecycle.addObserver(Recreator(that))
				Unit
			}
			
			1 -> A0.b(c as A0)
			
			2 -> Ed.a(c as Ed)
			
			3 -> Ic.a(c as Ic)
			
			4 -> L0.a(c as L0)
			
			5 -> V5.a(c as V5)
			
			6 -> Wm.a(c as Wm)
			
			7 -> a2_2.e(c as a2_2)
			
			8 -> bb.a(c as bb)
			
			9 -> ci.l(c as String)
			
			10 -> d_2.b(c as Function0<*>)
			
			11 -> fd.a(c as fd)
			
			12 -> i3_2.b(c as S2)
			
			13 -> ja.d(c as ja)
			
			14 -> q.a(c as Context)
			
			15 -> y2_2.a(c as y2_2)
			
			16 -> {
				val that = c as ObjectSerializer
				
				DescriptorFactory.create("kotlin.Unit", StructureKinds.OBJECT, arrayOf<SerialDescriptor>(), DispatchFunction1(that, 16))
			}
			
			17 -> kotlin.jvm.internal.i.l(c as Array<Any?>)
			
			18 -> {
				val that = c as PolymorphicTypeSerializer
				// The elements come from DispatchFunction1 selector 26: a "type" string element
				// and a contextual "value" element whose name embeds the base class.
				val descriptor = DescriptorFactory.create("kotlinx.serialization.Polymorphic", PolymorphicKinds.OPEN, arrayOf<SerialDescriptor>(), DispatchFunction1(that, 26))
				val context = that.baseClass
				
				ClassContextDescriptor(descriptor, context)
			}
			
			// Only the first list item is read, so an empty list throws here.
			19 -> ((c as ArrayList<*>)[0] as KType).g()
			
			else -> {
				// Every selector above 19 lands here, so the value must be a DescriptorImpl.
				val that = c as DescriptorImpl
				
				DescriptorHashing.hashCodeOf(that, that.typeParameters)
			}
		}
	}
}
