/*
 * Declares message-info factories: one shared generated factory, and a composite whose factory
 * array stays null until it is set.
 */
package unnamed

interface MessageInfoFactory

class GeneratedInfoFactory(kind: Int) : MessageInfoFactory {
  companion object {
    @JvmField val INSTANCE = GeneratedInfoFactory(0)
  }
}

/** Asks its factories in order. */
class CompositeInfoFactory : MessageInfoFactory {
  @JvmField var factories: Array<MessageInfoFactory>? = null
}
