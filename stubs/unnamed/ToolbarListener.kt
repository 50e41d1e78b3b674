// Stand-in for AppCompat's Toolbar listeners: the toolbar's item-click listener on its menu view and its menu providers.
package unnamed

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

interface MenuItemClickListener

/** The toolbar's listener on its menu view. */
class ToolbarListener(@JvmField val owner: Toolbar) : MenuItemClickListener

fun interface ToolbarItemClickListener {
  fun onMenuItemClick(item: MenuItem): Boolean
}

class MenuProviderEntry(@JvmField val provider: Provider) {
  fun interface Provider {
    fun handle(): Boolean
  }
}
