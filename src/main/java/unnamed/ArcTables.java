/*
 * Holds one shared table of 91 floats, one per degree from 0 to 90.
 */
package unnamed;

public final class ArcTables {
    // Cumulative arc lengths at each degree of a quarter ellipse, shared by every ArcLengthPath.
    public static final float[] lengths = new float[91];
}
