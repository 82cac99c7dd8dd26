/*
 * Number value type whose constructor only passes the context and module on to JsonValueBase.
 */
package app.json;

import modules.JsonSerializerModule;

public final class JsonNumberValue extends JsonValueBase {
    public JsonNumberValue(JsonContext jsonContext, JsonSerializerModule jsonSerializerModule) {
        super(jsonContext, jsonSerializerModule);
    }
}
