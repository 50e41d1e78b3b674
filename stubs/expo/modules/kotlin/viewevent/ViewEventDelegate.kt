// Stand-in for Expo's ViewEventDelegate: invoking it with a payload sends the event named after the property to JavaScript.
package expo.modules.kotlin.viewevent

import expo.modules.kotlin.views.ExpoView
import kotlin.reflect.KProperty

/**
 * Unlike Expo, this stub ignores coalescingKey and never coalesces events.
 */
class ViewEventDelegate<T>(private val view: ExpoView, coalescingKey: ((T) -> Short)?) {
  private var name = ""

  operator fun getValue(thisRef: Any?, property: KProperty<*>) = also { name = property.name }

  operator fun invoke(payload: T) = view.appContext.emit(view.javaClass.simpleName, name, payload)
}
