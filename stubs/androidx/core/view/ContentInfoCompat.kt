// Stand-in for AndroidX core's ContentInfoCompat and its builders: `compat` is its platform side.
package androidx.core.view

import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import unnamed.ContentInfoCompatImpl
import unnamed.MultiValueHolder

class ContentInfoCompat(@JvmField val compat: ContentInfoCompatImpl) {
  /**
   * This stub's builders can only set the clip; AndroidX's builder also sets source, flags, link
   * URI and extras.
   */
  interface BuilderCompat {
    fun setClip(clip: ClipData)
    fun build(): ContentInfoCompat
  }

  // The builder on Android 12+: copies a platform ContentInfo.
  class BuilderCompat31Impl(from: ContentInfoCompat) : BuilderCompat {
    private val builder = ContentInfo.Builder(from.compat.wrapped!!)

    override fun setClip(clip: ClipData) { builder.setClip(clip) }

    override fun build() = ContentInfoCompat(MultiValueHolder(builder.build()))
  }

  // The builder below Android 12: clip, source, flags, link URI, extras.
  class BuilderCompatImpl : BuilderCompat {
    var mClip: ClipData? = null
    var mSource = 0
    var mFlags = 0
    var mLinkUri: Uri? = null
    var mExtras: Bundle? = null

    override fun setClip(clip: ClipData) { mClip = clip }

    override fun build() = ContentInfoCompat(object : ContentInfoCompatImpl {
      override val clip = mClip!!
      override val source = mSource
      override val flags = mFlags
      override val linkUri = mLinkUri
      override val extras = mExtras
      override val wrapped = null
    })
  }

  companion object {
    fun buildClipData(description: ClipDescription, items: List<ClipData.Item>) =
      ClipData(ClipDescription(description), items[0]).apply { items.drop(1).forEach(::addItem) }
  }
}
