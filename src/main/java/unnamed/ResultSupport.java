package unnamed;

public final class ResultSupport {
    private ResultSupport() {}

    public static void throwOnFailure(Object result) {
        CoroutineResults.throwOnFailure(result);
    }
}
