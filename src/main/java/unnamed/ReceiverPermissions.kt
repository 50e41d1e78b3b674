/*
 * Builds a receiver permission name by prefixing the context's package name, so each package gets
 * its own.
 */
package unnamed

import android.content.Context

object ReceiverPermissions {
  fun notExportedPermission(context: Context) = "${context.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"
}
