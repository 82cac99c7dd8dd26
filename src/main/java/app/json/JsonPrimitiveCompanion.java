/*
 * Returns the shared JsonPrimitiveSerializer instance for JsonPrimitive values.
 */
package app.json;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class JsonPrimitiveCompanion {
    @NotNull
    public final KSerializer<JsonPrimitive> serializer() {
        return JsonPrimitiveSerializer.INSTANCE;
    }
}
