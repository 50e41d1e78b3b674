package unnamed

object GlobalState {
  @JvmField var dispatch: DispatchHolder? = null
}
