package unnamed

/** A failed result, made from what was thrown. */
class ConversionError(exception: Throwable)
