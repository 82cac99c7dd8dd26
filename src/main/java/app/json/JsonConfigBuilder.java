/*
 * Mutable holder of encoding and decoding settings; the booleans start false and the references
 * stay null until set.
 */
package app.json;

import modules.JsonSerializerModule;

public final class JsonConfigBuilder {
    public boolean encodeDefaults;
    public boolean ignoreUnknownKeys;
    public boolean isLenient;
    public boolean prettyPrint;
    public String classDiscriminator;
    public String rootName;
    public JsonClassDiscriminator discriminator;
    public boolean allowSpecialFloats;
    public boolean coerceInputValues;
    public JsonSerializerModule module;
}
