package unnamed

/** A server from push-notifications.json with its seal (encryption) and tag (MAC) keys. */
class RegisteredServer(val serverId: String, val name: String, val encKey: ByteArray, val macKey: ByteArray)
