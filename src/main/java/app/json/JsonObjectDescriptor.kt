/*
 * Describes a JSON object by delegating all descriptor properties to the descriptor of a
 * String-keyed element map.
 */
package app.json

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(ExperimentalSerializationApi::class)
internal object JsonObjectDescriptor : SerialDescriptor by MapSerializer(String.serializer(), JsonElementSerializer).descriptor {
    /**
     * Only the name is overridden, so the structure stays that of a map.
     */
    override val serialName: String = "kotlinx.serialization.json.JsonObject"
}
