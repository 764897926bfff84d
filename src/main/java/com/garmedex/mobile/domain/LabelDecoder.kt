/*
 * Turns scanned text into a MetrologyLabel by stripping an optional verify-URL prefix,
 * Base45-decoding the rest and reading every field from a 10-byte header. A 16-byte truncated
 * HmacSHA256 tag over that header, when present, decides between HIGH and LOW trust. Any
 * exception, including invalid Base45, makes decode return null.
 */
package com.garmedex.mobile.domain

object LabelDecoder {
    private const val HMAC_KEY = "HMAC_KEY_PLACEHOLDER"

    fun decode(url: String): MetrologyLabel? {
        try {
            val prefix = "https://www.garmedex.example/verify?q="
            val b45Data = if (url.startsWith(prefix)) url.substring(prefix.length) else url
            
            // 1. Base45 Decode
            val data = Base45.decode(b45Data)
            // Fewer than 10 bytes cannot hold a header; exactly 10 bytes still decodes, with LOW
            // trust.
            if (data.size < 10) return null

            // 2. Parse Header (10 bytes)
            val header = data.sliceArray(0..9)
            val version = header[0].toInt() and 0xFF
            val issuerId = header[1].toInt() and 0xFF
            val labelIdBytes = header.sliceArray(2..5)
            // Bytes 2 to 5 read as an unsigned big-endian number in hex with no leading zeros, so
            // 00 00 01 FF gives LBL-1FF.
            val labelId = "LBL-" + java.nio.ByteBuffer.wrap(labelIdBytes).order(java.nio.ByteOrder.BIG_ENDIAN).int.toUInt().toString(16).uppercase()
            val type = when (header[6].toInt() and 0xFF) {
                1 -> "Scale"
                2 -> "Pump"
                3 -> "Meter"
                4 -> "FlowMeter"
                else -> "Unknown"
            }
            val isActive = (header[7].toInt() and 0xFF) == 1
            // Unsigned 16-bit day count from the Unix epoch; the mask makes 0xFFFF read as 65535
            // rather than -1.
            val dateDays = java.nio.ByteBuffer.wrap(header.sliceArray(8..9)).order(java.nio.ByteOrder.BIG_ENDIAN).short.toInt() and 0xFFFF
            val expiryDate = java.time.LocalDate.ofEpochDay(dateDays.toLong())

            // 3. Verify the 16-byte HMAC that follows the header, if present
            val trustLevel = if (data.size >= 26) {
                val signature = data.sliceArray(10..25)
                if (verifyHMAC(header, signature)) TrustLevel.HIGH else TrustLevel.LOW
            } else {
                TrustLevel.LOW
            }

            return MetrologyLabel(version, issuerId, labelId, type, isActive, expiryDate, trustLevel)
        } catch (e: Exception) {
            return null
        }
    }

    private fun verifyHMAC(data: ByteArray, expectedSignature: ByteArray): Boolean {
        return try {
            val mac = javax.crypto.Mac.getInstance("HmacSHA256")
            val secretKey = javax.crypto.spec.SecretKeySpec(HMAC_KEY.toByteArray(), "HmacSHA256")
            mac.init(secretKey)
            val actualSignature = mac.doFinal(data).sliceArray(0..15) // Truncated to 16 bytes
            actualSignature.contentEquals(expectedSignature)
        } catch (e: Exception) {
            false
        }
    }
}
