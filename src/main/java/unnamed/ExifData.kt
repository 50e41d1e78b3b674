/*
 * Reads and writes EXIF attributes through the framework ExifInterface. ExifTags lists each tag
 * constant it finds by reflection, toBundle copies every attribute present as a string, and
 * applyAdditionalExif writes the given values back as strings.
 */
package unnamed

import android.media.ExifInterface
import android.os.Bundle
import java.io.InputStream

class ExifData : ExifInterface {
  constructor(path: String) : super(path)
  constructor(input: InputStream) : super(input)

  /**
   * Same lookup as the framework's, with the default placed first.
   */
  fun getAttributeInt(defaultValue: Int, tag: String) = getAttributeInt(tag, defaultValue)
}

object ExifTags {
  /** One row a framework EXIF tag: its constant's name, then the tag. */
  @JvmField val TAGS: Array<Array<String>> = ExifInterface::class.java.fields
    .filter { it.name.startsWith("TAG_") }.map { arrayOf(it.name, it.get(null) as String) }.toTypedArray()
}

object ExifBundles {
  @JvmStatic fun toBundle(exif: ExifData) = Bundle().apply {
    // Tags without a value are left out of the bundle, not stored as null.
    for (row in ExifTags.TAGS) exif.getAttribute(row[1])?.let { putString(row[1], it) }
  }

  @JvmStatic fun applyAdditionalExif(exif: ExifData, values: Map<String, Any?>) {
    // A null value is passed on as null, and other values as their toString text, so 3 is written
    // as "3".
    for ((tag, value) in values) exif.setAttribute(tag, value?.toString())
  }
}
