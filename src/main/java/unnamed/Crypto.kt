/*
 * Derives a string key from a PIN with salted, iterated PBKDF2; the same PIN, salt and iteration
 * count always give the same string.
 */
package unnamed

import android.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object Crypto {
  // PBKDF2-HMAC-SHA256, 32 bytes, as unpadded base64url.
  fun derivePin(pin: String, salt: String, iterations: Int): String {
    // A key length of 256 bits gives 32 bytes, which encode to 43 base64 characters without
    // padding.
    val spec = PBEKeySpec(pin.toCharArray(), salt.toByteArray(Charsets.UTF_8), iterations, 256)
    val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
    return Base64.encodeToString(key, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
  }
}
