/*
 * Reports a field the serializer does not know, either from a numeric index, which a helper
 * formats with a fixed message prefix, or from a ready-made message.
 */
package json;

import errors.UnsupportedSerializationException;

public class IndexedFieldException extends UnsupportedSerializationException {
    public IndexedFieldException(int index) {
        super(com.mbridge.msdk.advanced.signal.c_2.j(index, "An unknown field for index "));
    }

    public IndexedFieldException(String path) {
        super(path);
    }
}
