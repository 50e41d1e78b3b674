package unnamed

import android.view.Menu
import android.view.MenuItem

/** A menu, or a submenu when it has a parent; the platform menu does the menu work. */
open class MenuModel(menu: Menu, @JvmField val parent: MenuModel? = null) : Menu by menu {
  val rootMenu: MenuModel get() = parent?.rootMenu ?: this
}

interface MenuPresenterCallback {
  fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean)
  fun onOpenSubMenu(menu: MenuModel): Boolean
  fun onDismissMenu(menu: MenuModel)
}

fun interface MenuModelCallback {
  fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
}
