/*
 * Declares one method that produces a value of a given target type from a deserialization context.
 */
package com.transsion.json;

import deserialization.DeserializationContext;

import java.lang.reflect.Type;

public interface JsonDeserializer {

    Object deserialize(DeserializationContext context, Object defaultValue, Type targetType, Class rawClazz);
}
