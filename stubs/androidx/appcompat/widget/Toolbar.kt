// Stand-in for AndroidX AppCompat's Toolbar: its menu host helper's providers and its item-click listener.
package androidx.appcompat.widget

import java.util.concurrent.CopyOnWriteArrayList
import unnamed.MenuProviderEntry
import unnamed.ToolbarItemClickListener

class Toolbar {
  @JvmField val mMenuHostHelper = MenuHostHelper()
  @JvmField var mOnMenuItemClickListener: ToolbarItemClickListener? = null

  class MenuHostHelper {
    @JvmField val mMenuProviders = CopyOnWriteArrayList<MenuProviderEntry>()
  }
}
