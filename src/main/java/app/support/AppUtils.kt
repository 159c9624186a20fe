/*
 * Collects standalone helpers: a Poly1305 tag computed over five 26-bit limbs, the little-endian
 * 32-bit readLeInt and writeLeInt it uses for every key, block and tag access, attribute id
 * arrays, a CardView setter, and two collection-to-array copiers that share EMPTY_ARRAY and the
 * same 1.5x growth rule.
 */
package app.support

import androidx.cardview.widget.CardView
import com.telvero.colosseum2.R
import java.util.Arrays
import t4.ra_2
import t4.sa_2
import z4.y0_2
import java.lang.reflect.Array as ReflectArray

object AppUtils : y0_2 {
    /**
     * Each 16-byte block, with a 1 byte appended, is added to h, then h is multiplied by r modulo
     * 2^130 - 5; s is added at the end modulo 2^128. key needs at least 32 bytes or readLeInt
     * throws, and an empty message skips the loop, so the tag is just s.
     */
    fun poly1305Mac(key: ByteArray, message: ByteArray): ByteArray {
        // r is read from the first 16 key bytes and clamped
        val r0 = readLeInt(0, key) shr 0 and 0x3ffffffL
        val r1 = readLeInt(3, key) shr 2 and 0x3ffffffL and 0x3ffff03L
        val r2 = readLeInt(6, key) shr 4 and 0x3ffffffL and 0x3ffc0ffL
        val r3 = readLeInt(9, key) shr 6 and 0x3ffffffL and 0x3f03fffL
        val r4 = readLeInt(12, key) shr 8 and 0x3ffffffL and 0xfffffL
        // 2^130 is 5 modulo 2^130 - 5, so product terms that land past the top limb are folded
        // back already multiplied by 5.
        val s1 = r1 * 5
        val s2 = r2 * 5
        val s3 = r3 * 5
        val s4 = r4 * 5

        var bn = 0L
        var bo = 0L
        var bp = 0L
        var bq = 0L
        var br = 0L
        val buf = ByteArray(17)
        var idx = 0
        while (idx < message.size) {
            var j = Math.min(16, message.size - idx)
            System.arraycopy(message, idx, buf, 0, j)
            // A full block puts the 1 in buf[16], which limb 4 shifts to bit 128; a 5-byte tail
            // puts it in buf[5] (bit 40) and leaves buf[16] zero.
            buf[j++] = 1.toByte()
            if (j != 17) {
                Arrays.fill(buf, j, 17, 0.toByte()) // set all the remaining bytes to zero
            }

            val t0 = bn + (readLeInt(0, buf) shr 0 and 0x3ffffffL)
            val t1 = bo + (readLeInt(3, buf) shr 2 and 0x3ffffffL)
            val t2 = bp + (readLeInt(6, buf) shr 4 and 0x3ffffffL)
            val t3 = bq + (readLeInt(9, buf) shr 6 and 0x3ffffffL)
            val t4 = br + (readLeInt(12, buf) shr 8 and 0x3ffffffL or (buf[16].toLong() shl 24))

            val d0 = t0 * r0 + t1 * s4 + t2 * s3 + t3 * s2 + t4 * s1
            val d1 = d0 shr 26
            val d2 = t0 * r1 + t1 * r0 + t2 * s4 + t3 * s3 + t4 * s2 + d1
            val d3 = d2 shr 26
            val d4 = t0 * r2 + t1 * r1 + t2 * r0 + t3 * s4 + t4 * s3 + d3
            val d5 = d4 shr 26
            val d6 = t0 * r3 + t1 * r2 + t2 * r1 + t3 * r0 + t4 * s4 + d5
            val d7 = d6 shr 26
            val d8 = t0 * r4 + t1 * r3 + t2 * r2 + t3 * r1 + t4 * r0 + d7
            val d9 = d8 shr 26

            // The carry out of the top limb counts multiples of 2^130, so it re-enters limb 0
            // multiplied by 5.
            bn = (d0 and 0x3ffffffL) + 5 * d9
            bo = (d2 and 0x3ffffffL) + (bn shr 26)
            bp = d4 and 0x3ffffffL
            bq = d6 and 0x3ffffffL
            br = d8 and 0x3ffffffL
            bn = bn and 0x3ffffffL

            idx += 16
        }

        // A final carry pass brings every limb below 2^26 before the last reduction.
        bp += bo shr 26
        bo = bo and 0x3ffffffL

        bq += bp shr 26
        bp = bp and 0x3ffffffL

        br += bq shr 26
        bq = bq and 0x3ffffffL

        bn += 5 * (br shr 26)
        br = br and 0x3ffffffL

        bo += bn shr 26
        bn = bn and 0x3ffffffL

        // pick h or h - p without branching
        val add0 = bn + 5
        val add1 = bo + (add0 shr 26)
        val add2 = bp + (add1 shr 26)
        val add3 = bq + (add2 shr 26)
        val add4 = br + (add3 shr 26) + -67108864
        // add4 takes 2^26 off the top limb, which is 2^130 overall; shr 63 gives all ones when h +
        // 5 - 2^130 is negative, keeping h, and zero otherwise, choosing h - p.
        val negative = add4 shr 63
        val b0 = negative.inv()
        bn = bn and negative or (add0 and 0x3ffffffL and b0)
        bo = bo and negative or (add1 and 0x3ffffffL and b0)
        bp = bp and negative or (add2 and 0x3ffffffL and b0)
        bq = bq and negative or (add3 and 0x3ffffffL and b0)
        br = br and negative or (add4 and b0)

        // Packs the limbs into four 32-bit words, dropping bits from 128 up.
        val b1 = (bn or (bo shl 26)) and 0xffffffffL
        val b2 = (bo shr 6 or (bp shl 20)) and 0xffffffffL
        val b3 = (bq shl 14 or (bp shr 12)) and 0xffffffffL
        val b4 = (bq shr 18 or (br shl 8)) and 0xffffffffL
        val h = ByteArray(16)

        // add s from the last 16 key bytes
        val f0 = b1 + (readLeInt(16, key) and 0xffffffffL)
        // Each word's overflow moves into the next through shr 32; the carry out of f3 is dropped.
        val f1 = b2 + (readLeInt(20, key) and 0xffffffffL) + (f0 shr 32)
        val f2 = b3 + (readLeInt(24, key) and 0xffffffffL) + (f1 shr 32)
        val f3 = b4 + (readLeInt(28, key) and 0xffffffffL) + (f2 shr 32)
        writeLeInt(0, f0 and 0xffffffffL, h)
        writeLeInt(4, f1 and 0xffffffffL, h)
        writeLeInt(8, f2 and 0xffffffffL, h)
        writeLeInt(12, f3 and 0xffffffffL, h)

        return h

    }

    /**
     * Returns a[i..i+3] as an unsigned little-endian value; e.g. bytes 04 03 02 01 give
     * 0x01020304.
     */
    fun readLeInt(i: Int, a: ByteArray): Long {
        val low = (a[i].toInt() and 0xff) or ((a[i + 1].toInt() and 0xff) shl 8) or
                ((a[i + 2].toInt() and 0xff) shl 16)
        return (((a[i + 3].toInt() and 0xff) shl 24) or low).toLong() and 0xffffffffL
    }

    fun writeLeInt(dst: Int, v: Long, out: ByteArray) {
        var v = v
        for (i in 0..3) {
            out[dst + i] = v.and(0xffL).toByte()
            v = v shr 8
        }
    }

    val KEYLINE_STATUS_BAR_ATTRS = intArrayOf(R.attr.keylines, R.attr.statusBarBackground)
    val LAYOUT_PARAMS_ATTRS: IntArray = intArrayOf(
        android.R.attr.layout_gravity,
        R.attr.layout_anchor,
        R.attr.layout_anchorGravity,
        R.attr.layout_behavior,
        R.attr.layout_dodgeInsetEdges,
        R.attr.layout_insetEdge,
        R.attr.layout_keyline
    )

    fun updatePaddingForRadius(cardView: CardView, radius: Float) {
        // CardView stores this as its background padding and recomputes the card's insets from it.
        cardView.maxCardElevation = radius
    }

    override fun zza_2(): Any {
        return ((((ra_2.w.v).zza_2() as sa_2).c()))
    }

    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    /**
     * size is only the starting capacity: extra elements grow the array and fewer trim it, e.g.
     * size 5 with 3 elements yielded returns length 3.
     */
    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val len: Int = collection.size
        if (len == 0) {
            return EMPTY_ARRAY
        }
        val it: Iterator<*> = collection.iterator()
        if (!it.hasNext()) {
            return EMPTY_ARRAY
        }
        var elements = arrayOfNulls<Any>(len)
        var size = 0
        while (true) {
            elements[size++] = it.next()
            if(size >= elements.size) {
                if(!it.hasNext()) {
                    return elements
                }
                // grow by about half
                var newCap = size * 3 + 1 ushr 1
                if(newCap <= size) {
                    if(size >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newCap = 2147483645
                }

                elements = Arrays.copyOf(elements, newCap)
                continue
            }

            if(!it.hasNext()) {
                break
            }
        }

        return Arrays.copyOf(elements, size)
    }

    /**
     * Fills array in place when len fits, otherwise allocates one of array's component type
     * through reflection; growth and trimming match toObjectArray.
     */
    fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val len = collection.size
        if (len == 0) {
            if(array.isNotEmpty()) {
                array[0] = null
            }

            return array
        }

        val it: Iterator<*> = collection.iterator()
        if (!it.hasNext()) {
            if(array.isNotEmpty()) {
                array[0] = null
            }

            return array
        }

        var size = len
        var elements = array
        if (len > array.size) {
            elements = ReflectArray.newInstance(
                array::class.java.componentType,
                size
            ) as Array<Any?>
        }

        var i = 0
        while (true) {
            elements[i++] = it.next()
            if (i >= elements.size) {
                if (!it.hasNext()) {
                    return elements
                }

                val newCap: Int = i * 3 + 1 ushr 1
                size = newCap
                if (newCap <= i) {
                    if (i >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    size = 2147483645
                }

                elements = Arrays.copyOf(elements, size)

                continue
            }


            if (!it.hasNext()) {
                break
            }
        }

        // the caller's array was big enough: mark the end with null
        if (elements === array) {
            // This point is reached only by break with i < array.size, so a null marks the end; a
            // fill that reaches the array's end returns inside the loop without one.
            array[i] = null
            return array
        }
        return Arrays.copyOf(elements, i)
    }

}
