/*
 * A Kotlin function reference, of arity 5, to TranslationCalc.calcYTranslation. invoke computes
 * the value itself from the start and end heights of two rectangles, a fraction and two flags.
 * With shouldUseEndX, the fraction is a percentage of the height change: fraction 25 with heights
 * 100 and 300 gives 50, or 150 when normalizeFraction uses 100 - 25. Otherwise the fraction is
 * returned as is, or as 200 - 25 = 175 when normalizeFraction is set.
 */
package unnamed;

import android.graphics.RectF;

import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class YTranslationFunction extends FunctionReferenceImpl implements Function5 {
    public static final YTranslationFunction INSTANCE = new YTranslationFunction(5, TranslationCalc.class, "calcYTranslation", "calcYTranslation(FLandroid/graphics/RectF;Landroid/graphics/RectF;ZZ)F", 1);

    public YTranslationFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
        float fraction = ((Number) p1).floatValue();
        RectF startBounds = (RectF) p2;
        RectF endBounds = (RectF) p3;
        boolean shouldUseEndX = (Boolean) p4;
        boolean normalizeFraction = (Boolean) p5;
        // Throws NullPointerException if either bounds rectangle is null.
        startBounds.getClass();
        endBounds.getClass();
        float startHeight = startBounds.height();
        float endHeight = endBounds.height();
        float height;
        if (shouldUseEndX) {
            height = normalizeFraction ? 100.0F - fraction : fraction;
            fraction = height / 100.0F * (endHeight - startHeight);
        } else {
            height = endHeight - startHeight;
            fraction = normalizeFraction ? height - fraction : fraction;
        }

        return fraction;
    }
}
