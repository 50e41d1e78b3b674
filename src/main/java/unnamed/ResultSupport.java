/*
 * Gives callers kotlin's Result failure check as a plain static method that takes the raw result
 * object.
 */
package unnamed;

import kotlin.ResultKt;

/** Rethrows the failure that a resumed coroutine was handed, for Kotlin code, which cannot call ResultKt. */
public final class ResultSupport {
    /**
     * Holds only the static helper, so it is never instantiated.
     */
    private ResultSupport() {}

    /**
     * Returns normally when result holds a value and throws the wrapped exception when it holds a
     * failure.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
