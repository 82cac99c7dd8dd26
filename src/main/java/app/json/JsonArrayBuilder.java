/*
 * Holds a mutable, initially empty, untyped list of elements.
 */
package app.json;

import java.util.ArrayList;

public final class JsonArrayBuilder {
    public final ArrayList elements = new ArrayList<>();
}
