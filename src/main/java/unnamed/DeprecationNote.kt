/*
 * Carries a deprecation message; as a data class, two notes with equal messages are equal.
 */
package unnamed

data class DeprecationNote(val message: String)
