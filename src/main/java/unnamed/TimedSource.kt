/*
 * Small mutable holders that other code reads and writes. TimeOverride's fields are plain globals,
 * so readers take its lock to see active and timeMs together.
 */
package unnamed

/** A source stamped with the time of its last update. */
abstract class TimedSource {
  @JvmField var timestamp = 0L

  abstract fun update(changed: Boolean)
}

/** A time that replaces the clock while active; read under lock. */
object TimeOverride {
  @JvmField val lock = Any()
  @JvmField var active = false
  @JvmField var timeMs = 0L
}

class RangeHolder(@JvmField val range: Range) {
  class Range(val start: Int, val end: Int)
}

/** Joins map entries as key=value with the separator between them. */
class TextJoiner(@JvmField val separator: String) {
  companion object {
    /**
     * A CharSequence is returned as it is; anything else becomes its toString, so a null part
     * gives the text null.
     */
    @JvmStatic fun stringify(part: Any?): CharSequence = part as? CharSequence ?: part.toString()
  }
}
