// Stand-in for AppCompat's menu builder: a menu, or a submenu when it has a parent; the platform menu does the menu work.
package unnamed

import android.view.Menu
import android.view.MenuItem

class MenuModel(menu: Menu, @JvmField val parent: MenuModel? = null) : Menu by menu {
  val rootMenu: MenuModel get() = parent?.rootMenu ?: this
}

/** Told when an item is chosen and when the menu is dismissed. */
interface MenuPresenterCallback {
  fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
  fun onDismissMenu(menu: MenuModel)
}

/** Told when a menu closes and when a submenu opens. */
interface MenuModelCallback {
  fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean)
  fun onOpenSubMenu(menu: MenuModel): Boolean
}
