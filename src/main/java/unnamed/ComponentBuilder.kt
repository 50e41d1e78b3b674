/*
 * Declares components, builders that may return none, and a factory. WrappedComponent presents one
 * component as another, and ConfiguredInstance holds the same configuration and scheduler that
 * Dependencies carries.
 */
package unnamed

interface Component

class WrappedComponent(@JvmField val component: Component) : Component

fun interface ComponentBuilder {
  /**
   * May return null when there is no component to build.
   */
  fun build(): Component?
}

fun interface DelegateComponentBuilder {
  fun build(): Component?
}

fun interface InstanceFactory {
  fun create(): Any
}

class Configuration

class Scheduler

class Dependencies(@JvmField val config: Configuration, @JvmField val scheduler: Scheduler)

/** An instance made from its dependencies' configuration and scheduler. */
class ConfiguredInstance(@JvmField val config: Configuration, @JvmField val scheduler: Scheduler)
