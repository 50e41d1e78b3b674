/*
 * Declares reads of an image header's unsigned numbers and raw bytes; each read throws
 * EndOfFileException when the stream runs out.
 */
package unnamed

import java.io.IOException

/** Reads an image header's unsigned values from a stream. */
interface ImageHeaderReader {
  @Throws(EndOfFileException::class) fun getUInt16(): Int
  /**
   * An unsigned byte reaches 255, beyond Byte's range, so it is returned as a Short.
   */
  @Throws(EndOfFileException::class) fun getUInt8(): Short
  @Throws(EndOfFileException::class) fun readBytes(count: Int, buffer: ByteArray): Int
  fun skip(count: Long): Long
}

class EndOfFileException : IOException()
