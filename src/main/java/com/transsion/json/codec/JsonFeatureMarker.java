/*
 * Empty tagging interface; implementing it adds no behaviour or required methods.
 */
package com.transsion.json.codec;

public interface JsonFeatureMarker {
}
