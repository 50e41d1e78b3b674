/*
 * A contract for anything that exposes a property through its name.
 */
package unnamed

interface PropertyRef {
  val name: String
}
