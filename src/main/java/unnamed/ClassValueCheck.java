package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class ClassValueCheck {
    /**
     * FLAG is always 0.
     */
    public static final int FLAG;

    static {
        FLAG = 0;
        Object createFailure;
        try {
            createFailure = Class.forName("java.lang.ClassValue");
        } catch (Throwable th) {
            createFailure = ResultKt.createFailure(th);
        }
        if (!(createFailure instanceof Result.Failure)) {
            createFailure = Boolean.TRUE;
        }
        Boolean hasClassValue = (Boolean) (createFailure instanceof Result.Failure ? Boolean.FALSE : createFailure);
    }
}
