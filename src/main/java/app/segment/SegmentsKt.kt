/*
 * Locates the okio segment holding a byte position by binary-searching the directory's cumulative
 * segment end offsets.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.segment

import okio.SegmentedByteString

fun binarySearch(array: IntArray, value: Int, fromIndex: Int, toIndex: Int): Int {
  var left = fromIndex
  var right = toIndex - 1

  while (left <= right) {
    val mid = (left + right) ushr 1
    val midVal = array[mid]

    when {
      midVal < value -> left = mid + 1
      midVal > value -> right = mid - 1
      else -> return mid
    }
  }
  // A miss returns minus the insertion point minus one.
  return -(left + 1)
}

/** Returns the index of the segment that holds the byte at [pos]. */
fun SegmentedByteString.segmentFor(pos: Int): Int {
  val i = binarySearch(directory, pos + 1, 0, segments.size)
  // Example: ends [4,10], pos 5 searches 6, misses with -2, inverted to segment 1.
  return if (i >= 0) i else i.inv()
}
