// Stand-in for okio's source and buffer: reads a stream into its buffer a chunk at a time.
package unnamed

import java.io.InputStream

class ByteSource(private val input: InputStream) {
  private val buffer = ReadBuffer()

  fun buffer() = buffer

  fun isExhausted(): Boolean {
    if (buffer.size == 0L) {
      val chunk = ByteArray(8192)
      val count = input.read(chunk)
      if (count < 0) return true
      buffer.write(chunk.copyOf(count))
    }
    return false
  }
}

class ReadBuffer {
  private var bytes = ByteArray(0)
  @JvmField var size = 0L

  fun write(data: ByteArray) {
    bytes += data
    size = bytes.size.toLong()
  }

  /**
   * Asking for more than size throws IllegalArgumentException here; okio throws EOFException.
   */
  fun readBytes(count: Long): ByteArray {
    val read = bytes.copyOf(count.toInt())
    bytes = bytes.copyOfRange(count.toInt(), bytes.size)
    size = bytes.size.toLong()
    return read
  }
}
