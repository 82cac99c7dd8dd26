/*
 * Plain mutable record of a result: its source, numeric code, message and an untyped list of
 * entries.
 */
package app.track;

import java.util.ArrayList;

public final class ResultHolder {
    
    public String source;
    public int code;
    public String message;
    public ArrayList entries;
    
    public ResultHolder() {
    
    }
    
    public ResultHolder(String source) {
        this.source = source;
    }
}
