/*
 * Method-less interface whose only role is marking the types that implement it.
 */
package com.transsion.json;

public interface JsonTypeMarker {
}
