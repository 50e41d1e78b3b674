package unnamed

/** A sealed push opened with a registered server's keys. */
class ParsedData(
  val serverId: String,
  val agentId: String,
  val threadId: String?,
  val kind: String,
  val title: String,
  val body: String,
  val subtitle: String?,
)
