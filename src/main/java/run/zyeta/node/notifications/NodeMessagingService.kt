/*
 * Shows Firebase pushes that carry a sealed payload as local notifications and passes every other
 * push to the Expo handler. For a sealed push, onMessageReceived loads the registered servers and
 * their keys from push-notifications.json. parseSealedData then picks the server whose key
 * verifies the envelope's tag, decrypts the payload and reads its fields. The result fills the
 * notification's title, text, subtitle and JSON body, and the push's sound field picks both the
 * sound and the channel before the notification goes to NotificationsService.
 */
package run.zyeta.node.notifications

import android.net.Uri
import android.util.Base64
import com.google.firebase.messaging.RemoteMessage
import expo.modules.notifications.notifications.enums.NotificationPriority
import expo.modules.notifications.notifications.model.Notification
import expo.modules.notifications.notifications.model.NotificationContent
import expo.modules.notifications.notifications.model.NotificationRequest
import expo.modules.notifications.notifications.triggers.ChannelAwareTrigger
import expo.modules.notifications.service.ExpoFirebaseMessagingService
import expo.modules.notifications.service.NotificationsService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Date
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import unnamed.ParsedData
import unnamed.RegisteredServer

class NodeMessagingService : ExpoFirebaseMessagingService() {

  // Maps a push's requested sound name to an Android raw resource name.
  // Names not in this map fall back to the default sound.
  companion object {
    val soundMap = mapOf(
      "node" to "node_task",
      "warm" to "node_warm",
      "mech" to "node_mech",
      "bubble" to "node_bubble",
      "press" to "node_press",
    )
  }

  override fun onMessageReceived(message: RemoteMessage) {
    val sealed = message.data["sealed"]
    if (sealed == null) {
      // Unsealed pushes are handled by Expo.
      super.onMessageReceived(message)
      return
    }

    // The file is read again for every sealed push, so changes to it apply from the next message
    // on.
    val serverKeys = readPushNotificationsFile()
    val parsed = parseSealedData(sealed, serverKeys)

    // Falls back from google.message_id to message_id and finally to a random UUID, so every
    // request has an id.
    val notificationId = message.bundle.getString("google.message_id")
      ?: message.bundle.getString("message_id")
      ?: UUID.randomUUID().toString()

    // When decryption fails, parsed is null and the notification still shows, with the title
    // "Node" and no text or subtitle.
    val contentBuilder = NotificationContent.Builder()
      .setTitle(parsed?.title ?: "Node")
      .setText(parsed?.body)
      .setSubtitle(parsed?.subtitle)
      .setPriority(NotificationPriority.HIGH)
      .setAutoDismiss(true)

    // The body JSON is set only for a decrypted payload; a missing threadId is stored as JSON
    // null, so the key is always present.
    if (parsed != null) {
      contentBuilder.setBody(
        JSONObject()
          .put("serverId", parsed.serverId)
          .put("agentId", parsed.agentId)
          .put("threadId", parsed.threadId ?: JSONObject.NULL)
          .put("kind", parsed.kind),
      )
    }

    val sound = message.data["sound"]
    if (sound == null) {
      // No sound requested: silent.
      contentBuilder.setSound(null)
      contentBuilder.setVibrationPattern(null)
    } else {
      // Map onto a custom raw resource when the name is known; otherwise
      // leave the default sound.
      val rawName = soundMap[sound]
      if (rawName != null) {
        contentBuilder.setSound(
          Uri.parse("android.resource://$packageName/raw/$rawName"),
        )
      }
    }

    val content = contentBuilder.build()

    // Pick an Android channel keyed on the requested sound.
    val channelId = when {
      sound == null -> "node.sound.none"
      soundMap.containsKey(sound) -> "node.sound.$sound"
      else -> "node.sound.default"
    }
    val trigger = ChannelAwareTrigger(channelId)

    val request = NotificationRequest(notificationId, content, trigger)
    // A sentTime of 0 or less is treated as missing, so the current time is used.
    val notification = Notification(
      request,
      if (message.sentTime > 0) Date(message.sentTime) else Date(),
    )
    NotificationsService.receive(this, notification)
  }

  /**
   * Returns an empty list when the file is missing, unreadable or not JSON, has no servers array,
   * or has a version other than 1; a malformed entry is skipped on its own and does not fail the
   * whole list.
   */
  private fun readPushNotificationsFile(): List<RegisteredServer> {
    val file = File(filesDir, "push-notifications.json")
    val root = try {
      JSONObject(file.readText())
    } catch (e: IOException) {
      return emptyList()
    } catch (e: JSONException) {
      return emptyList()
    }
    if (root.opt("version") !is Number || (root.opt("version") as Number).toInt() != 1) {
      return emptyList()
    }
    val servers = (root.opt("servers") as? JSONArray) ?: return emptyList()
    val serverKeys = buildList {
      for (i in 0 until servers.length()) {
        val v = servers.opt(i)
        val server = v as? JSONObject ?: continue
        val serverId = server.opt("serverId") as? String ?: continue
        val name = server.opt("name") as? String ?: continue
        val sealBase64 = server.opt("seal") as? String ?: continue
        // The seal field becomes the encryption key and the tag field becomes the MAC key; both
        // are unpadded URL-safe Base64, and an undecodable or empty value drops the entry.
        val seal = try { Base64.decode(sealBase64, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) } catch (e: IllegalArgumentException) { null } ?: continue
        val macBase64 = server.opt("tag") as? String ?: continue
        val mac = try { Base64.decode(macBase64, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) } catch (e: IllegalArgumentException) { null } ?: continue
        if (seal.isEmpty() || mac.isEmpty()) continue
        add(
          RegisteredServer(
            serverId = serverId,
            name = name,
            encKey = seal,
            macKey = mac,
          ),
        )
      }
    }
    return serverKeys
  }

  /**
   * Returns null on bad Base64, a too-short envelope, no matching server key, a non-JSON
   * plaintext, a serverId mismatch or a missing required field.
   */
  private fun parseSealedData(sealed: String, serverKeys: List<RegisteredServer>): ParsedData? {
    val envelope = try {
      Base64.decode(sealed, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    } catch (e: IllegalArgumentException) {
      null
    }
    // At least 33 bytes are needed so the 16-byte iv and the 16-byte tag leave a non-empty
    // ciphertext; for example, a 50-byte envelope splits into a 16-byte iv, an 18-byte ciphertext
    // and a 16-byte tag.
    if (envelope == null || envelope.size <= 32) return null
    // Envelope layout: iv (16) | ciphertext | truncated HMAC tag (16).
    val encArray = envelope.copyOfRange(0, envelope.size - 16)
    val tag = envelope.copyOfRange(envelope.size - 16, envelope.size)
    val iv = encArray.copyOfRange(0, 16)
    val ciphertext = encArray.copyOfRange(16, encArray.size)
    // Tries each server in order and keeps the first whose MAC key gives the same first 16 HMAC
    // bytes over the iv and ciphertext; isEqual compares every byte rather than stopping at the
    // first difference.
    val server = serverKeys.firstOrNull { key ->
      val expected = Mac.getInstance("HmacSHA256").apply {
        init(SecretKeySpec(key.macKey, "HmacSHA256"))
      }.doFinal(encArray).copyOf(16)
      MessageDigest.isEqual(expected, tag)
    } ?: return null
    val expectedServerId = server.serverId
    // Keystream: HMAC-SHA256(encKey, iv || counter), XORed 32 bytes at a time.
    val plaintext = ByteArray(ciphertext.size)
    var blockIndex = 0
    var offset = 0
    while (offset < ciphertext.size) {
      val key = server.encKey
      // The counter is the block number as 4 big-endian bytes, ByteBuffer's default order, so
      // block 0 uses the iv followed by four zero bytes.
      val counter = ByteBuffer.allocate(4).putInt(blockIndex).array()
      val block = iv + counter
      val keystream = Mac.getInstance("HmacSHA256").apply {
        init(SecretKeySpec(key, "HmacSHA256"))
      }.doFinal(block)
      // The last block may be partial: an 18-byte ciphertext uses only 18 bytes of its single
      // keystream block, and offset then passes the end.
      val chunkSize = minOf(32, ciphertext.size - offset)
      for (i in 0 until chunkSize) {
        plaintext[offset + i] = (ciphertext[offset + i].toInt() xor keystream[i].toInt()).toByte()
      }
      offset += 32
      blockIndex++
    }
    val root = try {
      JSONObject(String(plaintext, Charsets.UTF_8))
    } catch (e: JSONException) {
      return null
    }
    // The decrypted serverId must equal the id of the server whose key verified the tag; otherwise
    // the message is rejected.
    if (root.opt("serverId") != expectedServerId) return null
    // The subtitle names the server only when more than one server is registered.
    return ParsedData(
      serverId = expectedServerId,
      agentId = root.opt("agentId") as? String ?: return null,
      threadId = root.opt("threadId") as? String,
      kind = root.opt("kind") as? String ?: return null,
      title = root.opt("title") as? String ?: return null,
      body = root.opt("body") as? String ?: return null,
      subtitle = if (serverKeys.size > 1) server.name else null,
    )
  }
}
