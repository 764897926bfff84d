/*
 * Builds label codes so the tests can check decoding against known input.
 */
package com.garmedex.mobile

import java.nio.ByteBuffer
import java.time.LocalDate
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** A label's code as a scanner reads it: header and HMAC under [key], Base45, behind the URL. */
fun labelCode(id: Int, type: Int, expiry: LocalDate, key: String = "HMAC_KEY_PLACEHOLDER"): String {
    // Ten bytes: two fixed bytes, the id as a four-byte int, the type, another fixed byte, and the
    // expiry as a two-byte epoch-day count.
    val header = ByteBuffer.allocate(10).put(1).put(7).putInt(id).put(type.toByte()).put(1)
        .putShort(expiry.toEpochDay().toInt().toShort()).array()
    val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }
    val data = header + mac.doFinal(header).copyOf(16)
    val charset = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:"
    // Each byte pair becomes three digits and a lone last byte becomes two, least significant
    // digit first, so the 26 bytes here give 39 characters.
    val b45 = data.toList().chunked(2).joinToString("") { pair ->
        var n = pair.fold(0) { acc, b -> acc * 256 + (b.toInt() and 0xFF) }
        (0 until pair.size + 1).map { charset[n % 45].also { n /= 45 } }.joinToString("")
    }
    return "https://www.garmedex.example/verify?q=$b45"
}
