/*
 * Gives access to the single shared JsonArraySerializer for JsonArray values.
 */
package app.json;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class JsonArrayCompanion {
    @NotNull
    public final KSerializer<JsonArray> serializer() {
        return JsonArraySerializer.INSTANCE;
    }
}
