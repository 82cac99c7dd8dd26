/*
 * Immutable wrapper around one object; EMPTY holds null.
 */
package app.holder;

/**
 * 值持有者
 */
public final class ValueHolder {
    public static final ValueHolder EMPTY = new ValueHolder(null);
    
    public final Object value;
    
    public ValueHolder(Object value) {
        this.value = value;
    }
}
