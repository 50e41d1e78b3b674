// Stand-in for Expo camera's PictureRef: a shared ref handing a taken picture's bitmap to JavaScript.
package expo.modules.camera

import android.graphics.Bitmap

class PictureRef(val bitmap: Bitmap, val runtime: Any?)
