/*
 * At class load, the static initialiser tests whether java.lang.ClassValue can be loaded, turning
 * any throwable into a Result failure. FLAG is set to 0 whatever the outcome.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class ClassValueCheck {
    public static final int FLAG;

    static {
        FLAG = 0;
        Object result;
        try {
            result = Class.forName("java.lang.ClassValue");
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        if (!(result instanceof Result.Failure)) {
            result = Boolean.TRUE;
        }
        // A failure maps to FALSE and a successful load to TRUE.
        Boolean hasClassValue = (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
    }
}
