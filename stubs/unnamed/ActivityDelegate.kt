// Stand-in for AppCompat's activity delegate: an activity's menu panels and window, as its menu callbacks reach them.
package unnamed

import android.view.Menu
import android.view.Window

class ActivityDelegate(@JvmField val window: Window) {
  @JvmField var panels: Array<PanelState?>? = null
  @JvmField var hasActionBar = false
  @JvmField var destroyed = false

  fun callOnPanelClosed(featureId: Int, panel: PanelState, menu: Menu?) {
    val closed = menu ?: panel.menu ?: return
    window.callback?.onPanelClosed(featureId, closed)
  }

  fun closePanel(panel: PanelState, doCallback: Boolean) {
    if (doCallback) callOnPanelClosed(panel.featureId, panel, null)
    panel.isOpen = false
  }
}

class PanelState(@JvmField val featureId: Int, @JvmField val menu: MenuModel?) {
  @JvmField var isOpen = true
}
