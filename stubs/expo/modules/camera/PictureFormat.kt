// Stand-in for Expo camera's PictureFormat: the image type a picture is saved as.
package expo.modules.camera

enum class PictureFormat(private val extension: String) {
  JPG("jpg"), PNG("png");

  fun toExtension() = extension
}
