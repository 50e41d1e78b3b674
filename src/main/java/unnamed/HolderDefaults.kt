/*
 * A singleton object that declares no state or members.
 */
package unnamed

object HolderDefaults
