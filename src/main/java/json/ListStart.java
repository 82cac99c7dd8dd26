/*
 * Shared token opening a list, built with kind 0 like ListEnd.
 */
package json;

public final class ListStart extends StructureToken {
    public static final ListStart INSTANCE = new ListStart(0);

    public ListStart(int kind) {
        super(kind);
    }
}
