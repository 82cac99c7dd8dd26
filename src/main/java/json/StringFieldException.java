/*
 * Unknown-field exception whose message is the given field text instead of an index.
 */
package json;

public final class StringFieldException extends IndexedFieldException {
    public StringFieldException(String field) {
        super(field);
    }
}
