// Stand-in for Expo's ViewEventCallback delegate: `a(payload)` sends the event named after the property to JavaScript.
package unnamed

import kotlin.reflect.KProperty

class dcb<T>(private val view: ck3, coalescingKey: ((T) -> Short)?) {
  private var name = ""

  operator fun getValue(thisRef: Any?, property: KProperty<*>) = also { name = property.name }

  fun a(payload: T) = view.appContext.emit(view.javaClass.simpleName, name, payload)
}
