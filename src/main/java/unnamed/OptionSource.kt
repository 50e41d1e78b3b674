/*
 * Lists its camera options and reads the value set for each one.
 */
package unnamed

interface OptionSource {
  fun options(): Iterable<CameraOption>
  fun get(option: CameraOption): Any?
}
