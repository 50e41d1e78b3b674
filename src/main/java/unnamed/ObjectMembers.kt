package unnamed

object ObjectMembers {
  @JvmField val PROPERTIES = arrayOf<PropertyRef>()
}
