// Stand-in for AndroidX AppCompat's Toolbar: its menu host's providers and its item-click listener.
package androidx.appcompat.widget

import java.util.concurrent.CopyOnWriteArrayList
import unnamed.MenuProviderEntry
import unnamed.ToolbarItemClickListener

class Toolbar {
  @JvmField val R0 = MenuHost()
  @JvmField var T0: ToolbarItemClickListener? = null

  class MenuHost {
    @JvmField val X = CopyOnWriteArrayList<MenuProviderEntry>()
  }
}
