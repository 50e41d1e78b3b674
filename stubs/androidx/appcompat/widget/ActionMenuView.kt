// Stand-in for AndroidX AppCompat's ActionMenuView: its item-click listener and menu builder callback.
package androidx.appcompat.widget

import unnamed.MenuItemClickListener
import unnamed.MenuPresenterCallback

class ActionMenuView {
  @JvmField var mOnMenuItemClickListener: MenuItemClickListener? = null
  @JvmField var mMenuBuilderCallback: MenuPresenterCallback? = null
}
