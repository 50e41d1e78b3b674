package unnamed

object DeprecatedMembers {
  @JvmField val PROPERTIES = arrayOf<PropertyRef>()
}
