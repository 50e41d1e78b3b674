package unnamed;

public final class LogUtils {
    // (to - from) * t + base: with base == from, the linear interpolation from from to to.
    public static float interpolate(float to, float from, float t, float base) {
        return (to - from) * t + base;
    }
}
