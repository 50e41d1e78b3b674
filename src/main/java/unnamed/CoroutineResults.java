package unnamed;

public final class CoroutineResults {
    private CoroutineResults() {}

    /** Rethrows the failure that a resumed coroutine was handed. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
