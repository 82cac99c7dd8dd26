/*
 * Converts JsonObject to and from a map of string keys to elements, with JsonElementSerializer
 * handling each value. Both directions first pass the encoder or decoder to an AndroidHelper check
 * and then use the same map serializer, so whatever serialize writes has the shape that
 * deserialize reads.
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import util.AndroidHelper

object JsonObjectSerializer : KSerializer<JsonObject> {
    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject {
        // The helper check runs before any input is read.
        AndroidHelper.checkDecoder(decoder)
        return JsonObject(MapSerializer(String.serializer(), JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        AndroidHelper.checkEncoder(encoder)
        // Written as a plain string-keyed map, since JsonObject is accepted where that Map is
        // expected.
        MapSerializer(String.serializer(), JsonElementSerializer).serialize(encoder, value)
    }
}
