/*
 * Declares plain holders: a key-value entry, a builder backed by a hash map, a state marker, and a
 * state with a flag.
 */
package unnamed

class ModuleEntry(@JvmField val key: Any?, @JvmField val value: Any?)

class MapBuilder {
  @JvmField val entries = HashMap<Any?, Any?>()
}

interface StateOwner

class AtomicState(state: Int, flag: Boolean)
