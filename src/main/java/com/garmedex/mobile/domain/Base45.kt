/*
 * Decodes Base45 text into bytes. Each group of three characters yields two bytes, and a final
 * pair yields one byte; the first character of a group is the lowest base-45 digit. A character
 * outside the alphabet, a lone trailing character, or a group whose value exceeds its byte range
 * throws IllegalArgumentException.
 */
package com.garmedex.mobile.domain

import java.io.ByteArrayOutputStream

object Base45 {
    private const val CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:"

    fun decode(input: String): ByteArray {
        val output = ByteArrayOutputStream()
        var i = 0
        while (i < input.length) {
            // Gather up to 3 characters
            val chunk = mutableListOf<Int>()
            while (chunk.size < 3 && i < input.length) {
                val c = input[i++]
                val index = CHARSET.indexOf(c)
                if (index == -1) throw IllegalArgumentException("Invalid Base45 character: $c")
                chunk.add(index)
            }

            when (chunk.size) {
                1 -> throw IllegalArgumentException("Invalid Base45 length")
                2 -> {
                    val value = chunk[0] + chunk[1] * 45
                    if (value > 255) throw IllegalArgumentException("Invalid Base45 sequence")
                    output.write(value)
                }
                3 -> {
                    // For example, indices 1, 2, 3 give 1 + 90 + 6075 = 6166, which is written as
                    // bytes 24 and 22.
                    val value = chunk[0] + chunk[1] * 45 + chunk[2] * 45 * 45
                    if (value > 65535) throw IllegalArgumentException("Invalid Base45 sequence")
                    output.write(value shr 8)
                    output.write(value and 0xFF)
                }
            }
        }
        return output.toByteArray()
    }
}
