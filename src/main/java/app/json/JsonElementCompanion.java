/*
 * Returns the shared JsonElementSerializer instance for JsonElement values.
 */
package app.json;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class JsonElementCompanion {
    @NotNull
    public final KSerializer<JsonElement> serializer() {
        return JsonElementSerializer.INSTANCE;
    }
}
