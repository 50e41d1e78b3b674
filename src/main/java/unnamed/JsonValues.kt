package unnamed

import kotlin.jvm.internal.Intrinsics

object JsonValues {
  @JvmStatic fun compare(a: Int, b: Int): Int = Intrinsics.compare(a, b)

  @JvmStatic fun areEqual(a: Any?, b: Any?): Boolean = Intrinsics.areEqual(a, b)
}
