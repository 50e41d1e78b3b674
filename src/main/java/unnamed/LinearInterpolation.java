/*
 * Interpolates linearly: with t = 0.5, from 0 to 10 and base 0, the result is 5.
 */
package unnamed;

public final class LinearInterpolation {
    // Linear interpolation as called: base + (to - from) * t, with base == from.
    public static float interpolate(float to, float from, float t, float base) {
        return (to - from) * t + base;
    }
}
