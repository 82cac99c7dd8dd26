/*
 * Shared token closing an object, built with kind 1 like ObjectStart.
 */
package json;

public final class ObjectEnd extends StructureToken {
    public static final ObjectEnd INSTANCE = new ObjectEnd(1);

    public ObjectEnd(int kind) {
        super(kind);
    }
}
