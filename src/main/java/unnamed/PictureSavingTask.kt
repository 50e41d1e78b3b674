/*
 * Carries one picture save: the image bytes, options, target directory and the promise that
 * reports back. decodeBitmap turns the bytes into an upright bitmap using the EXIF orientation.
 * PictureFiles writes encoded output to a freshly named file. PicturePromise completes a deferred
 * once, with a value or with a coded error.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import expo.modules.camera.PictureOptions
import expo.modules.kotlin.exception.CodedException
import kotlinx.coroutines.CompletableDeferred
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

open class PictureSavingTask(
  @JvmField val imageData: ByteArray,
  @JvmField val options: PictureOptions,
  @JvmField val directory: File,
  @JvmField val promise: PicturePromise,
  @JvmField val mirror: Boolean = false,
  @JvmField val listener: PictureListener? = null,
  @JvmField val runtime: RuntimeHandle? = null,
) {
  /** Decodes the picture turned upright by its EXIF orientation. */
  open fun decodeBitmap(data: ByteArray, orientation: Int, options: PictureOptions, bitmapOptions: BitmapFactory.Options): Bitmap {
    val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, bitmapOptions)
      ?: throw PictureCodedException("Could not decode the picture.")
    // Orientation 1 or any unlisted value returns the bitmap unchanged; 3 turns it 180°, 6 turns
    // it 90° and 8 turns it 270°.
    val degrees = when (orientation) { 2 -> 0f; 3, 4 -> 180f; 5, 6 -> 90f; 7, 8 -> 270f; else -> return bitmap }
    // Orientations 2, 4, 5 and 7 also mirror horizontally after the rotation; for example, 4
    // becomes a 180° turn plus a mirror.
    val matrix = Matrix().apply { postRotate(degrees); if (orientation in listOf(2, 4, 5, 7)) postScale(-1f, 1f) }
    // Filtering smooths the resampled pixels, and the result is a new bitmap.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
  }
}

/** The JavaScript runtime a picture ref belongs to. */
interface RuntimeHandle

fun interface PictureListener {
  fun onPictureSaved(result: Bundle)
}

/**
 * Every decoding failure carries the code ERR_IMAGE_DECODING.
 */
class PictureCodedException(message: String) : CodedException("ERR_IMAGE_DECODING", message, null)

/** The JavaScript promise of a takePicture call. */
class PicturePromise {
  @JvmField val result = CompletableDeferred<Any?>()

  fun resolve(value: Any?) {
    // complete does nothing once the deferred is done, so the first outcome, value or error, wins.
    result.complete(value)
  }

  fun reject(code: String, message: String, cause: Throwable?) {
    result.completeExceptionally(CodedException(code, message, cause))
  }

  fun rejectCoded(e: CodedException) {
    result.completeExceptionally(e)
  }
}

object PictureFiles {
  @JvmStatic fun writeToFile(directory: File, output: ByteArrayOutputStream, extension: String): String {
    // Creates the directory and any missing parents first.
    directory.mkdirs()
    // A random UUID name gives each save a new file.
    val file = File(directory, "${UUID.randomUUID()}.$extension")
    // use closes the file stream even when writeTo throws.
    file.outputStream().use(output::writeTo)
    return file.path
  }
}
