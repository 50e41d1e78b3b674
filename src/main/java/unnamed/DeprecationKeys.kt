/*
 * One key, marking an item as deprecated.
 */
package unnamed

enum class DeprecationKeys { DEPRECATED }
