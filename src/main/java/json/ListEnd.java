/*
 * Shared token closing a list, built with kind 0 like ListStart.
 */
package json;

public final class ListEnd extends StructureToken {
    public static final ListEnd INSTANCE = new ListEnd(0);

    public ListEnd(int kind) {
        super(kind);
    }
}
