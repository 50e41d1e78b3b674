/*
 * Moves a point from a start to an end point as an input value runs over [rangeStart, rangeEnd].
 * The path is either a straight segment or a quarter ellipse sampled at 1-degree steps. For the
 * ellipse, the constructor measures the arc and builds a 101-entry table that maps even fractions
 * of arc length to fractions of the 90-degree sweep, so equal input steps cover equal distances
 * along the curve. setProgress must run before getX and getY. It stores the sine and cosine of the
 * current angle, and the getters read them to return a vector tangent to the arc whose length is
 * scaledLength.
 */
package unnamed;

import java.util.Arrays;

public final class ArcLengthPath {
    // Holds the sine of the current angle set by setProgress
    public float sin;
    // Holds the cosine of the current angle set by setProgress
    public float cos;
    public final float rangeStart;
    public final float rangeEnd;
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    /**
     * Direction sign: -1 when the constructor chose the reversed orientation, otherwise 1.
     * setProgress then measures progress back from rangeEnd.
     */
    public final float scaledDy;
    public final float invRange;
    /**
     * Maps 101 evenly spaced arc-length fractions (0, 0.01 … 1) to fractions of the quarter sweep;
     * only the curved branch fills it.
     */
    public final float[] lookup;
    public final float scaledDx;
    public final float originY;
    public final float originX;
    public final float originY2;
    public final float arcLength;
    public final float scaledLength;
    public final boolean isLinear;


    public ArcLengthPath(
        int mode,
        float rangeStart,
        float rangeEnd,
        float startX,
        float startY,
        float endX,
        float endY
    ) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        final float dX = endX - startX;
        final float dY = endY - startY;
        // Mode 1 always reverses. Mode 4 reverses only when dY is positive and mode 5 only when it
        // is negative; other modes never reverse.
        boolean isReverse = mode == 1 || (mode == 4 ? dY > 0.0F : mode == 5 && dY < 0.0F);

        this.scaledDy = isReverse ? -1.0F : 1.0F;

        // A zero-width range makes this infinite.
        this.invRange = 1.0F / (rangeEnd - rangeStart);
        this.lookup = new float[101];


        boolean isLinear = mode == 3;
        // Mode 3, or a displacement under 0.001 on either axis, takes the straight-segment branch,
        // where the quarter ellipse would collapse toward a line.
        if (!isLinear && !(Math.abs(dX) < 0.001F) && !(Math.abs(dY) < 0.001F)) {
            this.scaledDx = dX * scaledDy;
            this.originY = dY * -scaledDy;
            this.originX = isReverse ? endX : startX;
            this.originY2 = isReverse ? startY : endY;
            float arcX = endX - startX;
            float arcY = startY - endY;
            float prevX = 0.0F;
            float prevY = arcY;
            int i = 1;


            float sumArcLength = 0.0F;
            float[] lengths;

            // Accumulate the arc length over the quarter ellipse, one degree per step
            while (true) {
                // i degrees in radians. The sampled point runs from (0, startY - endY) at 0
                // degrees to (dX, 0) at 90 degrees.
                final double angle = (float) (i * 90.0 / 90.0 * 0.017453292519943295);
                float x = (float) Math.sin(angle) * arcX;
                float y = (float) Math.cos(angle) * arcY;

                sumArcLength += (float) Math.hypot(x - prevX, y - prevY);

                // Cumulative lengths go into the static ArcTables.lengths array, so each curved
                // construction overwrites it. Entry i holds the length up to degree i.
                lengths = ArcTables.lengths;
                lengths[i] = sumArcLength;
                if (i == 90) {
                    break;
                }
                i++;
                prevX = x;
                prevY = y;
            }

            arcLength = sumArcLength;

            int index = 1;

            while (true) {
                // Divides entries 1 to 90 by the total, so entry 90 becomes 1 and the table runs
                // as fractions of the arc.
                lengths[index] /= sumArcLength;
                if (index == 90) {
                    break;
                }
                index++;
            }

            final int size = lookup.length;
            for (int index1 = 0; index1 < size; index1++) {
                final float w = index1 / 100.0F;
                // Searches entries 0 to 90. A hit at k gives exactly k/90 of the sweep; otherwise
                // -(insertion point) - 1 is returned.
                final int search = Arrays.binarySearch(lengths, 0, 91, w);
                if (search >= 0) {
                    lookup[index1] = search / 90.0F;
                } else if (search == -1) {
                    lookup[index1] = 0.0F;
                } else {
                    final int i2 = -search;
                    final int i3 = i2 - 2;
                    final float v = lengths[i3];
                    // Interpolates between the two bracketing degrees. Example: w between
                    // lengths[44] and lengths[45] gives search -46, i2 46, i3 44, and (44 + (w -
                    // lengths[44]) / (lengths[45] - lengths[44])) / 90.
                    lookup[index1] = ((w - v) / (lengths[i2 - 1] - v) + i3) / 90.0F;
                }
            }
            scaledLength = arcLength * invRange;
        } else {
            this.arcLength = (float) Math.hypot(dY, dX);
            this.scaledLength = arcLength * invRange;
            // On this branch originX and originY2 hold displacement per unit of range, not
            // coordinates as in the curved branch.
            this.originX = dX * invRange;
            this.originY2 = dY * invRange;
            // NaN here makes getX and getY return NaN for straight paths.
            this.scaledDx = Float.NaN;
            this.originY = Float.NaN;
            isLinear = true;
        }
        this.isLinear = isLinear;
    }

    public final float getX() {
        // scaledDy appears both in scaledDx/originY and in the final multiply, so its sign
        // cancels. The result is (dX·cos, dY·sin) rescaled to length scaledLength.
        float x = this.scaledDx * this.cos;
        float length = (float) Math.hypot(x, -this.originY * this.sin);
        float scale = this.scaledLength / length;
        return x * this.scaledDy * scale;
    }

    public final float getY() {
        float x = this.scaledDx * this.cos;
        float y = -this.originY * this.sin;
        float length = (float) Math.hypot(x, y);
        float scale = this.scaledLength / length;
        return y * this.scaledDy * scale;
    }

    public final void setProgress(float v) {
        // Normalises v into the range. In the reversed orientation it counts down from rangeEnd,
        // so the same v yields 1 - delta.
        float delta = (this.scaledDy == -1.0F ? this.rangeEnd - v : v - this.rangeStart) * this.invRange;
        float fraction = 0.0F;
        if (!(delta <= 0.0F)) {
            fraction = 1.0F;
            if (!(delta >= 1.0F)) {
                float position = delta * 100.0F;
                // delta < 1 keeps j at most 99, so j + 1 stays inside the table. Example: delta
                // 0.253 gives position 25.3, j 25, and a 0.3 step from lookup[25] toward
                // lookup[26].
                int j = (int) position;
                float[] lookup = this.lookup;
                float start = lookup[j];
                fraction = LinearInterpolation.interpolate(lookup[j + 1], start, position - j, start);
            }
        }
        // Converts the sweep fraction to 0..π/2 radians.
        double angle = fraction * 1.5707964F;
        this.sin = (float) Math.sin(angle);
        this.cos = (float) Math.cos(angle);
    }
}
