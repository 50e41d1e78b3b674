/*
 * Checks how NodeMessagingService turns a push into a notification. The test writes a
 * push-notifications.json listing two servers with base64url seal and tag keys, then builds sealed
 * envelopes. Each envelope is a 16-byte IV, then the JSON XORed with an HMAC-SHA256 keystream
 * under the seal key, then a 16-byte HMAC under the tag key. Good envelopes show the decrypted
 * title and text. Broken envelopes, a mismatched server and bad server files fall back to a
 * generic notification.
 */
package run.zyeta.node.notifications

import android.app.NotificationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NodeMessagingServiceTest {
  private val service = Robolectric.setupService(NodeMessagingService::class.java)
  private val manager = service.getSystemService(NotificationManager::class.java)!!
  private val file = File(service.filesDir, "push-notifications.json")
  /**
   * Keys for server s2; s1 is given different keys in the file.
   */
  private val seal = ByteArray(32) { 1 }
  private val tag = ByteArray(32) { 2 }
  /**
   * URL-safe base64 with no padding and no line breaks, used both for the keys in the file and for
   * the sealed field.
   */
  private val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
  private fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, flags)
  private fun hmac(key: ByteArray, data: ByteArray) =
    Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data)

  init {
    // A version 1 file with two servers whose keys are encoded with b64.
    file.writeText(JSONObject().put("version", 1).put("servers", org.json.JSONArray(listOf(
      mapOf("serverId" to "s1", "name" to "One", "seal" to b64(ByteArray(32)), "tag" to b64(ByteArray(32) { 3 })),
      mapOf("serverId" to "s2", "name" to "Two", "seal" to b64(seal), "tag" to b64(tag)),
    ))).toString())
  }

  /**
   * Keystream block i/32 is HMAC(seal, iv + big-endian block counter), and byte i is XORed with
   * byte i%32 of that block; byte 40, for example, uses counter 1 and keystream byte 8.
   */
  private fun sealPayload(json: String): ByteArray {
    // A fixed IV of bytes 0 to 15 keeps the envelopes reproducible.
    val iv = ByteArray(16) { it.toByte() }
    val text = json.toByteArray()
    val ct = ByteArray(text.size) { i ->
      val ks = hmac(seal, iv + ByteBuffer.allocate(4).putInt(i / 32).array())
      (text[i].toInt() xor ks[i % 32].toInt()).toByte()
    }
    // The envelope is iv + ciphertext + the first 16 bytes of HMAC(tag, iv + ciphertext).
    return iv + ct + hmac(tag, iv + ct).copyOf(16)
  }

  /**
   * A payload for s2 that carries routing fields, a title and a body.
   */
  private val payload = """{"serverId":"s2","agentId":"a","threadId":"t","kind":"k","title":"Hi","body":"Text"}"""

  /**
   * Clears earlier notifications so that single sees only the notification from this push.
   */
  private fun deliver(data: Map<String, String>): android.app.Notification {
    manager.cancelAll()
    service.onMessageReceived(RemoteMessage(data, Bundle().apply { putString("message_id", "m") }, 5L))
    return shadowOf(manager).allNotifications.single()
  }

  /**
   * Sends the envelope as base64url in the sealed field, and adds a sound field only when one is
   * given.
   */
  private fun deliverSealed(envelope: ByteArray, sound: String? = null) =
    deliver(listOfNotNull("sealed" to b64(envelope), sound?.let { "sound" to it }).toMap())

  @Test
  fun sealedPushShowsDecryptedNotification() {
    val n = deliverSealed(sealPayload(payload), "warm")
    assertEquals("Hi", n.extras.getString("android.title"))
    assertEquals("Text", n.extras.getString("android.text"))
    // The sub text is the server's name from the file, Two for s2.
    assertEquals("Two", n.extras.getString("android.subText"))
    // The body extra keeps the routing fields and drops title and body.
    assertEquals("""{"serverId":"s2","agentId":"a","threadId":"t","kind":"k"}""", n.extras.getString("body"))
    // Sound warm gets its own channel, whose sound is the raw node_warm resource.
    assertEquals("node.sound.warm", n.channelId)
    assertEquals("android.resource://run.zyeta.node/raw/node_warm", manager.getNotificationChannel(n.channelId).sound.toString())
    // The notification time is the sent time 5 given to the RemoteMessage.
    assertEquals(5L, n.`when`)
  }

  @Test
  fun soundNames() {
    // A push with no sound field gets a silent channel with vibration off.
    val none = manager.getNotificationChannel(deliverSealed(sealPayload(payload)).channelId)
    assertEquals("node.sound.none", none.id)
    assertNull(none.sound)
    assertEquals(false, none.shouldVibrate())
    // An unknown sound name falls back to the default channel and the system notification sound.
    val other = manager.getNotificationChannel(deliverSealed(sealPayload(payload), "loud").channelId)
    assertEquals("node.sound.default", other.id)
    assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, other.sound)
  }

  @Test
  fun failuresShowGenericNotification() {
    val good = sealPayload(payload)
    // Each case breaks one step: the last tag byte changed, the envelope cut to its first 32
    // bytes, invalid base64, a payload naming s1 but sealed with s2's keys, kind renamed, an
    // unknown file version, and no file at all.
    val generic = listOf(
      { deliverSealed(good.copyOf().also { it[it.size - 1]++ }) },
      { deliverSealed(good.copyOf(32)) },
      { deliver(mapOf("sealed" to "!!")) },
      { deliverSealed(sealPayload(payload.replace("\"s2\"", "\"s1\""))) },
      { deliverSealed(sealPayload(payload.replace("\"kind\"", "\"x\""))) },
      { file.writeText(file.readText().replace("\"version\":1", "\"version\":2")); deliverSealed(good) },
      { file.delete(); deliverSealed(good) },
    )
    // The cases run in order; the version edit rewrites the file that the last case deletes, so
    // those two cannot swap.
    for (show in generic) {
      val n = show()
      // The fallback shows the generic title and sets no text and no body extra.
      assertEquals("Node", n.extras.getString("android.title"))
      assertNull(n.extras.getString("android.text"))
      assertNull(n.extras.getString("body"))
    }
    // A push without sealed data is shown as sent, with the title taken from its data.
    assertEquals("Plain", deliver(mapOf("title" to "Plain", "body" to "b")).extras.getString("android.title"))
  }
}
