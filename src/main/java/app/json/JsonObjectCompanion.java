/*
 * Returns the shared JsonObjectSerializer instance for JsonObject values.
 */
package app.json;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class JsonObjectCompanion {
    @NotNull
    public final KSerializer<JsonObject> serializer() {
        return JsonObjectSerializer.INSTANCE;
    }
}
