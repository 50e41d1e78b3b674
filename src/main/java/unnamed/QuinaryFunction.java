package unnamed;

import kotlin.jvm.functions.Function5;

// Raw, as the function reference it is mixed into implements the raw Function.
public interface QuinaryFunction extends Function5 {
}
