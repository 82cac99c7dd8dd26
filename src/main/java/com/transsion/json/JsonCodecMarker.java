/*
 * Empty interface with no methods, used only to tag implementing types.
 */
package com.transsion.json;

public interface JsonCodecMarker {
}
