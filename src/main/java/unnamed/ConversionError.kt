package unnamed

/** A failed result, holding what was thrown. */
class ConversionError(val exception: Throwable)
