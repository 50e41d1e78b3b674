// Stand-in for Expo camera's PictureOptions record: what JavaScript asks of takePictureAsync.
package expo.modules.camera

class PictureOptions(
  val quality: Double = 1.0,
  val base64: Boolean = false,
  val exif: Boolean = false,
  val additionalExif: Map<String, Any>? = null,
  val skipProcessing: Boolean = false,
  val fastMode: Boolean = false,
  val id: Int? = null,
  val maxDownsampling: Int = 1,
  val imageType: PictureFormat = PictureFormat.JPG,
  val pictureRef: Boolean = false,
)
