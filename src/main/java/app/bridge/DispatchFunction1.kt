/*
 * Packs a receiver and an integer selector into a one-argument function, letting one class stand
 * in for many lambdas. invoke casts both the receiver and the argument to the types the selector
 * expects, so a wrong pairing raises ClassCastException. Several branches fill kotlinx
 * serialization descriptor builders: selector 18 declares a triple's three elements, and selector
 * 26 declares a polymorphic value's type and value elements. Selector 17 and the default branch
 * format one element as "name: serialName". The secondary constructor fixes the selector to 25,
 * the branch that resumes a PendingResult.
 */
package app.bridge

import builders.DescriptorFactory
import com.google.common.base.p
import com.inmobi.media.Bh
import com.inmobi.media.Df
import com.inmobi.media.I2
import com.inmobi.media.La
import com.inmobi.media.Ne
import com.inmobi.media.Q5
import com.inmobi.media.V5
import com.inmobi.media.W
import com.inmobi.media.Z
import com.inmobi.media.a6
import com.inmobi.media.ce
import com.inmobi.media.ci
import com.inmobi.media.ff
import com.inmobi.media.fk
import com.inmobi.media.hb
import com.inmobi.media.ib
import com.inmobi.media.ja
import com.inmobi.media.m4_2
import com.inmobi.media.r5
import com.inmobi.media.r7
import com.inmobi.media.te
import com.inmobi.media.va
import com.inmobi.media.xc
import completion.PendingResult
import completion.ResultRequest
import descriptor.DescriptorBuilder
import descriptor.DescriptorImpl
import descriptor.SerialKinds
import app.json.JsonElement
import jsontree.TreeEncoder
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.d0_2
import kotlinx.serialization.descriptors.SerialDescriptor
import org.json.JSONObject
import serializer.PolymorphicTypeSerializer
import serialsupport.GeneratedDescriptor
import serialsupport.ObjectSerializer
import serialsupport.StringTypeSerializer
import serialsupport.TripleSerializer

public class DispatchFunction1 public constructor (
	@JvmField public val receiver: Any,
	@JvmField public val type: Int
) : Function1<Any?, Any?> {
	override fun invoke (p1: Any?): Any? {
		return when (type) {
			0 -> Bh.a(receiver as Set<*>, p1 as m4_2?)
			
			1 -> La.a(receiver as La, p1 as I2?)
			
			2 -> Q5.a(receiver as Q5, p1 as JSONObject?)
			
			3 -> V5.a(receiver as V5, p1 as JSONObject?)
			
			4 -> Z.a(receiver as Z, p1 as W?)
			
			5 -> com.inmobi.media.a2_2.a(receiver as com.inmobi.media.a2_2, p1 as a6?)
			
			6 -> ce.a(receiver as te, p1 as Short?)
			
			7 -> ci.a(receiver as ci, p1 as Boolean)
			
			8 -> ff.a(receiver as ff, p1 as Throwable?)
			
			9 -> fk.a(receiver as fk, p1 as I2?)
			
			10 -> hb.a(receiver as ib, p1 as W?)
			
			11 -> ja.a(receiver as ja, p1 as a6?)
			
			12 -> r5.a(receiver as r5, p1 as Throwable?)
			
			13 -> r7.a(receiver as Df, p1 as ci?)
			
			14 -> va.a(receiver as va, p1 as Ne?)
			
			15 -> xc.a(receiver as IntArray, p1 as I2?)
			
			16 -> {
				val that = receiver as ObjectSerializer
				val value = p1 as DescriptorBuilder
				
				value.annotations = kotlin.collections.u_2.b
				Unit
			}
			
			17 -> {
				val that = receiver as GeneratedDescriptor
				val index = p1 as Int
				
				// Example: with names[2] = "id" and element 2's serialName "kotlin.Int", index 2
				// yields "id: kotlin.Int"; an index outside the names throws.
				that.names[index] + ": " + that.getElementDescriptor(index).serialName
			}
			
			18 -> {
				val that = receiver as TripleSerializer
				val value = p1 as DescriptorBuilder
				
				// Elements are added in the order first, second, third, so they get indices 0, 1
				// and 2 in the descriptor.
				DescriptorBuilder.element(value, "first", that.firstSerializer.descriptor)
				DescriptorBuilder.element(value, "second", that.secondSerializer.descriptor)
				DescriptorBuilder.element(value, "third", that.thirdSerializer.descriptor)
				Unit
			}
			
			19 -> {
				(receiver as ArrayList<String>).add(p1 as String)
				Unit
			}
			
			20 -> {
				val that = receiver as TreeEncoder
				val value = p1 as JsonElement
				
				that.putElement(value, kotlin.collections.m_2.R(that.tagStack) as String)
				Unit
			}
			
			21 -> {
				val that = receiver as kotlin.jvm.internal.z
				val value = p1 as JsonElement
				
				that.b = value
				Unit
			}
			
			22 -> {
				val that = receiver as androidx.activity.o
				
				that.invoke()
			}
			
			// A collection that contains itself would otherwise recurse while printing, so the
			// receiver is shown as "(this Collection)"; a null element prints as "null".
			23 -> if (p1 === (receiver as kotlin.collections.a_2<*>)) "(this Collection)" else p1.toString()
			
			24 -> {
				val that = receiver as d0_2
				val projection = p1 as kotlin.reflect.b_2
				val variance = projection.a
				val projectedType = projection.b
				
				// A null variance is rendered as "*". Otherwise ordinals 0, 1 and 2 give no
				// prefix, "in " and "out ", so ordinal 2 with type text String gives "out String",
				// and any other ordinal throws.
				if (variance == null) {
					"*"
				}
				else {
					// When the projected type is itself a d0_2, its b(true) text is used; any
					// other type falls back to toString.
					val typeString = (projectedType as? d0_2)?.b(true) ?: projectedType.toString()
					
					when (variance.ordinal) {
						0 -> typeString
						
						1 -> "in " + typeString
						
						2 -> "out " + typeString
						
						else -> throw p()
					}
				}
			}
			
			25 -> {
				val that = receiver as PendingResult
				val value = p1 as Throwable?
				
				that.resume(null)
				Unit
			}
			
			26 -> {
				val that = receiver as PolymorphicTypeSerializer
				val value = p1 as DescriptorBuilder
				
				DescriptorBuilder.element(value, "type", StringTypeSerializer.DESCRIPTOR)
				// The value element has no elements of its own, and its name embeds the base class
				// text from i(), for example "kotlinx.serialization.Polymorphic<Shape>".
				DescriptorBuilder.element(value, "value", DescriptorFactory.createWithoutElements("kotlinx.serialization.Polymorphic<${that.baseClass.i()}>", SerialKinds.CONTEXTUAL, arrayOf<SerialDescriptor>()))
				
				value.annotations = kotlin.collections.u_2.b
				Unit
			}
			
			else -> {
				val that = receiver as DescriptorImpl
				val index = p1 as Int
				
				that.elementNames[index] + ": " + that.elementDescriptors[index].serialName
			}
		}
	}
	
	/**
	 * The ResultRequest argument is not kept; only the PendingResult is stored, with selector 25.
	 */
	public constructor (that: PendingResult, value: ResultRequest) : this(that, 25)
}
