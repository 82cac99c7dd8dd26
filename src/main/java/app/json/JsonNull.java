/*
 * Single shared JSON null value; its text is always "null", which toString also returns through
 * JsonPrimitive.
 */
package app.json;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonNullSerializer.class)
public final class JsonNull extends JsonPrimitive {
    @NotNull
    public static final JsonNull INSTANCE = new JsonNull();

    @Override
    public final String getText() {
        return "null";
    }

    @NotNull
    public final KSerializer<JsonNull> serializer() {
        return JsonNullSerializer.INSTANCE;
    }
}
