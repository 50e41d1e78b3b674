// Stand-in for APNG4Android's Reader: a positioned byte source.
package com.github.penfeizhou.animation.io

import java.io.InputStream

interface Reader {
  fun skip(count: Long): Long
  fun peek(): Byte
  fun reset()
  fun position(): Int
  fun read(buffer: ByteArray, offset: Int, length: Int): Int
  fun available(): Int
  fun close()
  fun toInputStream(): InputStream
}
