/*
 * Abstract base for JSON values with a text form; toString returns getText, so each subclass's
 * text doubles as its string form.
 */
package app.json;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonPrimitiveSerializer.class)
public abstract class JsonPrimitive extends JsonElement {
    @NotNull
    public static final JsonPrimitiveCompanion Companion = new JsonPrimitiveCompanion();

    @Override // java.lang.Object
    public String toString() {
        return getText();
    }

    public abstract String getText();
}
