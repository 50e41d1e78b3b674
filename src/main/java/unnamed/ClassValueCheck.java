package unnamed;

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
            createFailure = new ConversionError(th);
        }
        if (!(createFailure instanceof ConversionError)) {
            Class classValue = (Class) createFailure;
            createFailure = Boolean.TRUE;
        }
        Boolean hasClassValue = (Boolean) (createFailure instanceof ConversionError ? Boolean.FALSE : createFailure);
    }
}
