/*
 * Formats an azimuth as whole degrees, truncated, followed by one of the labels.
 */
package compass;

/** Turns an azimuth into the heading text: whole degrees and the direction. */
public final class CompassDirections {

  /** N, NE, E, SE, S, SW, W, NW and N again, filled by MainActivity. */
  public static String[] labels;

  /** The direction is picked by 45-degree sectors centred on each label. */
  public String format(float azimuth) {
    // For 350 degrees, 350/45 is about 7.78 and rounds to 8, the second N; 22.5 rounds up to 1,
    // NE.
    int sector = Math.round(azimuth / 45f);
    return (int) azimuth + "° " + labels[sector];
  }
}
