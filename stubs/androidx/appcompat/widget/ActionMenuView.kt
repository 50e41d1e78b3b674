// Stand-in for AndroidX AppCompat's ActionMenuView: its item-click listener and presenter callback.
package androidx.appcompat.widget

import unnamed.MenuItemClickListener
import unnamed.MenuPresenterCallback

class ActionMenuView {
  @JvmField var L0: MenuItemClickListener? = null
  @JvmField var G0: MenuPresenterCallback? = null
}
