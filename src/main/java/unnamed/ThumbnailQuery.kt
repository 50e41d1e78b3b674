/*
 * A single-method lookup from a URI to a Cursor, which may be null.
 */
package unnamed

import android.database.Cursor
import android.net.Uri

fun interface ThumbnailQuery {
  fun query(uri: Uri): Cursor?
}
