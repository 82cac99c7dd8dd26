/*
 * Shared token opening an object, built with kind 1 like ObjectEnd.
 */
package json;

public final class ObjectStart extends StructureToken {
    public static final ObjectStart INSTANCE = new ObjectStart(1);

    public ObjectStart(int kind) {
        super(kind);
    }
}
