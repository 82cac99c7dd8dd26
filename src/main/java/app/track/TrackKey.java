/*
 * Identifies a track entry by type, version and appId.
 */
package app.track;

public final class TrackKey {
    public int type;
    
    public long version;
    
    public int appId;
    
    public TrackKey() {
    
    }
    
    /**
     * Uses only type and version, so appId is ignored; type 2 with version 15 gives "2-15".
     */
    public final String getKey() {
        return type + "-" + version;
    }
    
    @Override
    public final String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append('{');
        buffer.append("appId=").append(appId);
        buffer.append(", type=").append(type);
        buffer.append(", version=").append(version);
        buffer.append('}');
        return buffer.toString();
    }
}
