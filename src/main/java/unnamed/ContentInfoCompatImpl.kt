/*
 * Declares what a received content item exposes: its clip, source, flags, an optional link and
 * extras, and the platform ContentInfo it wraps, if there is one.
 */
package unnamed

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** The platform side of a content info: what was received, from where, and how. */
interface ContentInfoCompatImpl {
  val clip: ClipData
  val source: Int
  val flags: Int
  val linkUri: Uri?
  val extras: Bundle?
  val wrapped: ContentInfo?
}
