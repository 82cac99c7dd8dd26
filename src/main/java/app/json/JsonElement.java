/*
 * Abstract root of the JSON element types; it is serialized with JsonElementSerializer, which
 * Companion also returns.
 */
package app.json;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonElementSerializer.class)
public abstract class JsonElement {
    @NotNull
    public static final JsonElementCompanion Companion = new JsonElementCompanion();
}
