package unnamed

import java.nio.charset.Charset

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

object SchemaRegistry

object ProtoInternal {
  @JvmField val CHARSET: Charset = Charsets.UTF_8
}
